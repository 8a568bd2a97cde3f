/*
 * Base for serializable messages. Subclasses override writeTo, computeSerializedSize and
 * mergeFrom, while this class supplies a size cache and a reflective toString through
 * ProtoPrinter. The default writeTo writes nothing and the default size is 0.
 */
package unnamed;

import java.io.IOException;
import java.lang.reflect.InvocationTargetException;

public abstract class ProtoMessage2 {

    /**
     * -1 means no size has been computed. The field is volatile, so a size stored on one thread is
     * seen by others.
     */
    public volatile int memoizedSize = -1;

    /**
     * Recomputes the size on every call and stores it, rather than reusing an earlier stored
     * value.
     */
    public final int getCachedSize() {
        memoizedSize = computeSerializedSize();
        return memoizedSize;
    }

    public ProtoMessage2 cloneMessage()
            throws CloneNotSupportedException {
        return (ProtoMessage2) super.clone();
    }

    @Override
    public Object clone() throws CloneNotSupportedException {
        return (ProtoMessage) ((ProtoMessage) this).clone();
    }

    @Override
    public String toString() {
        StringBuffer result = new StringBuffer();
        try {
            // Reflection failures while printing are returned as an "Error printing proto" text
            // instead of being thrown.
            ProtoPrinter.print(null, this, new StringBuffer(), result);
        } catch (IllegalAccessException e) {
            String message = String.valueOf(e.getMessage());
            return message.length() != 0 ? "Error printing proto: ".concat(message) : new String("Error printing proto: ");
        } catch (InvocationTargetException e) {
            String message = String.valueOf(e.getMessage());
            return message.length() != 0 ? "Error printing proto: ".concat(message) : new String("Error printing proto: ");
        }
        return result.toString();
    }

    public void writeTo(CodedOutput output)
            throws IOException {

    }

    public int computeSerializedSize() {
        return 0;
    }

    public abstract ProtoMessage2 mergeFrom(ProtoReader input)
            throws IOException;

}
