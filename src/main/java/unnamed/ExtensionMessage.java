/*
 * Protocol-buffer style message with five optional fields: repeated SampleMessage items, a name
 * string, two 64-bit values and a 32-bit count. writeTo and computeSerializedSize walk the fields
 * in the same order and skip null ones, so the two must be changed together. mergeFrom reads tags
 * back into the same fields and passes unknown ones to the superclass. equals and hashCode cover
 * every field plus any stored unknown fields.
 */
package unnamed;

import java.io.IOException;

public final class ExtensionMessage extends ProtoMessage<ExtensionMessage> {

    public static volatile ExtensionMessage[] emptyCache;

    /**
     * Lazily creates one shared zero-length array using double-checked locking on
     * ProtoHelper.LOCK. The volatile field makes the published array visible to other threads.
     */
    public static ExtensionMessage[] emptyArray() {
        if (emptyCache == null) {
            synchronized (ProtoHelper.LOCK) {
                if (emptyCache == null) {
                    emptyCache = new ExtensionMessage[0];
                }
            }
        }
        return emptyCache;
    }

    public SampleMessage[] items;

    public String name;

    public Long start;

    public Long end;

    public Integer count;

    /**
     * Every scalar field starts as null, meaning absent from the wire, and memoizedSize starts at
     * -1, meaning no size has been computed yet.
     */
    public ExtensionMessage() {
        this.items = SampleMessage.getCachedInstances();
        this.name = null;
        this.start = null;
        this.end = null;
        this.count = null;
        unknownFields = null;
        memoizedSize = -1;
    }

    @Override
    public final void writeTo(CodedOutput output) throws IOException {
        // Null entries inside items are skipped, so they are neither written here nor counted by
        // computeSerializedSize.
        if (items != null && items.length > 0) {
            for (int i = 0; i < items.length; i++) {
                SampleMessage element = items[i];
                if (element != null) {
                    output.writeMessage(1, element);
                }
            }
        }
        if (name != null) {
            output.writeString(2, name);
        }
        if (start != null) {
            output.writeInt64(3, start.longValue());
        }
        if (end != null) {
            output.writeInt64(4, end.longValue());
        }
        if (count != null) {
            output.writeInt32(5, count.intValue());
        }
        // Unknown fields held by the superclass are written after the known ones.
        super.writeTo(output);
    }

    @Override
    public final int computeSerializedSize() {
        int size = super.computeSerializedSize();
        if (items != null && items.length > 0) {
            for (int i = 0; i < items.length; i++) {
                SampleMessage element = items[i];
                if (element != null) {
                    size += CodedOutput.computeMessageSize(1, element);
                }
            }
        }
        if (name != null) {
            size += CodedOutput.computeStringSize(2, name);
        }
        if (start != null) {
            size += CodedOutput.computeInt64Size(3, start.longValue());
        }
        if (end != null) {
            size += CodedOutput.computeInt64Size(4, end.longValue());
        }
        if (count != null) {
            size += CodedOutput.computeInt32Size(5, count.intValue());
        }
        return size;
    }

    /**
     * Reads tags until tag 0, which marks the end of input. Each tag is the field number shifted
     * left three bits, plus the wire type. So 10 is field 1 length-delimited, 18 is field 2
     * length-delimited, and 24, 32 and 40 are fields 3 to 5 as varints.
     */
    @Override
    public final ProtoMessage2 mergeFrom(ProtoReader input) throws IOException {
        while (true) {
            int tag = input.readTag();
            if (tag == 0) {
                break;
            }

            switch (tag) {
                case 10: {
                    // The array grows once per run of field-1 entries. Example: with 2 existing
                    // items and i = 3, a length-5 array is made and the 2 items are copied. Slots
                    // 2 and 3 are filled, each followed by a readTag, then slot 4 is read last.
                    int i = ProtoUtil.countRepeated(input, 10);
                    int length = items == null ? 0 : items.length;
                    SampleMessage[] newArray = new SampleMessage[length + i];
                    if (length != 0) {
                        System.arraycopy(items, 0, newArray, 0, length);
                    }
                    for (; length < newArray.length - 1; length++) {
                        newArray[length] = new SampleMessage();
                        input.readMessage(newArray[length]);
                        // Consumes the tag of the next repeated entry. The last entry skips this
                        // step, so the outer readTag sees the following field.
                        input.readTag();
                    }
                    // Last one without readTag.
                    newArray[length] = new SampleMessage();
                    input.readMessage(newArray[length]);
                    items = newArray;
                    break;
                }
                case 18: {
                    name = input.readString();
                    break;
                }
                case 24: {
                    start = input.readInt64();
                    break;
                }
                case 32: {
                    end = input.readInt64();
                    break;
                }
                case 40: {
                    count = input.readInt32();
                    break;
                }

                // When the superclass declines the tag, parsing stops and the message is returned
                // with whatever was read so far.
                default: {
                    // Unknown field
                    if (!super.parseUnknownField(input, tag)) {
                        return this;
                    }

                    break;
                }
            }
        }

        return this;
    }

    /**
     * For each scalar field, null matches only null. Items are compared element by element through
     * ProtoHelper.arrayEquals.
     */
    @Override
    public final boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        if (!(o instanceof ExtensionMessage)) {
            return false;
        }

        ExtensionMessage other = (ExtensionMessage) o;

        if (!ProtoHelper.arrayEquals(items, other.items)) {
            return false;
        }
        if (name == null) {
            if (other.name != null) {
                return false;
            }
        } else if (!name.equals(other.name)) {
            return false;
        }
        if (start == null) {
            if (other.start != null) {
                return false;
            }
        } else if (!start.equals(other.start)) {
            return false;
        }
        if (end == null) {
            if (other.end != null) {
                return false;
            }
        } else if (!end.equals(other.end)) {
            return false;
        }
        if (count == null) {
            if (other.count != null) {
                return false;
            }
        } else if (!count.equals(other.count)) {
            return false;
        }

        // A null unknown-field set and an empty one count as equal in both directions.
        if (unknownFields != null && !unknownFields.isEmpty()) {
            return unknownFields.equals(other.unknownFields);
        }
        if (other.unknownFields == null || other.unknownFields.isEmpty()) {
            return true;
        }

        return false;
    }

    @Override
    public final int hashCode() {
        // The class name seeds the hash, so messages of different types with equal fields tend to
        // hash apart. Unknown fields add 0 when null or empty, which matches equals.
        int h = 527 + ExtensionMessage.class.getName().hashCode();
        h = h * 31 + ProtoHelper.arrayHashCode(items);
        h = h * 31 + (name == null ? 0 : name.hashCode());
        h = h * 31 + (start == null ? 0 : start.hashCode());
        h = h * 31 + (end == null ? 0 : end.hashCode());
        h = h * 31 + (count == null ? 0 : count.hashCode());
        h = h * 31 + (unknownFields != null && !unknownFields.isEmpty() ? unknownFields.hashCode() : 0);
        return h;
    }

}
