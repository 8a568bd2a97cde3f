package unnamed;

import java.io.IOException;

/**
 * Write-only byte destination; subclasses decide where the written bytes go.
 */
public abstract class ByteSink {

    /**
     * Writes a subarray of a byte array to the sink.
     *
     * @param buffer The {@code byte[]} from which data should be read.
     * @param offset The offset in {@code buffer} from which data should be read.
     * @param length The number of bytes to write.
     * @throws IOException If an error occurs writing to the sink.
     */
    public abstract void write(byte[] buffer, int offset, int length) throws IOException;
}
