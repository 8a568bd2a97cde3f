/*
 * Reads one protobuf field, whose tag must already be in reader.lastTag, and stores it in the
 * builder by wire type. Varint, fixed64 and fixed32 values are stored in the builder, cast to
 * UnknownFieldData, under the rebuilt tag. Bytes go through addBytes. Groups recurse into a
 * nested, then frozen, UnknownFieldData. It returns false on an end-group tag, so field loops
 * stop.
 */
package unnamed;

import java.io.IOException;

public abstract class FieldMerger<T, B> {
  public abstract void addBytes(B builder, int fieldNumber, ByteString value);
  public abstract void addVarint(B builder, int fieldNumber, long value);
  public abstract B newBuilder();
  public abstract void makeImmutable(Object message);
  public abstract void setBuilder(Object message, B builder);
  public abstract B getBuilder(Object message);
  public abstract T toFieldSet(Object message);
  public abstract boolean shouldSkip(CodedReader reader);

  public final boolean mergeField(B builder, CodedReader reader) throws IOException {
    int lastTag = reader.lastTag;
    // Example: tag 26 gives field 3 with wire type 2 (bytes).
    int fieldNum = lastTag >>> 3;
    // the low three bits of a tag hold the wire type
    switch (lastTag & 7) {
      case 0: {
        long value = reader.readVarint64();
        ((UnknownFieldData) builder).storeField(fieldNum << 3, Long.valueOf(value));
        return true;
      }
      case 1: {
        long value = reader.readFixed64();
        ((UnknownFieldData) builder).storeField(fieldNum << 3 | 1, Long.valueOf(value));
        return true;
      }
      case 2:
        addBytes(builder, fieldNum, reader.readBytes());
        return true;
      case 3: {
        // start group: read fields until the matching end-group tag
        UnknownFieldData group = new UnknownFieldData(0, new int[8], new Object[8], true);
        int fieldTag = fieldNum << 3;
        int endTag = fieldTag | 4;

        // The loop ends at an end-group tag (mergeField returns false) or when readTag returns
        // Integer.MAX_VALUE.
        while (reader.readTag() != Integer.MAX_VALUE && mergeField((B) group, reader)) {
        }
        // Whichever way the loop ends, lastTag must equal this group's end tag; a stray or missing
        // end tag is rejected.
        if (endTag != reader.lastTag) {
          throw ProtoException.invalidEndTag();
        }

        group.mutable = false;
        ((UnknownFieldData) builder).storeField(fieldTag | 3, group);
        return true;
      }
      case 4:
        return false;
      case 5: {
        int value = reader.readFixed32();
        ((UnknownFieldData) builder).storeField(fieldNum << 3 | 5, Integer.valueOf(value));
        return true;
      }
      default:
        throw ProtoException.invalidWireType();
    }
  }
}
