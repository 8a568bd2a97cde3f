package unnamed;

/**
 * Each type carries its error code; INVALID_SESSION is the server's 115.
 */
public enum ErrorType {
    NETWORK_NO_CONNECTION(10113),
    NETWORK_TIMED_OUT(10115),
    NETWORK_ERROR(10116),
    SERVER_ERROR(10114),
    INVALID_SESSION(115),
    UNKNOWN_EXCEPTION(10117),
    NETWORK_NEED_SIGNON_ERROR(10118);

    public int code;

    private ErrorType(int code) {
        this.code = code;
    }

}
