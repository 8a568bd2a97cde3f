package unnamed;

/**
 * A finished fetch task with its response, as the task's observers receive it.
 */
public class TaskResult {
    public HttpFetchTask task;
    public ResponseBuilder response;
    /** A result served from a cache instead of the network; fetch tasks leave it null. */
    public VideoListResponse cache;

    public TaskResult(HttpFetchTask task, ResponseBuilder response) {
        this.task = task;
        this.response = response;
    }

    public ErrorType getError() {
        return response.error;
    }

    public Object getData() {
        return response.result;
    }

    public VideoListResponse getCache() {
        return cache;
    }
}
