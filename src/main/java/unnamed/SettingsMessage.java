/*
 * A protocol buffer message with seven optional fields numbered 1 to 7: an int32, a string, a
 * repeated message, a boolean, a nested message and two more booleans. A null field means absent,
 * so writeTo, computeSize and the hashing skip it or count it as zero. mergeFrom sets only the
 * fields it reads. writeTo and computeSize walk the fields in the same order and count the same
 * bytes, and each adds the base class's part.
 */
package unnamed;

import java.io.IOException;

public final class SettingsMessage extends ProtoMessage<SettingsMessage> {

    /**
     * volatile makes the array written inside the lock visible to threads reading outside it; the
     * second null check stops two threads creating it twice.
     */
    public static volatile SettingsMessage[] cachedEmpty;

    public static SettingsMessage[] emptyArray() {
        if (cachedEmpty == null) {
            synchronized (ProtoHelper.LAZY_INIT_LOCK) {
                if (cachedEmpty == null) {
                    cachedEmpty = new SettingsMessage[0];
                }
            }
        }
        return cachedEmpty;
    }

    public Integer priority = null;
    public String title = null;
    /**
     * Starts from ProtoElement.emptyArray() rather than null; mergeFrom replaces this array with a
     * new, longer one instead of filling it in place.
     */
    public ProtoElement items[] = ProtoElement.emptyArray();
    public Boolean enabled = null;
    public NestedMessage extra = null;
    public Boolean visible = null;
    public Boolean locked = null;

    public SettingsMessage() {
        unknownFields = null;
        cachedSize = -1;
    }

    @Override
    public final void writeTo(CodedOutput output) throws IOException {
        Integer num = priority;
        if (num != null) {
            output.writeInt32(1, num.intValue());
        }
        String str = title;
        if (str != null) {
            output.writeString(2, str);
        }
        ProtoElement elements[] = items;
        if (elements != null && elements.length > 0) {
            int i = 0;
            while (true) {
                ProtoElement[] arrayOfItems1 = items;
                if (i >= arrayOfItems1.length) {
                    break;
                }
                ProtoElement item = arrayOfItems1[i];
                if (item != null) {
                    output.writeMessage(3, item);
                }
                i++;
            }
        }
        Boolean bool = enabled;
        if (bool != null) {
            output.writeBool(4, bool.booleanValue());
        }
        NestedMessage nested = extra;
        if (nested != null) {
            output.writeMessage(5, nested);
        }
        Boolean bool2 = visible;
        if (bool2 != null) {
            output.writeBool(6, bool2.booleanValue());
        }
        Boolean bool3 = locked;
        if (bool3 != null) {
            output.writeBool(7, bool3.booleanValue());
        }
        super.writeTo(output);
    }

    @Override
    public final boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        if (!(o instanceof SettingsMessage)) {
            return false;
        }
        SettingsMessage message = (SettingsMessage) o;
        Integer num = priority;
        if (num == null) {
            if (message.priority != null) {
                return false;
            }
        } else if (!num.equals(message.priority)) {
            return false;
        }
        String str = title;
        if (str == null) {
            if (message.title != null) {
                return false;
            }
        } else if (!str.equals(message.title)) {
            return false;
        }
        if (!ProtoHelper.arraysEqual(items, message.items)) {
            return false;
        }
        Boolean bool = enabled;
        if (bool == null) {
            if (message.enabled != null) {
                return false;
            }
        } else if (!bool.equals(message.enabled)) {
            return false;
        }
        NestedMessage nested = extra;
        if (nested == null) {
            if (message.extra != null) {
                return false;
            }
        } else if (!nested.equals(message.extra)) {
            return false;
        }
        Boolean bool2 = visible;
        if (bool2 == null) {
            if (message.visible != null) {
                return false;
            }
        } else if (!bool2.equals(message.visible)) {
            return false;
        }
        Boolean bool3 = locked;
        if (bool3 == null) {
            if (message.locked != null) {
                return false;
            }
        } else if (!bool3.equals(message.locked)) {
            return false;
        }
        IntSparseArray unknowns = unknownFields;
        if (unknowns != null && !unknowns.isEmpty()) {
            return this.unknownFields.equals(message.unknownFields);
        }
        IntSparseArray unknowns2 = message.unknownFields;
        if (unknowns2 == null || unknowns2.isEmpty()) {
            return true;
        }
        return false;
    }

    @Override
    public final int hashCode() {
        int result = (SettingsMessage.class.getName().hashCode() + 527) * 31;
        Integer num = priority;
        int i1 = 0;
        int hashCode = (result + (num == null ? 0 : num.hashCode())) * 31;
        String str = title;
        int hashCode2 = (hashCode + (str == null ? 0 : str.hashCode())) * 31;
        int hashCode3 = (ProtoHelper.arrayHashCode(items) + hashCode2) * 31;
        Boolean bool = enabled;
        int hashCode4 = hashCode3 + (bool == null ? 0 : bool.hashCode());
        NestedMessage nested = extra;
        int hashCode5 = (hashCode4 * 31 + (nested == null ? 0 : nested.hashCode())) * 31;
        Boolean bool2 = visible;
        int hashCode6 = (hashCode5 + (bool2 == null ? 0 : bool2.hashCode())) * 31;
        Boolean bool3 = locked;
        int hashCode7 = (hashCode6 + (bool3 == null ? 0 : bool3.hashCode())) * 31;
        IntSparseArray unknowns = unknownFields;
        if (unknowns != null && !unknowns.isEmpty()) {
            i1 = unknownFields.hashCode();
        }
        return hashCode7 + i1;
    }

    @Override
    public final int computeSize() {
        int computeSize = super.computeSize();
        Integer num = priority;
        if (num != null) {
            computeSize += CodedOutput.computeInt32Size(1, num.intValue());
        }
        String str = title;
        if (str != null) {
            computeSize += CodedOutput.computeStringSize(2, str);
        }
        ProtoElement[] elementArr = items;
        if (elementArr != null && elementArr.length > 0) {
            int i1 = 0;
            while (true) {
                ProtoElement[] arrayOfItems1 = items;
                if (i1 >= arrayOfItems1.length) {
                    break;
                }
                ProtoElement item = arrayOfItems1[i1];
                if (item != null) {
                    computeSize += CodedOutput.computeMessageSize(3, item);
                }
                i1++;
            }
        }
        Boolean bool = enabled;
        if (bool != null) {
            bool.booleanValue();
            // A boolean always takes one byte after its tag, so the value itself doesn't change
            // the size.
            computeSize += CodedOutput.computeTagSize(4) + 1;
        }
        NestedMessage nested = extra;
        if (nested != null) {
            computeSize += CodedOutput.computeMessageSize(5, nested);
        }
        Boolean bool2 = visible;
        if (bool2 != null) {
            bool2.booleanValue();
            computeSize += CodedOutput.computeTagSize(6) + 1;
        }
        Boolean bool3 = locked;
        if (bool3 == null) {
            return computeSize;
        }
        bool3.booleanValue();
        return computeSize + CodedOutput.computeTagSize(7) + 1;
    }

    @Override
    public final ProtoMessage2 mergeFrom( ProtoReader reader) throws IOException {
        while (true) {
            int tag = reader.readTag();
            if (tag != 0) {
                if (tag != 8) {
                    if (tag != 18) {
                        if (tag != 26) {
                            if (tag != 32) {
                                if (tag != 42) {
                                    if (tag != 48) {
                                        if (tag != 56) {
                                            // Unknown tags go to the base class; a false result
                                            // stops reading and returns what has been merged so
                                            // far.
                                            if (!super.storeUnknownField(reader, tag)) {
                                                return this;
                                            }
                                        } else {
                                            // A scalar read again overwrites the earlier value.
                                            locked = reader.readBool();
                                        }
                                    } else {
                                        visible = reader.readBool();
                                    }
                                } else {
                                    // A nested message that is already present is merged into
                                    // rather than replaced.
                                    if (extra == null) {
                                        extra = new NestedMessage();
                                    }
                                    reader.readMessage(extra);
                                }
                            } else {
                                enabled = reader.readBool();
                            }
                        } else {
                            // Repeated entries are appended after the existing ones, in a new
                            // array sized by the count of consecutive field-3 entries. Example: 2
                            // existing items and 3 incoming give an array of 5. Slots 2 and 3 are
                            // each read and then followed by a readTag. Slot 4 is read without
                            // one, which leaves the next tag to the outer loop.
                            int repeatedFieldArrayLength = ProtoUtil.countRepeated(reader, tag);
                            ProtoElement[] elementArr = items;
                            // A null items array counts as empty.
                            int length1 = elementArr == null ? 0 : elementArr.length;
                            ProtoElement[] elementArr2 = new ProtoElement[(repeatedFieldArrayLength + length1)];
                            if (length1 != 0) {
                                System.arraycopy(items, 0, elementArr2, 0, length1);
                            }
                            while (length1 < elementArr2.length - 1) {
                                elementArr2[length1] = new ProtoElement();
                                reader.readMessage(elementArr2[length1]);
                                reader.readTag();
                                length1++;
                            }
                            elementArr2[length1] = new ProtoElement();
                            reader.readMessage(elementArr2[length1]);
                            items = elementArr2;
                        }
                    } else {
                        title = reader.readString();
                    }
                } else {
                    priority = reader.readInt32();
                }
            } else {
                return this;
            }
        }
    }
}
