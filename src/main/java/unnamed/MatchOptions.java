/*
 * Holds a protocol-buffer message with four optional fields (a match type, a label, a
 * case-sensitivity flag and a repeated list of strings) plus unknown fields. writeTo and
 * computeSerializedSize must agree byte for byte: both skip null fields and null list elements,
 * and both let the base class add its part. mergeFrom reads tags until 0 and appends to values
 * rather than replacing them. equals and hashCode treat a null and an empty unknown-field set
 * alike.
 */
package unnamed;

import java.io.IOException;

public final class MatchOptions extends ProtoMessage<MatchOptions> {
   /**
    * Field 1; mergeFrom only stores values 0 through 6 here.
    */
   public Integer matchType;
   public String label;
   public Boolean caseSensitive;
   /**
    * Field 4, repeated; mergeFrom appends to it, and null elements are neither written nor counted
    * in the size.
    */
   public String[] values;

   public MatchOptions() {
      this.matchType = null;
      this.label = null;
      this.caseSensitive = null;
      this.values = ProtoUtil.EMPTY_STRING_ARRAY;
      this.unknownFields = null;
      // -1 marks the cached serialized size as not yet computed.
      super.memoizedSize = -1;
   }

   @Override
   public final void writeTo(CodedOutput output) throws IOException {
      Integer matchType = this.matchType;
      // Each null field is left out of the output entirely, so it costs no bytes.
      if(matchType != null) {
         output.writeInt32(1, matchType.intValue());
      }

      String label = this.label;
      if(label != null) {
         output.writeString(2, label);
      }

      Boolean caseSensitive = this.caseSensitive;
      if(caseSensitive != null) {
         output.writeBool(3, caseSensitive.booleanValue());
      }

      String[] values = this.values;
      int i;
      if(values != null && values.length > 0) {
         for(i = 0; i < this.values.length; ++i) {
            String value = this.values[i];
            if(value != null) {
               output.writeString(4, value);
            }
         }
      }

      // Known fields go out in field-number order, then the base class writes its part.
      super.writeTo(output);
   }

   @Override
   public final boolean equals(Object o) {
      if(o == this) {
         return true;
      } else if(!(o instanceof MatchOptions)) {
         return false;
      } else {
         MatchOptions other = (MatchOptions)o;
         Integer matchType = this.matchType;
         if(matchType == null) {
            if(other.matchType != null) {
               return false;
            }
         } else if(!matchType.equals(other.matchType)) {
            return false;
         }

         String label = this.label;
         if(label == null) {
            if(other.label != null) {
               return false;
            }
         } else if(!label.equals(other.label)) {
            return false;
         }

         Boolean caseSensitive = this.caseSensitive;
         if(caseSensitive == null) {
            if(other.caseSensitive != null) {
               return false;
            }
         } else if(!caseSensitive.equals(other.caseSensitive)) {
            return false;
         }

         if(!ProtoHelper.arraysEqual(this.values, other.values)) {
            return false;
         } else {
            IntSparseArray unknownFields = this.unknownFields;
            // An empty unknown-field set counts the same as null on either side, so a message that
            // never saw unknown fields equals one whose set is empty.
            if(unknownFields != null && !unknownFields.isEmpty()) {
               return this.unknownFields.equals(other.unknownFields);
            } else {
               unknownFields = other.unknownFields;
               return unknownFields == null || unknownFields.isEmpty();
            }
         }
      }
   }

   @Override
   public final int hashCode() {
      // Seeded from the class name, so messages of other types with equal fields hash differently;
      // each field then folds in with the usual multiply-by-31.
      int result = MatchOptions.class.getName().hashCode();
      Integer matchType = this.matchType;
      int caseSensitiveHash = 0;
      int matchTypeHash;
      if(matchType == null) {
         matchTypeHash = 0;
      } else {
         matchTypeHash = matchType.intValue();
      }

      String label = this.label;
      int labelHash;
      if(label == null) {
         labelHash = 0;
      } else {
         labelHash = label.hashCode();
      }

      Boolean caseSensitive = this.caseSensitive;
      if(caseSensitive != null) {
         caseSensitiveHash = caseSensitive.hashCode();
      }

      // Null fields contribute 0; the trailing * 31 makes room for the unknown-field hash added
      // below.
      result = (((((result + 527) * 31 + matchTypeHash) * 31 + labelHash) * 31 + caseSensitiveHash) * 31 + ProtoHelper.arrayHashCode(this.values)) * 31;
      IntSparseArray unknownFields = this.unknownFields;
      int unknownFieldsHash;
      if(unknownFields != null && !unknownFields.isEmpty()) {
         unknownFieldsHash = this.unknownFields.hashCode();
      } else {
         unknownFieldsHash = 0;
      }

      return result + unknownFieldsHash;
   }

   @Override
   public final int computeSerializedSize() {
      int size = super.computeSerializedSize();
      Integer matchType = this.matchType;
      if(matchType != null) {
         size += CodedOutput.computeInt32Size(1, matchType.intValue());
      }

      String label = this.label;
      if(label != null) {
         size += CodedOutput.computeStringSize(2, label);
      }

      Boolean caseSensitive = this.caseSensitive;
      if(caseSensitive != null) {
         caseSensitive.booleanValue();
         // The flag's value doesn't change the size: a bool always encodes as one varint byte
         // after its tag.
         size += CodedOutput.computeTagSize(3) + 1;
      }

      String[] values = this.values;
      if(values != null && values.length > 0) {
         int dataSize = 0;
         int count = 0;
         for(int i = 0; i < this.values.length; ++i) {
            String value = this.values[i];
            if(value != null) {
               ++count;
               int length = CodedOutput.utf8Length(value);
               // Each string costs a varint length prefix plus its UTF-8 bytes; for example "ab"
               // adds 1 + 2 = 3, and values {"ab", null} add 3 + 1 tag byte = 4.
               dataSize = CodedOutput.computeRawVarint32Size(length) + length + dataSize;
            }
         }

         // one tag byte per non-null element
         return size + dataSize + count * 1;
      }

      return size;
   }

   @Override
   public final ProtoMessage2 mergeFrom(ProtoReader reader) throws IOException {
      while(true) {
         // A tag is the field number shifted left by 3 plus the wire type: 8 is field 1 varint, 18
         // field 2 length-delimited, 24 field 3 varint, 34 field 4 length-delimited, and 0 marks
         // the end of input.
         int tag = reader.readTag();
         if(tag == 0) {
            return this;
         }

         if(tag == 8) {
            // Remember where the value starts so the catch block can rewind and hand the raw bytes
            // to storeUnknownField.
            int position = reader.getPosition();

            try {
               int value = reader.readInt32();
               if(value < 0 || value > 6) {
                  StringBuilder message = new StringBuilder(41);
                  message.append(value);
                  message.append(" is not a valid enum MatchType");
                  throw new IllegalArgumentException(message.toString());
               }

               this.matchType = Integer.valueOf(value);
            } catch (IllegalArgumentException e) {
               // out-of-range enum values are kept as an unknown field
               reader.rewindToPosition(position, reader.bufferStart);
               this.storeUnknownField(reader, tag);
            }
         } else if(tag == 18) {
            this.label = reader.readString();
         } else if(tag == 24) {
            this.caseSensitive = reader.readBool();
         } else if(tag == 34) {
            // Number of consecutive field-4 entries to read now; the new array holds the old
            // contents followed by them, so 2 existing and 3 incoming give 5.
            int length = ProtoUtil.getRepeatedFieldArrayLength(reader, 34);
            String[] values = this.values;
            int i;
            if(values == null) {
               i = 0;
            } else {
               i = values.length;
            }

            String[] newValues = new String[length + i];
            if(i != 0) {
               System.arraycopy(this.values, 0, newValues, 0, i);
            }

            // Every element but the last is followed by reading the next tag, which the count says
            // is another field-4 tag; the last element's following tag is left for the outer loop.
            while(i < newValues.length - 1) {
               newValues[i] = reader.readString();
               reader.readTag();
               ++i;
            }

            newValues[i] = reader.readString();
            this.values = newValues;
         } else if(!super.storeUnknownField(reader, tag)) {
            break;
         }
      }

      return this;
   }
}
