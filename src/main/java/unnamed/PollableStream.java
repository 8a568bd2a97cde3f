/*
 * Interface for a stream that is polled with tryRead, which reports a boolean result and may throw
 * IOException, and then released.
 */
package unnamed;

import java.io.IOException;

public interface PollableStream {
    boolean tryRead() throws IOException;

    void release();
}
