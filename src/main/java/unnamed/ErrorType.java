package unnamed;

/**
 * code is never set by the constructor, so it stays 0 until something assigns it.
 */
public enum ErrorType {
    NETWORK_NO_CONNECTION,
    NETWORK_TIMED_OUT,
    NETWORK_ERROR,
    SERVER_ERROR,
    INVALID_SESSION,
    UNKNOWN_EXCEPTION,
    NETWORK_NEED_SIGNON_ERROR;

    public int code;

    private ErrorType() {

    }

}
