package unnamed;

import java.nio.Buffer;
import java.nio.ByteBuffer;

public abstract class Utf8Codec {
  /**
   * Do a partial validation of a byte array that is assumed to be UTF-8 encoded.
   *
   * @param state either {@code 0} if this is the initial decoding operation or the value returned
   *     from a call to a partial decode method.
   * @param bytes the byte array containing the data to decode.
   * @param index the start offset of the data to decode.
   * @param limit the end offset of the data to decode (exclusive).
   */
  public abstract int partialIsValidUtf8(int state, byte[] bytes, int index, int limit);

  /** Encodes the given characters to the target {@link ByteBuffer} using UTF-8 encoding. */
  public abstract void encodeUtf8(CharSequence in, ByteBuffer out);

  /**
   * Encodes the given characters into the target byte array.
   */
  public abstract int encodeToBytes(CharSequence in, byte[] out, int offset, int length);


  /**
   * Decodes the given UTF-8 encoded {@code byte[]} to a {@link String}.
   */
  public abstract String decodeUtf8(byte[] bytes, int index, int size) throws DecodeException;

  /**
   * Returns {@code true} if the given byte array slice is a valid UTF-8 byte sequence.
   */
  public final boolean isValidUtf8(byte[] bytes, int index, int limit) {
    // State 0 means no sequence is pending. A non-zero result means invalid or cut-off input, so
    // only a complete valid slice passes.
    return partialIsValidUtf8(0, bytes, index, limit) == 0;
  }

  /**
   * Encodes the given characters to the target {@link ByteBuffer} using UTF-8 encoding.
   */
  public static void writeUtf8(CharSequence sequence, ByteBuffer buffer) {
    final int len = sequence.length();
    int i = 0;
    int j = buffer.position();

    try {
      // Optimize for interior runs of ASCII.
      char c;
      // Absolute puts at j + i leave the buffer position unchanged until the end.
      while (i < len && (c = sequence.charAt(i)) < 0x80) {
        buffer.put(j + i, (byte) c);
        i++;
      }
      // The whole input was ASCII, so move the position once by its length.
      if (i == len) {
        // Successfully encoded the entire string.
        ((Buffer) buffer).position(j + i);
        return;
      }

      // Do a best effort to encode the rest with variable length UTF-8 encoding.
      j += i;  // write position after the ASCII run
      for (; i < len; i++) {
        c = sequence.charAt(i);
        if (c < 0x80) {
          buffer.put(j++, (byte) c);
        } else if (c < 0x800) {
          // 11 bits, two UTF-8 bytes
          buffer.put(j++, (byte) (0xC0 | (c >>> 6)));
          buffer.put(j++, (byte) (0x80 | (0x3F & c)));
        } else if (c < Character.MIN_SURROGATE || Character.MAX_SURROGATE < c) {
          // Maximum single-char code point is 0xFFFF, 16 bits, three UTF-8 bytes
          buffer.put(j++, (byte) (0xE0 | (c >>> 12)));
          buffer.put(j++, (byte) (0x80 | (0x3F & (c >>> 6))));
          buffer.put(j++, (byte) (0x80 | (0x3F & c)));
        } else {
          // Minimum code point represented by a surrogate pair is 0x10000, 17 bits, four UTF-8
          // bytes
          final char low;
          // A high surrogate at the end of input, or one not followed by its low half, throws.
          // When a second char was read, i has already moved onto it.
          if (i + 1 == len || !Character.isSurrogatePair(c, (low = sequence.charAt(++i)))) {
            throw new UnpairedSurrogateException(i, len);
          }
          int codePoint = Character.toCodePoint(c, low);
          // Example: U+1F600 becomes 0xF0 0x9F 0x98 0x80.
          buffer.put(j++, (byte) ((0xF << 4) | (codePoint >>> 18)));
          buffer.put(j++, (byte) (0x80 | (0x3F & (codePoint >>> 12))));
          buffer.put(j++, (byte) (0x80 | (0x3F & (codePoint >>> 6))));
          buffer.put(j++, (byte) (0x80 | (0x3F & codePoint)));
        }
      }
      ((Buffer) buffer).position(j);
    } catch (IndexOutOfBoundsException e) {
      // A write past the limit surfaces as IndexOutOfBoundsException and is rethrown as
      // ArrayIndexOutOfBoundsException naming the failing char.
      final int newPosition = buffer.position() + Math.max(i, (j - buffer.position()) + 1);
      char unexpected = sequence.charAt(i);
      throw new ArrayIndexOutOfBoundsException("Failed writing " + unexpected + " at index " + newPosition);
    }
  }
}
