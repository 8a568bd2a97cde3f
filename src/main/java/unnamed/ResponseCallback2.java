/*
 * Callback that receives a request's id, status, error, raw body bytes and headers.
 */
package unnamed;

import java.util.List;
import java.util.Map;

public interface ResponseCallback2 {

    void onResponse(String requestId, int status, Throwable error, byte[] bytes,
                           Map<String, List<String>> headers);
}
