/*
 * Holds a message value and its byte form, filling either one on first demand with double-checked
 * locking on this object. Both fields are volatile, so a value written inside the lock is seen by
 * threads that skip the lock. ensureValue stores the given default instance with empty bytes when
 * no value is set. getBytes serializes the value once and caches the result, or caches empty bytes
 * when there is no value.
 */
package unnamed;

public class LazyField2 {
    static {
        // Loading this class calls getEmptyRegistry once.
        ExtensionRegistry.getEmptyRegistry();
    }

    public volatile ByteString cachedBytes;
    public volatile Payload value;

    public final Payload ensureValue(Payload defaultInstance) {
        if (this.value == null) {
            synchronized (this){
                if (this.value == null) {
                    try {
                        if (false) {
                            throw (InvalidPayloadException) null;
                        }
                        value = defaultInstance;
                        cachedBytes = ByteString.EMPTY;
                    } catch (InvalidPayloadException e) {
                        value = defaultInstance;
                        cachedBytes = ByteString.EMPTY;
                    }
                }
            }
        }
        return value;
    }

    public final int getSerializedSize() {
        // Cached bytes take precedence over the value's own size; with neither present the size is
        // 0.
        if (cachedBytes != null) {
            return cachedBytes.size();
        }
        return this.value != null ? this.value.getSize() : 0;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj){
            return true;
        }
        if (!(obj instanceof  LazyField2)){
            return false;
        }
        LazyField2 other = (LazyField2)obj;
        Payload op1 = value;
        Payload op2 = other.value;
        // With no value on either side, both are compared through getBytes, which can fill
        // cachedBytes as a side effect. With a value on only one side, the other side is first
        // filled with that value's getMessage result and then compared.
        if (op1 == null && op2 == null){
            return getBytes().equals(other.getBytes());
        } else if (op1 != null && op2 != null){
            return op1.equals(op2);
        } else if (op1 != null){
            return op1.equals(other.ensureValue(op1.getMessage()));
        } else {
            return ensureValue(op2.getMessage()).equals(op2);
        }
    }

    public final ByteString getBytes() {
        ByteString byteString;
        if (this.cachedBytes != null) {
            return this.cachedBytes;
        }
        synchronized (this) {
            if (this.cachedBytes != null) {
                byteString = this.cachedBytes;
                return byteString;
            }
            if (this.value == null) {
                this.cachedBytes = ByteString.EMPTY;
            } else {
                this.cachedBytes = value.getBytes();
            }
            byteString = this.cachedBytes;
        }
        return byteString;
    }

    @Override
    public int hashCode() {
        return 1;
    }
}
