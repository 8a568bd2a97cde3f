package unnamed;

/**
 * The kinds of task-queue requests. Listeners and HttpFetchTask dispatch on the ordinal (9 history,
 * 15 ad list, 16 ad wrapper, 23 a response whose "data" is a string), so the order is fixed; the
 * UNUSED_ entries only hold those places.
 */
public enum RequestType {
    EMPTY, TRACK_VIEW, TRACK_VIEW_3_PARTY, TRACK_ADS, SEND_REGISTRATION_ID, GET_SUB_TITLE,
    GET_SUB_TITLE_EXO_PLAYER, DOWNLOAD_SUB_FOR_OFFLINE_MODE, UNUSED_8, GET_HISTORY,
    UNUSED_10, UNUSED_11, UNUSED_12, UNUSED_13, UNUSED_14, GET_ADS_INFO, GET_ADS_WRAPPER,
    UNUSED_17, UNUSED_18, UNUSED_19, UNUSED_20, UNUSED_21, UNUSED_22, SUBMIT_DEVICE_TOKEN
}
