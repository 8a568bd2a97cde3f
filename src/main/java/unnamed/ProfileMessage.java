/*
 * Protobuf-style message with five optional fields numbered 1 to 5, where null means the field is
 * not set. writeTo and getSerializedSize walk the fields in the same order and skip nulls, then
 * hand over to the superclass for stored unknown fields. mergeFrom reads tags until it reaches 0
 * or storeUnknownField declines a tag. equals and hashCode compare the fields one by one and treat
 * null and empty unknown fields alike.
 */
package unnamed;

import java.io.IOException;

public final class ProfileMessage extends ProtoMessage<ProfileMessage> {

    public Integer sequence = null;
    public String label = null;
    public ProtoElement options = null;
    public Boolean pinned = null;
    public Boolean hidden = null;

    /**
     * Volatile, so a thread that sees the field as non-null outside the lock also sees the array
     * that was written inside it.
     */
    public static volatile ProfileMessage[] _emptyArray;
    public static ProfileMessage[] getEmptyArray() {
        if (_emptyArray == null) {
            synchronized (ProtoHelper.lock) {
                if (_emptyArray == null) {
                    _emptyArray = new ProfileMessage[0];
                }
            }
        }
        return _emptyArray;
    }

    public ProfileMessage() {
        // A cachedSize of -1 marks the serialized size as not yet computed.
        cachedSize = -1;
        unknownFields = null;
    }

    @Override
    public final void writeTo(CodedOutput output) throws IOException {
        if (sequence != null) {
            output.writeInt32(1, sequence.intValue());
        }
        if (label != null) {
            output.writeString(2, label);
        }
        if (options != null) {
            output.writeMessage(3, options);
        }
        if (pinned != null) {
            output.writeBool(4, pinned);
        }
        if (hidden != null) {
            output.writeBool(5, hidden);
        }
        super.writeTo(output);
    }

    @Override
    public final int getSerializedSize() {
        // The count starts from the size of the unknown fields kept by the superclass.
        int size = super.getSerializedSize();
        if (sequence != null) {
            size += CodedOutput.computeInt32Size(1, sequence.intValue());
        }
        if (label != null) {
            size += CodedOutput.computeStringSize(2, label);
        }
        if (options != null) {
            size += CodedOutput.computeMessageSize(3, options);
        }
        if (pinned != null) {
            pinned.booleanValue();
            // A bool is encoded as a one-byte varint, so each set flag costs its tag size plus 1,
            // whatever its value.
            size += CodedOutput.computeTagSize(4) + 1;
        }
        if (hidden != null) {
            hidden.booleanValue();
            size += CodedOutput.computeTagSize(5) + 1;
        }
        return size;
    }

    @Override
    public final BaseMessage mergeFrom(ProtoReader input) throws IOException {
        while (true) {
            int tag = input.readTag();
            // A tag is the field number shifted left 3 bits, ORed with the wire type. For example,
            // 8 = 1<<3|0 is a varint for field 1, 18 = 2<<3|2 and 26 = 3<<3|2 are
            // length-delimited, and 32 and 40 are varints for fields 4 and 5.
            switch (tag) {
                case 0:
                    // Tag 0 means the input is exhausted.
                    return this;
                default: {
                    // A tag the superclass declines to store ends the parse, and the fields read
                    // so far are kept.
                    if (!super.storeUnknownField(input, tag)) return this;
                    break;
                }
                case 8: sequence = input.readInt32(); break;
                case 18: label = input.readString(); break;
                case 26: {
                    // An existing options object is reused, so a repeated field 3 merges into it
                    // instead of replacing it.
                    if (options == null) options = new ProtoElement();
                    input.readMessage(options);
                    break;
                }
                case 32: pinned = input.readBool(); break;
                case 40: hidden = input.readBool(); break;
            }
        }
    }

    @Override
    public final boolean equals(Object o) {
        if (o == this) return true;
        if (!(o instanceof ProfileMessage)) return false;
        ProfileMessage rhs = (ProfileMessage) o;
        if (sequence == null) {
            if (rhs.sequence != null) return false;
        } else if (!sequence.equals(rhs.sequence)) return false;
        if (label == null) {
            if (rhs.label != null) return false;
        } else if (!label.equals(rhs.label)) return false;
        if (options == null) {
            if (rhs.options != null) return false;
        } else if (!options.equals(rhs.options)) return false;
        if (pinned == null) {
            if (rhs.pinned != null) return false;
        } else if (!pinned.equals(rhs.pinned)) return false;
        if (hidden == null) {
            if (rhs.hidden != null) return false;
        } else if (!hidden.equals(rhs.hidden)) return false;

        // A null unknown-field store and an empty one count as equal.
        return (unknownFields == null || unknownFields.isEmpty()) ?
                (rhs.unknownFields == null || rhs.unknownFields.isEmpty()) :
                unknownFields.equals(rhs.unknownFields);
    }

    @Override
    public final int hashCode() {
        // 527 is 17 * 31; seeding the hash with the class name keeps other message types with the
        // same field values apart.
        int r = 527 + getClass().getName().hashCode();

        r *= 31;
        r += sequence == null ? 0 : sequence.hashCode();

        r *= 31;
        r += label == null ? 0 : label.hashCode();

        r *= 31;
        r += options == null ? 0 : options.hashCode();

        r *= 31;
        r += pinned == null ? 0 : pinned.hashCode();

        r *= 31;
        r += hidden == null ? 0 : hidden.hashCode();

        r *= 31;
        // Unknown fields add to the hash only when non-empty, which matches how equals treats
        // them.
        if (unknownFields != null && !unknownFields.isEmpty()) {
            r += unknownFields.hashCode();
        }
        return r;
    }
}
