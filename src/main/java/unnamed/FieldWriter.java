/*
 * Turns typed field values into calls on a CodedOutput2, with one method per value kind from the
 * Writer interface. Most list methods follow one of two shapes. In the packed shape, the method
 * first passes the field number with 2 to output.a, sums a byte size over all elements, hands that
 * total to output.b, and then emits each element with an untagged overload. In the unpacked shape,
 * each element goes through an overload that also takes the field number. The constructor links
 * the output back to this writer, and writeGroup relies on that link to let a Schema write nested
 * message bodies through the same writer.
 */
package unnamed;

import java.io.IOException;
import java.util.List;

/**
 * Implementation of {@link Writer} that just writes fields.
 */
public final class FieldWriter implements Writer {
    /**
     * Final, so every method writes to the same output; writeGroup also reaches this writer again
     * through the output's back-reference.
     */
    public final CodedOutput2 output;

    public FieldWriter(CodedOutput2 output) {
        Internal.a(output, "output");
        this.output = output;
        // Stores this writer on the output so writeGroup can hand output.a to the schema; without
        // this step the schema would get whatever that field held before.
        this.output.a = this;
    }

    @Override
    public final int getFormat() {
        return 1;
    }

    @Override
    public final void writeFixed32s(int field, List<Integer> list, boolean packed) throws IOException {
        // Packed form counts 4 bytes per element, so three values give a size of 12. An empty list
        // still writes the header and a size of 0, while the unpacked branch writes nothing. A
        // null element throws NullPointerException when it is unboxed.
        if (packed) {
            this.output.a(field, 2);
            int size = 0;
            int i = 0;
            while (i < list.size()) {
                list.get(i).intValue();
                CodedOutput2.g();
                size += 4;
                i++;
            }
            this.output.b(size);
            i = 0;
            while (i < list.size()) {
                this.output.c_3(list.get(i).intValue());
                i++;
            }
        } else {
            // Each element goes through output.e with its own field number, the same call
            // writeFixed32 makes, so an unpacked list equals repeated single writes.
            int i = 0;
            while (i < list.size()) {
                this.output.e(field, list.get(i).intValue());
                i++;
            }
        }
    }

    @Override
    public final void writeFixed32Value(int field, int value) throws IOException {
        // Same call as writeFixed32; the two methods are interchangeable.
        this.output.e(field, value);
    }

    @Override
    public final void writeInt32List(int field, List<Integer> list, boolean packed) throws IOException {
        // Unlike the fixed-width lists, the size is the sum of CodedOutput2.f over the values, so
        // it depends on the values themselves and not only on the count.
        if (packed) {
            this.output.a(field, 2);
            int size = 0;
            int i = 0;
            while (i < list.size()) {
                size += CodedOutput2.f(list.get(i).intValue());
                i++;
            }
            this.output.b(size);
            i = 0;
            while (i < list.size()) {
                this.output.a(list.get(i).intValue());
                ++i;
            }
        } else {
            int i = 0;
            while (i < list.size()) {
                // Uses the same output.b(field, int) call as writeEnum and writeInt32Value, so an
                // unpacked list matches writing each value alone with those methods.
                this.output.b(field, list.get(i).intValue());
                ++i;
            }
        }
    }

    @Override
    public final void writeFixed32(int field, int value) throws IOException {
        this.output.e(field, value);
    }

    @Override
    public final void writeUInt32List(int field, List<Integer> list, boolean packed) throws IOException {
        // Size comes from CodedOutput2.g per value and packed values go through output.b(int).
        // Unpacked values go through output.c(field, int), the call writeInt32 also uses.
        if (packed) {
            this.output.a(field, 2);
            int size = 0;
            int i = 0;
            while (i < list.size()) {
                size += CodedOutput2.g(list.get(i).intValue());
                i++;
            }
            this.output.b(size);
            i = 0;
            while (i < list.size()) {
                this.output.b(list.get(i).intValue());
                ++i;
            }
        } else {
            int i = 0;
            while (i < list.size()) {
                this.output.c(field, list.get(i).intValue());
                ++i;
            }
        }
    }

    @Override
    public final void writeFloats(int field, List<Float> list, boolean packed) throws IOException {
        // Floats count 4 bytes each, so two values give a size of 8; the values themselves go
        // through the untagged output.a(float).
        if (packed) {
            this.output.a(field, 2);
            int size = 0;
            int i = 0;
            while (i < list.size()) {
                list.get(i).floatValue();
                size += 4;
                i++;
            }
            this.output.b(size);
            i = 0;
            while (i < list.size()) {
                this.output.a(list.get(i).floatValue());
                i++;
            }
        } else {
            int i = 0;
            while (i < list.size()) {
                this.output.a(field, list.get(i).floatValue());
                i++;
            }
        }
    }

    @Override
    public final void writeEnum(int field, int value) throws IOException {
        // Same output.b(field, int) call as writeInt32Value.
        this.output.b(field, value);
    }

    @Override
    public final void writeUInt64s(int field, List<Long> list, boolean packed) throws IOException {
        // Counts a fixed 8 bytes per element, so five values give a size of 40. These steps match
        // writeFixed64s exactly: output.b(long) when packed, output.c(field, long) when unpacked.
        if (packed) {
            this.output.a(field, 2);
            int size = 0;
            int i = 0;
            while (i < list.size()) {
                list.get(i).longValue();
                CodedOutput2.e();
                size += 8;
                i++;
            }
            this.output.b(size);
            i = 0;
            while (i < list.size()) {
                this.output.b(list.get(i).longValue());
                i++;
            }
        } else {
            int i = 0;
            while (i < list.size()) {
                this.output.c(field, list.get(i).longValue());
                i++;
            }
        }
    }

    @Override
    public final void writeBools(int field, List<Boolean> list, boolean packed) throws IOException {
        // Each boolean counts as one byte and is written as 1 or 0. For [true, false, true], the
        // size is 3 and the bytes are 1, 0, 1.
        if (packed) {
            this.output.a(field, 2);
            int size = 0;
            int i = 0;
            while (i < list.size()) {
                list.get(i).booleanValue();
                size += 1;
                i++;
            }
            this.output.b(size);
            i = 0;
            while (i < list.size()) {
                this.output.a((byte) (list.get(i).booleanValue() ? 1 : 0));
                ++i;
            }
        } else {
            int i = 0;
            while (i < list.size()) {
                this.output.a(field, list.get(i).booleanValue());
                ++i;
            }
        }
    }

    @Override
    public final void writeFixed32List(int field, List<Integer> list, boolean packed) throws IOException {
        // Same steps as writeFixed32s: 4 bytes per element, output.c_3 when packed and output.e
        // when unpacked.
        if (packed) {
            this.output.a(field, 2);
            int size = 0;
            int i = 0;
            while (i < list.size()) {
                list.get(i).intValue();
                CodedOutput2.f();
                size += 4;
                i++;
            }
            this.output.b(size);
            i = 0;
            while (i < list.size()) {
                this.output.c_3(list.get(i).intValue());
                ++i;
            }
        } else {
            int i = 0;
            while (i < list.size()) {
                this.output.e(field, list.get(i).intValue());
                i++;
            }
        }
    }

    @Override
    public final void writeSInt32Value(int field, int value) throws IOException {
        // The value passes through CodedOutput2.i before output.c, the same transform that
        // writeSInt32List applies to each element.
        this.output.c(field, CodedOutput2.i(value));
    }

    @Override
    public final void writeFixed64s(int field, List<Long> list, boolean packed) throws IOException {
        // Counts 8 bytes per element, so two values give a size of 16.
        if (packed) {
            this.output.a(field, 2);
            int size = 0;
            int i = 0;
            while (i < list.size()) {
                list.get(i).longValue();
                CodedOutput2.d();
                size += 8;
                i++;
            }
            this.output.b(size);
            i = 0;
            while (i < list.size()) {
                this.output.b(list.get(i).longValue());
                ++i;
            }
        } else {
            int i = 0;
            while (i < list.size()) {
                this.output.c(field, list.get(i).longValue());
                ++i;
            }
        }
    }

    @Override
    public final void writeInt64(int field, long value) throws IOException {
        // Same call as writeInt64Value.
        this.output.a(field, value);
    }

    @Override
    public final void writeInt32(int field, int value) throws IOException {
        // Routes through output.c(field, int), not the output.b(field, int) that writeInt32Value
        // and writeEnum use.
        this.output.c(field, value);
    }

    @Override
    public final void writeDoubles(int field, List<Double> list, boolean packed) throws IOException {
        // i is declared before the branch so both paths share it; doubles count 8 bytes each, so
        // three values give a size of 24.
        int i = 0;
        if (packed) {
            this.output.a(field, 2);
            int size = 0;
            int j = 0;
            while (j < list.size()) {
                list.get(j).doubleValue();
                size += 8;
                j++;
            }
            this.output.b(size);
            while (i < list.size()) {
                this.output.a(list.get(i).doubleValue());
                ++i;
            }
        } else {
            while (i < list.size()) {
                this.output.a(field, list.get(i).doubleValue());
                i++;
            }
        }
    }

    @Override
    public final void writeInt64Value(int field, long value) throws IOException {
        this.output.a(field, value);
    }

    @Override
    public final void writeUInt64List(int field, List<Long> list, boolean packed) throws IOException {
        // Identical to writeInt64List: the size sums CodedOutput2.c per value, and values go
        // through output.a(long) or output.a(field, long).
        if (packed) {
            this.output.a(field, 2);
            int size = 0;
            int i = 0;
            while (i < list.size()) {
                size += CodedOutput2.c(list.get(i).longValue());
                i++;
            }
            this.output.b(size);
            i = 0;
            while (i < list.size()) {
                this.output.a(list.get(i).longValue());
                ++i;
            }
        } else {
            int i = 0;
            while (i < list.size()) {
                this.output.a(field, list.get(i).longValue());
                i++;
            }
        }
    }

    @Override
    public final void writeDouble(int field, double value) throws IOException {
        this.output.a(field, value);
    }

    @Override
    public final void writeInt32Value(int field, int value) throws IOException {
        this.output.b(field, value);
    }

    @Override
    public final void writeInt32s(int field, List<Integer> list, boolean packed) throws IOException {
        if (packed) {
            this.output.a(field, 2);
            int size = 0;
            int i = 0;
            while (i < list.size()) {
                size += CodedOutput2.f(list.get(i).intValue());
                i++;
            }
            this.output.b(size);
            i = 0;
            while (i < list.size()) {
                this.output.a(list.get(i).intValue());
                i++;
            }
        } else {
            int i = 0;
            while (i < list.size()) {
                this.output.b(field, list.get(i).intValue());
                i++;
            }
        }
    }

    @Override
    public final void writeInt64List(int field, List<Long> list, boolean packed) throws IOException {
        if (packed) {
            this.output.a(field, 2);
            int size = 0;
            int i = 0;
            while (i < list.size()) {
                size += CodedOutput2.c(list.get(i).longValue());
                i++;
            }
            this.output.b(size);
            i = 0;
            while (i < list.size()) {
                this.output.a(list.get(i).longValue());
                ++i;
            }
        } else {
            int i = 0;
            while (i < list.size()) {
                this.output.a(field, list.get(i).longValue());
                i++;
            }
        }
    }

    @Override
    public final void writeSInt32List(int field, List<Integer> list, boolean packed) throws IOException {
        // The size sums CodedOutput2.h of the raw value, while the bytes written are
        // CodedOutput2.i of that value. A change to either side must keep the other in step, or
        // the stored size stops matching the bytes that follow.
        if (packed) {
            this.output.a(field, 2);
            int size = 0;
            int i = 0;
            while (i < list.size()) {
                size += CodedOutput2.h(list.get(i).intValue());
                i++;
            }
            this.output.b(size);
            i = 0;
            while (i < list.size()) {
                this.output.b(CodedOutput2.i(list.get(i).intValue()));
                i++;
            }
        } else {
            int i = 0;
            while (i < list.size()) {
                this.output.c(field, CodedOutput2.i(list.get(i).intValue()));
                i++;
            }
        }
    }

    @Override
    public final void writeStrings(int field, List<String> values) throws IOException {
        // For an ItemList, each item comes from getItem and is written as a String when it is one.
        // Otherwise it is cast to ByteString, so any other item type throws ClassCastException.
        if (values instanceof ItemList) {
            ItemList lazyList = (ItemList) values;
            for (int i = 0; i < values.size(); i++) {
                Object value = lazyList.getItem(i);
                if (value instanceof String) {
                    output.a(field, (String) value);
                } else {
                    output.a(field, (ByteString) value);
                }
            }
        } else {
            for (int i = 0; i < values.size(); i++) {
                output.a(field, values.get(i));
            }
        }
    }

    @Override
    public final void writeBool(int field, boolean value) throws IOException {
        this.output.a(field, value);
    }

    @Override
    public final void writeUInt64Value(int field, long value) throws IOException {
        // Same call as writeUInt64.
        this.output.c(field, value);
    }

    @Override
    public final void writeBytes(int field, ByteString value) throws IOException {
        output.a(field, value);
    }

    @Override
    public final void writeUInt64(int field, long value) throws IOException {
        this.output.c(field, value);
    }

    @Override
    public final void writeBytesList(int field, List<ByteString> value) throws IOException {
        for (int i = 0; i < value.size(); i++) {
            output.a(field, value.get(i));
        }
    }

    @Override
    public final void writeMessageList(int field, List<?> value, Schema schema) throws IOException {
        for (int i = 0; i < value.size(); i++) {
            // Each element is cast to ProfileSource, so a list holding anything else fails with
            // ClassCastException at that element, after earlier elements have already been
            // written.
            output.a(field, (ProfileSource) value.get(i), schema);
        }
    }

    @Override
    public final void writeGroupList(int field, List<?> value, Schema schema) throws IOException {
        for (int i = 0; i < value.size(); i++) {
            // Each element goes through writeGroup, so every element gets its own start and end
            // markers.
            writeGroup(field, value.get(i), schema);
        }
    }

    @Override
    public final void writeFloat(int field, float value) throws IOException {
        output.a(field, value);
    }

    @Override
    public final void writeObject(int field, Object value) throws IOException {
        // A ByteString goes out as bytes; anything else must be a ProfileSource or the cast
        // throws.
        if (value instanceof ByteString) {
            output.b(field, (ByteString) value);
        } else {
            output.b(field, (ProfileSource) value);
        }
    }

    @Override
    public final void writeMessage(int field, Object value, Schema schema) throws IOException {
        output.a(field, (ProfileSource) value, schema);
    }

    @Override
    public final void writeGroup(int field, Object value, Schema schema) throws IOException {
        CodedOutput2 newOutput = output;
        ProfileSource message = (ProfileSource) value;
        // group start and end tags surround the message body
        newOutput.a(field, 3);
        // The schema writes the message body through newOutput.a, the writer that the constructor
        // registered. The nested fields therefore land between the two markers.
        schema.a(message, newOutput.a);
        newOutput.a(field, 4);
    }

    @Override
    public final void writeSInt64(int field, long value) throws IOException {
        // The value passes through CodedOutput2.e before output.a, as each element does in the
        // list overload.
        output.a(field, CodedOutput2.e(value));
    }

    @Override
    public final void writeSInt64(int field, List<Long> value, boolean packed) throws IOException {
        // The packed path sums CodedOutput2.d of the raw values but writes CodedOutput2.e of each
        // value. The return keeps the unpacked loop from running, so both loops can share i
        // starting at 0.
        int i = 0;
        if (packed) {
            output.a(field, 2);
            int size = 0;
            for (int i2 = 0; i2 < value.size(); i2++) {
                size += CodedOutput2.d(value.get(i2).longValue());
            }
            output.b(size);
            while (i < value.size()) {
                output.a(CodedOutput2.e(value.get(i).longValue()));
                i++;
            }
            return;
        }
        while (i < value.size()) {
            output.a(field, CodedOutput2.e(value.get(i).longValue()));
            i++;
        }
    }
}
