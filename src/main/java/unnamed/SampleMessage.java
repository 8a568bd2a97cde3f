/*
 * Message with five optional fields, each null when absent, written and read in protobuf wire
 * format through CodedOutput and ProtoReader. computeSerializedSize and writeTo visit the set
 * fields in field-number order 1 to 5 and include the base class's share. mergeFrom reads tags
 * until 0 or a tag the base rejects, and a field seen again overwrites the earlier value. equals
 * and hashCode cover all five fields and treat null and empty unknown fields alike.
 */
package unnamed;

import java.io.IOException;

public final class SampleMessage extends ProtoMessage<SampleMessage> {
  /**
   * Shared empty array created on the first getCachedInstances call. The volatile field plus the
   * second check under ProtoHelper.lock mean only one array is ever created.
   */
  public static volatile SampleMessage[] cachedInstances;

  public String int32_field;
  public String string_field;
  public Long int64_field;
  public Double double_field;
  public Float float_field;

  public SampleMessage() {
    this.int32_field = null;
    this.string_field = null;
    this.int64_field = null;
    this.double_field = null;
    this.float_field = null;
    this.unknownFields = null;
    this.cachedSize = -1;
  }

  public static SampleMessage[] getCachedInstances() {
    if (cachedInstances == null) {
      synchronized (ProtoHelper.lock) {
        if (cachedInstances == null) {
          cachedInstances = new SampleMessage[0];
        }
      }
    }
    return cachedInstances;
  }

  @Override
  public final int computeSerializedSize() {
    int computeSerializedSize = super.computeSerializedSize();
    if (this.int32_field != null) {
      // Field 1 is sized, read and written as a string, the same way as field 2.
      computeSerializedSize += CodedOutput.computeStringSize(1, this.int32_field);
    }
    if (this.string_field != null) {
      computeSerializedSize += CodedOutput.computeStringSize(2, this.string_field);
    }
    if (this.int64_field != null) {
      computeSerializedSize += CodedOutput.computeInt64Size(3, this.int64_field.longValue());
    }
    if (this.float_field != null) {
      this.float_field.floatValue();
      // Fixed-width fields are sized without their value: a float costs its tag plus 4 bytes, and
      // a double its tag plus 8. Field 4's tag fits in one byte, so a set float adds 5.
      computeSerializedSize += CodedOutput.computeTagSize(4) + 4;
    }
    if (this.double_field != null) {
      this.double_field.doubleValue();
      computeSerializedSize += CodedOutput.computeTagSize(5) + 8;
    }
    return computeSerializedSize;
  }

  @Override
  public final boolean equals(Object obj) {
    if (obj == this) {
      return true;
    }
    if (!(obj instanceof SampleMessage)) {
      return false;
    }
    SampleMessage sampleMessage = (SampleMessage) obj;
    if (this.int32_field == null) {
      if (sampleMessage.int32_field != null) {
        return false;
      }
    } else if (!this.int32_field.equals(sampleMessage.int32_field)) {
      return false;
    }
    if (this.string_field == null) {
      if (sampleMessage.string_field != null) {
        return false;
      }
    } else if (!this.string_field.equals(sampleMessage.string_field)) {
      return false;
    }
    if (this.int64_field == null) {
      if (sampleMessage.int64_field != null) {
        return false;
      }
    } else if (!this.int64_field.equals(sampleMessage.int64_field)) {
      return false;
    }
    if (this.float_field == null) {
      if (sampleMessage.float_field != null) {
        return false;
      }
    } else if (!this.float_field.equals(sampleMessage.float_field)) {
      return false;
    }
    if (this.double_field == null) {
      if (sampleMessage.double_field != null) {
        return false;
      }
    } else if (!this.double_field.equals(sampleMessage.double_field)) {
      return false;
    }
    // Null and empty unknown-field sets count as equal, which matches hashCode adding 0 for both.
    return (this.unknownFields == null || this.unknownFields.isEmpty()) ? sampleMessage.unknownFields == null || sampleMessage.unknownFields.isEmpty() : this.unknownFields.equals(sampleMessage.unknownFields);
  }

  @Override
  public final int hashCode() {
    // 527 is 17 × 31. Each later step adds one field's hash (0 when null) and multiplies by 31, so
    // field order affects the result.
    int hashCode = (SampleMessage.class.getName().hashCode() + 527) * 31;
    hashCode = (hashCode + (this.int32_field == null ? 0 : this.int32_field.hashCode())) * 31;
    hashCode = (hashCode + (this.string_field == null ? 0 : this.string_field.hashCode())) * 31;
    hashCode = (hashCode + (this.int64_field == null ? 0 : this.int64_field.hashCode())) * 31;
    hashCode = (hashCode + (this.float_field == null ? 0 : this.float_field.hashCode())) * 31;
    hashCode = (hashCode + (this.double_field == null ? 0 : this.double_field.hashCode())) * 31;
    return hashCode + ((this.unknownFields == null || this.unknownFields.isEmpty()) ? 0 : this.unknownFields.hashCode());
  }

  @Override
  public final ProtoMessageBase mergeFrom(ProtoReader protoReader) throws IOException {
    while (true) {
      int readTag = protoReader.readTag();
      // Each tag is the field number shifted left three bits, plus the wire type. So 10 = 1<<3|2
      // and 18 = 2<<3|2 are length-delimited strings, 24 = 3<<3|0 is a varint, 37 = 4<<3|5 is
      // fixed 32-bit and 41 = 5<<3|1 is fixed 64-bit. A known field number arriving with another
      // wire type falls to the default branch.
      switch (readTag) {
        case 0:
          return this;
        case 10:
          this.int32_field = protoReader.readString();
          break;
        case 18:
          this.string_field = protoReader.readString();
          break;
        case 24:
          this.int64_field = Long.valueOf(protoReader.readInt64());
          break;
        case 37:
          this.float_field = Float.valueOf(Float.intBitsToFloat(protoReader.readFixed32()));
          break;
        case 41:
          this.double_field = Double.valueOf(Double.longBitsToDouble(protoReader.readFixed64()));
          break;
        default:
          // If the base does not accept the tag, parsing stops and the message is returned as read
          // so far.
          if (super.parseUnknownField(protoReader, readTag)) {
            break;
          }
          return this;
      }
    }
  }

  @Override
  public final void writeTo(CodedOutput codedOutput) throws IOException {
    if (this.int32_field != null) {
      codedOutput.writeString(1, this.int32_field);
    }
    if (this.string_field != null) {
      codedOutput.writeString(2, this.string_field);
    }
    if (this.int64_field != null) {
      codedOutput.writeInt64(3, this.int64_field.longValue());
    }
    if (this.float_field != null) {
      codedOutput.writeFloat(4, this.float_field.floatValue());
    }
    if (this.double_field != null) {
      codedOutput.writeDouble(5, this.double_field.doubleValue());
    }
    super.writeTo(codedOutput);
  }
}
