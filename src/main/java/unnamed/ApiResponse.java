package unnamed;

/**
 * The service's response envelope: {"code":0,"message":"","data":...}. Code 0 is success and 115 an
 * expired session; any other code carries the server's message.
 */
public class ApiResponse<T> {
    public int code;
    public String message;
    public T data;

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public T getData() {
        return data;
    }
}
