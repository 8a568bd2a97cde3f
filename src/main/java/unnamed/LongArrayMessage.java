/*
 * Protocol-buffer-style message with an optional int32 in field 1, a repeated int64 in field 2,
 * and unknown fields held by the base class. writeTo and computeSize must agree byte for byte:
 * both emit field 1 only when it is set, and field 2 as one tagged varint per element. mergeFrom
 * accepts field 2 both unpacked (tag 16) and packed (tag 18) and appends to any values already
 * present. equals and hashCode treat a null unknown-field set and an empty one alike.
 */
package unnamed;

import java.io.IOException;

public final class LongArrayMessage extends ProtoMessage<LongArrayMessage> {
    public static volatile LongArrayMessage[] emptyCache;

    /**
     * Null means field 1 is absent, so it is neither written nor counted in the size.
     */
    public Integer firstValue = null;
    public long[] values = WireUtils.EMPTY_LONG_ARRAY;


    public LongArrayMessage() {
        this.unknownFields = null;
        this.memoizedSize = -1;
    }

    public static LongArrayMessage[] getEmptyArray() {
        // Double-checked locking creates the shared zero-length array once, and the volatile field
        // makes the published reference visible to other threads.
        if (emptyCache == null) {
            synchronized (ProtoUtils.LOCK) {
                if (emptyCache == null) {
                    emptyCache = new LongArrayMessage[0];
                }
            }
        }
        return emptyCache;
    }

    @Override
    public final void writeTo(CodedOutput output) throws IOException {
        if (this.firstValue != null) {
            output.writeInt32(1, this.firstValue);
        }

        if (values != null && values.length > 0) {
            for (int i = 0; i < values.length; i++) {
                // Each element is written unpacked with its own field-2 tag, which is why
                // computeSize adds one tag byte per element.
                output.writeInt64(2, values[i]);
            }
        }

        super.writeTo(output);
    }

    @Override
    public final boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof LongArrayMessage)) {
            return false;
        }
        LongArrayMessage o = (LongArrayMessage) obj;
        if (this.firstValue == null) {
            if (o.firstValue != null) {
                return false;
            }
        } else if (!this.firstValue.equals(o.firstValue)) {
            return false;
        }
        if (!ProtoUtils.equals(this.values, o.values)) {
            return false;
        }
        // A null unknown-field set and an empty one compare equal, and hashCode adds neither, so
        // equal messages hash alike.
        if (this.unknownFields == null || this.unknownFields.isEmpty()) {
            return o.unknownFields == null || o.unknownFields.isEmpty();
        } else {
            return this.unknownFields.equals(o.unknownFields);
        }
    }

    @Override
    public final int hashCode() {
        int result = (LongArrayMessage.class.getName().hashCode() + 527) * 31;
        int result1 = result + (firstValue == null ? 0 : firstValue.hashCode());
        int result2 = (result1 * 31) + ProtoUtils.hashCode(this.values);
        int result3 = result2 * 31;
        if (this.unknownFields != null && !this.unknownFields.isEmpty()) {
            result3 += this.unknownFields.hashCode();
        }
        return result3;
    }

    @Override
    public final int computeSize() {
        int size = super.computeSize();
        if (this.firstValue != null) {
            size += CodedOutput.computeInt32Size(1, this.firstValue);
        }
        if (values != null && values.length > 0) {
            int dataSize = 0;
            for (int i = 0; i < values.length; i++) {
                dataSize += CodedOutput.computeInt64SizeNoTag(values[i]);
            }
            // Each field-2 tag fits in one byte, hence length * 1. Example: values {1, 300, 5}
            // take 1 + 2 + 1 = 4 data bytes plus 3 tag bytes, 7 in all.
            return size + dataSize + (values.length * 1);
        }
        return size;
    }

    @Override
    public final ProtoMessageBase mergeFrom(ProtoReader input) throws IOException {
        while (true) {
            int tag = input.readTag();
            // A tag of 0 means the input is exhausted.
            if (tag == 0) {
                return this;
            } else if (tag == 8) {
                this.firstValue = input.readInt32();
            } else if (tag == 16) {
                // countRepeated gives the number of values to read, and the new array holds the
                // old values followed by the new ones. The loop reads each value and then the next
                // tag for all but the last value. The tag after the last value is left for the
                // outer readTag. Example: 2 existing values and a count of 3 give length 5; the
                // loop fills indices 2 and 3, then the line after it fills 4.
                int arrayLength = WireUtils.countRepeated(input, 16);
                int i = this.values == null ? 0 : this.values.length;
                long[] newArray = new long[i + arrayLength];
                if (i != 0) {
                    System.arraycopy(this.values, 0, newArray, 0, i);
                }
                while (i < newArray.length - 1) {
                    newArray[i] = input.readInt64();
                    input.readTag();
                    i++;
                }
                newArray[i] = input.readInt64();
                this.values = newArray;
            } else if (tag != 18) {
                if (!super.storeUnknownField(input, tag)) {
                    return this;
                }
            } else {
                // Packed encoding: count the elements first, then rewind and read them
                int limit = input.pushLimit(input.readInt32());
                // The pushed limit confines reads to the packed payload. Counting varints up to it
                // and then rewinding lets the array be sized exactly before it is filled.
                int arrayLength = 0;
                int startPos = input.getPosition();
                while (input.getBytesUntilLimit() > 0) {
                    input.readInt64();
                    arrayLength++;
                }
                input.rewindToPosition(startPos, input.lastTag);
                int i = this.values == null ? 0 : this.values.length;
                long[] newArray = new long[i + arrayLength];
                if (i != 0) {
                    System.arraycopy(this.values, 0, newArray, 0, i);
                }
                while (i < newArray.length) {
                    newArray[i] = input.readInt64();
                    i++;
                }
                this.values = newArray;
                // Restoring the saved outer limit lets parsing continue past the packed block.
                input.currentLimit = limit;
                input.recomputeBufferSizeAfterLimit();
            }
        }
    }

}
