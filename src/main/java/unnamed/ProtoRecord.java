/*
 * Message with six optional fields encoded in protocol buffer wire format, where null means the
 * field is absent. writeTo and computeSerializedSize must cover the same fields in the same way,
 * so the computed size matches the bytes written. mergeFrom decodes tags back into fields and
 * hands unknown tags to the base class. equals and hashCode treat null and empty unknownFields
 * alike.
 */
package unnamed;

import java.io.IOException;

public final class ProtoRecord extends ProtoMessage<ProtoRecord> {
    /**
     * Lazily created zero-length array, shared by every caller.
     */
    public static volatile ProtoRecord[] _emptyArray;
    public Long timestamp = null;
    public String title = null;
    public String url = null;
    public Long size = null;
    public Float rating = null;
    public Double duration = null;

    public ProtoRecord() {
        this.unknownFields = null;
        this.memoizedSize = -1;
    }

    public static ProtoRecord[] emptyArray() {
        // Double-checked locking: the volatile field lets the second null check inside the shared
        // lock see an array published by another thread.
        if (_emptyArray == null) {
            synchronized (ProtoHelper.lock) {
                if (_emptyArray == null) {
                    _emptyArray = new ProtoRecord[0];
                }
            }
        }
        return _emptyArray;
    }

    @Override
    public final void writeTo(CodedOutput output) throws IOException {
        // Each present field is written under its field number, 1 to 6; null fields are skipped,
        // and the base writeTo runs last.
        if (timestamp != null) {
            output.writeInt64(1, timestamp.longValue());
        }
        if (title != null) {
            output.writeString(2, title);
        }
        if (url != null) {
            output.writeString(3, url);
        }
        if (size != null) {
            output.writeInt64(4, size.longValue());
        }
        if (rating != null) {
            output.writeFloat(5, rating.floatValue());
        }
        if (duration != null) {
            output.writeDouble(6, duration.doubleValue());
        }
        super.writeTo(output);
    }

    @Override
    public final boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof ProtoRecord)) {
            return false;
        }
        ProtoRecord other = (ProtoRecord) obj;
        if (timestamp == null) {
            if (other.timestamp != null) {
                return false;
            }
        } else if (!timestamp.equals(other.timestamp)) {
            return false;
        }
        if (title == null) {
            if (other.title != null) {
                return false;
            }
        } else if (!title.equals(other.title)) {
            return false;
        }
        if (url == null) {
            if (other.url != null) {
                return false;
            }
        } else if (!url.equals(other.url)) {
            return false;
        }
        if (size == null) {
            if (other.size != null) {
                return false;
            }
        } else if (!size.equals(other.size)) {
            return false;
        }
        if (rating == null) {
            if (other.rating != null) {
                return false;
            }
        } else if (!rating.equals(other.rating)) {
            return false;
        }
        if (duration == null) {
            if (other.duration != null) {
                return false;
            }
        } else if (!duration.equals(other.duration)) {
            return false;
        }
        // Unknown fields match when both sides are null or empty; a non-empty set must equal the
        // other's.
        if (unknownFields != null && !unknownFields.isEmpty()) {
            return unknownFields.equals(other.unknownFields);
        }
        return other.unknownFields == null  || other.unknownFields.isEmpty();
    }

    @Override
    public final int hashCode() {
        int result = getClass().getName().hashCode();
        // The class-name hash and each field are mixed with factor 31 in field order (527 is
        // 17*31). Null and empty unknownFields both add 0, keeping hashCode consistent with
        // equals.
        result = 31 * (result + 527) + (timestamp == null ? 0 : timestamp.hashCode());
        result = 31 * result + (title == null ? 0 : title.hashCode());
        result = 31 * result + (url == null ? 0 : url.hashCode());
        result = 31 * result + (size == null ? 0 : size.hashCode());
        result = 31 * result + (rating == null ? 0 : rating.hashCode());
        result = 31 * result + (duration == null ? 0 : duration.hashCode());
        return 31 * result + ((unknownFields == null || unknownFields.isEmpty() ) ? 0 : unknownFields.hashCode());
    }

    @Override
    public final int computeSerializedSize() {
        // Starts from the base size and adds each present field's tag and payload size.
        int result = super.computeSerializedSize();
        if (timestamp != null) {
            result += CodedOutput.computeInt64Size(1, timestamp.longValue());
        }
        if (title != null) {
            result += CodedOutput.computeStringSize(2, title);
        }
        if (url != null) {
            result += CodedOutput.computeStringSize(3, url);
        }
        if (size != null) {
            result += CodedOutput.computeInt64Size(4, size.longValue());
        }
        if (rating != null) {
            rating.floatValue();
            // A float is always 4 bytes after its tag, so the value itself is not needed for the
            // size.
            result += CodedOutput.computeTagSize(5) + 4;
        }
        if (duration != null) {
            duration.doubleValue();
            // A double is always 8 bytes; as the last field, it can return directly.
            return result + CodedOutput.computeTagSize(6) + 8;
        }
        return result;
    }

    @Override
    public final BaseMessage mergeFrom(ProtoReader input) throws IOException {
        while (true) {
            int tag = input.readTag();
            // A tag is (field number << 3) | wire type; for example, 8 = 1<<3|0 (varint), 18 =
            // 2<<3|2 (length-delimited), 45 = 5<<3|5 (32-bit) and 49 = 6<<3|1 (64-bit). Tag 0 ends
            // the input. A repeated tag overwrites, so the last value read wins.
            switch (tag) {
                case 0:
                    return this;
                case 8:
                    this.timestamp = Long.valueOf(input.readInt64());
                    break;
                case 18:
                    this.title = input.readString();
                    break;
                case 26:
                    this.url = input.readString();
                    break;
                case 32:
                    this.size = Long.valueOf(input.readInt64());
                    break;
                case 45:
                    // Fixed-size floats and doubles are read as little-endian raw bits and
                    // converted back.
                    this.rating = Float.valueOf(Float.intBitsToFloat(input.readRawLittleEndian32()));
                    break;
                case 49:
                    this.duration = Double.valueOf(Double.longBitsToDouble(input.readRawLittleEndian64()));
                    break;
                default:
                    // When parseUnknownField returns false, parsing stops and returns the fields
                    // read so far; true continues the loop.
                    if (super.parseUnknownField(input, tag)) {
                        break;
                    } else {
                        return this;
                    }
            }
        }
    }
}
