/*
 * Stores unknown fields as parallel tags and values arrays whose first count slots are in use. In
 * each tag, the low three bits hold the wire type and the remaining bits hold the field number.
 * The wire type fixes the value's class: Long for 0 and 1, ByteString for 2, a nested
 * UnknownFieldSet for 3 and Integer for 5, and writeField and getSerializedSize cast the value
 * accordingly. addField appends only while mutable is true, and equals and hashCode look only at
 * the used slots. memoizedSize caches the computed size, with -1 meaning not yet computed.
 */
package unnamed;

import java.io.IOException;
import java.util.Arrays;

public final class UnknownFieldSet {
    /**
     * Shared zero-capacity instance; it is not mutable, so addField on it throws
     * UnsupportedOperationException.
     */
    public static final UnknownFieldSet EMPTY = new UnknownFieldSet(0, new int[0], new Object[0], false);
    public int count;
    public int[] tags;
    public int memoizedSize = -1;
    public Object[] values;
    public boolean mutable;

    public UnknownFieldSet() {
        // New mutable sets start with room for eight entries.
        this(0, new int[8], new Object[8], true);
    }

    /**
     * Each entry is written by field number through writeObject, whatever its wire type, whereas
     * writeAsMessageSetTo dispatches on the wire type through writeField.
     */
    public final void writeTo(Writer writer) throws IOException {
        FieldWriter fieldWriter = (FieldWriter) writer;
        fieldWriter.getFormat();
        for (int i = 0; i < this.count; i++) {
            fieldWriter.writeObject(this.tags[i] >>> 3, this.values[i]);
        }
    }

    public final void writeAsMessageSetTo(Writer writer) throws IOException {
        // An empty set returns here without touching the writer.
        if (this.count == 0) {
            return;
        }
        FieldWriter fieldWriter = (FieldWriter) writer;
        fieldWriter.getFormat();
        for (int i = 0; i < this.count; i++) {
            writeField(this.tags[i], this.values[i], fieldWriter);
        }
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj != null && (obj instanceof UnknownFieldSet)) {
            UnknownFieldSet other = (UnknownFieldSet) obj;
            // Slots past count are ignored, so two sets with different array capacities but the
            // same entries are equal.
            int count = this.count;
            if (count == other.count) {
                int[] tags = this.tags;
                int[] otherTags = other.tags;
                boolean tagsEqual = true;
                int i = 0;
                while (true) {
                    if (i >= count) {
                        break;
                    } else if (tags[i] != otherTags[i]) {
                        tagsEqual = false;
                        break;
                    } else {
                        i++;
                    }
                }
                if (tagsEqual) {
                    Object[] values = this.values;
                    Object[] otherValues = other.values;
                    int valueCount = this.count;
                    int j = 0;
                    while (true) {
                        if (j >= valueCount) {
                            return true;
                        }
                        // Values are compared slot by slot with their own equals, so the same
                        // fields added in a different order make the sets unequal.
                        if (!values[j].equals(otherValues[j])) {
                            return false;
                        }
                        j++;
                    }
                }
            }
        }
        return false;
    }

    @Override
    public final int hashCode() {
        int count = this.count;
        // For an empty set, countHash = 527 * 31 = 16337 and tagsHash and valuesHash stay 17, so
        // the result is (16337 + 17) * 31 + 17 = 506991.
        int countHash = (count + 527) * 31;
        int[] tags = this.tags;
        int tagsHash = 17;
        for (int i = 0; i < count; i++) {
            tagsHash = (tagsHash * 31) + tags[i];
        }
        int result = (countHash + tagsHash) * 31;
        Object[] values = this.values;
        int valuesHash = 17;
        for (int i = 0; i < this.count; i++) {
            valuesHash = (valuesHash * 31) + values[i].hashCode();
        }
        return result + valuesHash;
    }

    public UnknownFieldSet(int count, int[] tags, Object[] values, boolean mutable) {
        this.count = count;
        this.tags = tags;
        this.values = values;
        this.mutable = mutable;
    }

    public static void writeField(int tag, Object value, Writer writer) throws IOException {
        // For tag 26, fieldNumber is 26 >>> 3 = 3 and wireType is 26 & 7 = 2, so the value is
        // written as bytes for field 3.
        int fieldNumber = tag >>> 3;
        int wireType = tag & 7;
        if (wireType == 0) {
            long longValue = ((Long) value).longValue();
            ((FieldWriter) writer).output.writeVarint64(fieldNumber, longValue);
        } else if (wireType == 1) {
            long longValue = ((Long) value).longValue();
            ((FieldWriter) writer).output.writeFixed64(fieldNumber, longValue);
        } else if (wireType == 2) {
            ByteString byteString = (ByteString) value;
            ((FieldWriter) writer).output.writeBytes(fieldNumber, byteString);
        } else if (wireType == 3) {
            // A group is written between a start tag (type 3) and an end tag (type 4) for the same
            // field number, with its contents written as a message set.
            FieldWriter fieldWriter = (FieldWriter) writer;
            fieldWriter.getFormat();
            fieldWriter.output.writeTag(fieldNumber, 3);
            ((UnknownFieldSet) value).writeAsMessageSetTo(fieldWriter);
            fieldWriter.output.writeTag(fieldNumber, 4);
        } else if (wireType == 5) {
            int intValue = ((Integer) value).intValue();
            ((FieldWriter) writer).output.writeFixed32(fieldNumber, intValue);
        } else {
            // Wire types 4, 6 and 7 have no branch here and throw.
            throw new RuntimeException(Errors.unsupportedWireTypeMessage());
        }
    }

    public final int getSerializedSize() {
        int size = this.memoizedSize;
        // A cached value other than -1 is returned without walking the entries.
        if (size != -1) {
            return size;
        }
        int total = 0;
        for (int i = 0; i < this.count; i++) {
            int tag = this.tags[i];
            int fieldNumber = tag >>> 3;
            int wireType = tag & 7;
            if (wireType == 0) {
                long longValue = ((Long) this.values[i]).longValue();
                total += CodedOutput2.computeUInt64Size(fieldNumber, longValue);
            } else if (wireType == 1) {
                ((Long) this.values[i]).longValue();
                total += CodedOutput2.computeFixed64Size(fieldNumber);
            } else if (wireType == 2) {
                total += CodedOutput2.computeBytesSize(fieldNumber, (ByteString) this.values[i]);
            } else if (wireType == 3) {
                // A group's size is its nested content plus two tags, one to open it and one to
                // close it.
                total = ((UnknownFieldSet) this.values[i]).getSerializedSize() + (CodedOutput2.computeTagSize(fieldNumber) << 1) + total;
            } else if (wireType == 5) {
                ((Integer) this.values[i]).intValue();
                total += CodedOutput2.computeFixed32Size(fieldNumber);
            } else {
                throw new IllegalStateException(Errors.unsupportedWireTypeMessage());
            }
        }
        this.memoizedSize = total;
        return total;
    }

    public final void addField(int tag, Object value) {
        if (this.mutable) {
            int count = this.count;
            if (count == this.tags.length) {
                // When the arrays are full, capacity grows by 8 while count is below 4 and by half
                // of count otherwise, so a default set goes from 8 to 12 to 18 to 27.
                int growth = count < 4 ? 8 : count >> 1;
                int newLength = this.count + growth;
                this.tags = Arrays.copyOf(this.tags, newLength);
                this.values = Arrays.copyOf(this.values, newLength);
            }
            int[] tags = this.tags;
            int index = this.count;
            tags[index] = tag;
            this.values[index] = value;
            this.count = index + 1;
            return;
        }
        // Immutable sets, EMPTY among them, reject every addition.
        throw new UnsupportedOperationException();
    }
}
