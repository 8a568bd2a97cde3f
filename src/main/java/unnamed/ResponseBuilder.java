package unnamed;

/**
 * What one fetch task produced: the parsed result, or an error code and type, with its request.
 */
public class ResponseBuilder {
    public Object result;
    public int errorCode;
    public ErrorType error;
    public TimingBuilder request;

    public void setError(int errorCode, ErrorType error) {
        this.errorCode = errorCode;
        this.error = error;
    }

    public void setRequest(TimingBuilder request) {
        this.request = request;
    }
}
