/*
 * Implements a Schema for messages whose contents are an unknown-field set plus an extension set,
 * with unknown fields handled as message-set items. Merge, equality, hashing and sizing go to the
 * unknown-field schema first and consult the extension schema only when hasExtensions is true.
 * parseFrom reads tags until readTag signals the end. It collects message-set payloads and
 * length-delimited fields in a builder, which a finally block writes back to the message. writeTo
 * emits extension entries before unknown fields.
 */
package unnamed;

import java.io.IOException;
import java.util.Iterator;
import java.util.Map;

public final class GeneratedMessageSchema<T> implements Schema<T> {
  public final boolean hasExtensions;
  public final FieldMerger<?, ?> unknownFieldSchema;
  public final ProfileSource defaultInstance;
  public final ExtensionSchema<?> extensionSchema;

  public GeneratedMessageSchema(FieldMerger<?, ?> unknownFieldSchema, ExtensionSchema<?> extensionSchema, ProfileSource defaultInstance) {
    this.unknownFieldSchema = unknownFieldSchema;
    // Decided once from the extension schema's check on the default instance; mergeFrom,
    // isEqualTo, getSerializedSize and hashCode2 skip extensions when it is false.
    this.hasExtensions = extensionSchema.isDefaultInstance(defaultInstance);
    this.extensionSchema = extensionSchema;
    this.defaultInstance = defaultInstance;
  }

  @Override
  public final void mergeFrom(T message, T other) {
    // Unknown fields are merged first; extensions are merged only when the other message has any,
    // so getMutableExtensions is not called on the target for an empty source.
    SchemaUtil.mergeFrom(this.unknownFieldSchema, message, other);
    if (this.hasExtensions) {
      ExtensionSchema<?> extensionSchema_ = this.extensionSchema;
      ExtensionSet<?> otherExtensions = extensionSchema_.getExtensions(other);
      if (!otherExtensions.isEmpty()) {
        ExtensionSet<?> extensions = extensionSchema_.getMutableExtensions(message);
        extensions.mergeFrom(otherExtensions);
      }
    }
  }

  @Override
  public final boolean isEqualTo(T message, T other) {
    // Equality needs equal unknown-field sets, and then, with extensions enabled, equal extension
    // sets; a mismatch in the unknown fields returns before extensions are fetched.
    if (!this.unknownFieldSchema.toFieldSet(message).equals(this.unknownFieldSchema.toFieldSet(other))) {
      return false;
    }
    if (this.hasExtensions) {
      return this.extensionSchema.getExtensions(message).equals(this.extensionSchema.getExtensions(other));
    }
    return true;
  }

  @Override
  public final int getSerializedSize(T message) {
    FieldMerger<?, ?> unknownFieldSchema_ = this.unknownFieldSchema;
    UnknownFieldSet unknownFields = (UnknownFieldSet) unknownFieldSchema_.toFieldSet(message);
    // unknown fields are sized as message-set items; the result is memoized on the field set
    int unknownFieldsSize = unknownFields.memoizedSize;
    // -1 marks a size not yet computed; any other stored value is returned as it is, without
    // walking the entries.
    if (unknownFieldsSize == -1) {
      unknownFieldsSize = 0;
      for (int i = 0; i < unknownFields.count; i++) {
        // The field number of each stored tag becomes the item's type id; for tag 40, typeId is 40
        // >>> 3 = 5.
        int typeId = unknownFields.tags[i] >>> 3;
        ByteString value = (ByteString) unknownFields.values[i];
        // Each item is framed by a start and an end tag for field 1, hence the doubled tag size,
        // and then holds the type id as field 2 and the payload as bytes field 3.
        int itemTagsSize = CodedOutput2.computeTagSize(1) << 1;
        int typeIdSize = CodedOutput2.computeUInt32Size(2, typeId) + itemTagsSize;
        unknownFieldsSize += CodedOutput2.computeBytesSize(3, value) + typeIdSize;
      }
      unknownFields.memoizedSize = unknownFieldsSize;
    }
    int size = unknownFieldsSize;
    if (this.hasExtensions) {
      ExtensionSet<?> extensions = this.extensionSchema.getExtensions(message);
      int extensionsSerializedSize = 0;
      // Extensions add the sum of the sizes of every entry in the extension set's entry list.
      for (int i = 0; i < extensions.entries.size(); i++) {
          extensionsSerializedSize += ExtensionSet.computeSize(extensions.entries.get(i));
      }
      size += extensionsSerializedSize;
    }
    return size;
  }

  @Override
  public final int hashCode2(T message) {
    int hashCode = this.unknownFieldSchema.toFieldSet(message).hashCode();
    if (this.hasExtensions) {
      // The unknown-field hash is scaled by 53 before the extension hash is added, so with
      // extensions disabled the result is just the unknown-field hash.
      hashCode = (hashCode * 53) + this.extensionSchema.getExtensions(message).hashCode();
    }
    return hashCode;
  }

  @Override
  public final T newInstance() {
    // A new message is built from the object the default instance's getDefaultUser returns; the
    // cast throws ClassCastException if that object is not a MessageBase.Builder.
    return (T) ((MessageBase.Builder) this.defaultInstance.getDefaultUser()).build();
  }

  @Override
  public final void writeTo(T message, Writer writer) throws IOException {
    // Extension entries are written in the order the extension set's iterator gives them, and
    // unknown fields after all of them.
    Iterator iterator = this.extensionSchema.getExtensions(message).iterator();
    while (iterator.hasNext()) {
      Map.Entry next = (Map.Entry) iterator.next();
      MessageType messageType = (MessageType) next.getKey();
      // An entry meeting any of these three conditions stops the write with IllegalStateException,
      // after the earlier entries have already reached the writer.
      if (messageType.getParserForType() != FieldDescriptor.MESSAGE || messageType.isDefaultInstance() || messageType.isInitialized()) {
        throw new IllegalStateException("Found invalid MessageSet item.");
      }
      // A lazily held entry is written from its raw bytes through toByteString, so its value is
      // not parsed for output.
      if (next instanceof LazyEntry) {
        int number = messageType.getNumber();
        ByteString byteString = ((LazyField) ((LazyEntry) next).mapEntry.getValue()).toByteString();
        ((FieldWriter) writer).writeObject(number, byteString);
        continue;
      }
      int number = messageType.getNumber();
      Object value = next.getValue();
      ((FieldWriter) writer).writeObject(number, value);
    }
    // Unknown fields go last through UnknownFieldSet.writeTo, which writes each entry by its field
    // number.
    FieldMerger<?, ?> unknownFieldSchema_ = this.unknownFieldSchema;
    ((UnknownFieldSet) unknownFieldSchema_.toFieldSet(message)).writeTo(writer);
  }

  @Override
  public final void makeImmutable(T message) {
    // Unknown fields are frozen before extensions.
    this.unknownFieldSchema.makeImmutable(message);
    this.extensionSchema.makeImmutable(message);
  }

  @Override
  public final void parseFrom(T message, CodedInput input, ExtensionRegistry extReg) throws IOException {
    FieldMerger<?, ?> unknownFieldSchema_ = this.unknownFieldSchema;
    ExtensionSchema<?> extensionSchema_ = this.extensionSchema;
    // Parsed unknown fields collect in this builder, which is attached to the message only in the
    // finally block, so a parse that throws still leaves what was read so far on the message.
    Object builder = unknownFieldSchema_.getBuilder(message);
    extensionSchema_.getMutableExtensions(message);
    try {
      boolean keepReading;
      do {
        // Integer.MAX_VALUE from readTag ends parsing; returning here still runs the finally
        // block.
        if (input.readTag() == Integer.MAX_VALUE) {
          return;
        }
        int tag = input.lastTag;
        Object extension = null;
        // Tag 11 is (1 << 3) | 3, field 1 with wire type 3, a message-set item opened as a group.
        if (tag == 11) {
          // message-set item: type id (tag 16) and message bytes (tag 26) up to the end-group tag 12
          int typeId = 0;
          ByteString byteString = null;
          while (input.readTag() != Integer.MAX_VALUE) {
            int itemTag = input.lastTag;
            // 16 is (2 << 3) | 0, the type id as a varint; the registry is searched for it as soon
            // as it is read.
            if (itemTag == 16) {
              typeId = input.readInt32();
              extension = extensionSchema_.findExtension(extReg, this.defaultInstance, typeId);
              continue;
            }
            // 26 is (3 << 3) | 2, the payload as length-delimited bytes.
            if (itemTag == 26) {
              if (extension != null) {
                throw new NoSuchMethodError();
              }
              byteString = input.readBytes();
              continue;
            }
            // Other fields inside the item are skipped; a false result from skipField leaves the
            // inner loop early.
            if (!input.skipField()) {
              break;
            }
          }
          // 12 is (1 << 3) | 4, the end-group tag of field 1; any other last tag means the item
          // was not closed, and the parse fails.
          if (input.lastTag != 12) {
            throw Errors.invalidProtocolBuffer();
          }
          // Only items that carried a payload are stored, keyed by their type id; an item with a
          // type id but no bytes adds nothing.
          if (byteString != null) {
            if (extension != null) {
              throw new NoSuchMethodError();
            }
            ((FieldMerger) unknownFieldSchema_).addBytes(builder, typeId, byteString);
          }
          keepReading = true;
        } else if ((tag & 7) == 2) {
          // Outside items, a length-delimited field is merged into the unknown-field builder once
          // its field number (tag >>> 3) has been looked up in the registry.
          if (extensionSchema_.findExtension(extReg, this.defaultInstance, tag >>> 3) != null) {
            throw new NoSuchMethodError();
          }
          keepReading = ((FieldMerger) unknownFieldSchema_).mergeField(builder, input);
        } else {
          // Fields of any other wire type are skipped, and the result of skipField decides whether
          // reading goes on.
          keepReading = input.skipField();
        }
      } while (keepReading);
    } finally {
      ((FieldMerger) unknownFieldSchema_).setBuilder(message, builder);
    }
  }

  @Override
  public final boolean isInitialized(T message) {
    // Initialization depends only on the extension set; unknown fields are not checked.
    return this.extensionSchema.getExtensions(message).isInitialized();
  }
}
