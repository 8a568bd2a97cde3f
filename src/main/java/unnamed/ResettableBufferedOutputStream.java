/*
 * Buffered output stream that can be reused after close by attaching it to a new underlying
 * stream. close marks it closed, flushes, closes the target and rethrows the first failure. reset
 * is checked to come only after close.
 */
package unnamed;

import java.io.BufferedOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public final class ResettableBufferedOutputStream extends BufferedOutputStream {

    public boolean closed;

    public ResettableBufferedOutputStream(OutputStream out) {
        super(out);
    }

    public ResettableBufferedOutputStream(OutputStream out, int size) {
        super(out, size);
    }

    /**
     * Attaches a closed stream to a new target and discards the buffered bytes.
     */
    public void reset(OutputStream out) {
        AppUtils2.checkState(closed);
        this.out = out;
        // Zeroing count drops any bytes left in the inherited buffer, so none reach the new
        // target.
        this.count = 0;
        closed = false;
    }

    @Override
    public void close() throws IOException {
        // closed is set before flushing, so reset stays allowed even if flush or close throws.
        closed = true;
        Throwable caught = null;
        try {
            flush();
        } catch (Throwable t) {
            caught = t;
        }
        try {
            out.close();
        } catch (Throwable t) {
            // A flush failure takes priority; a later close failure is dropped.
            if (caught == null) {
                caught = t;
            }
        }
        if (caught != null) {
            AppUtils2.throwIfFatal(caught);
            if (caught instanceof IOException) {
                throw (IOException) caught;
            }
            if (caught instanceof RuntimeException) {
                throw (RuntimeException) caught;
            }
            if (caught instanceof Error) {
                throw (Error) caught;
            }
            // Checked throwables other than IOException are wrapped in an IOException.
            throw new IOException(caught);
        }
    }
}
