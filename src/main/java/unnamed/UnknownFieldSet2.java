/*
 * Holds raw tagged fields that can be serialized, sized, cloned and compared. getSerializedSize
 * adds up each field's tag size and byte length; toByteArray allocates exactly that many bytes and
 * has writeTo fill them with each tag followed by its raw bytes. equals and hashCode fall back to
 * these serialized bytes, so sizing and writing have to stay in agreement. clone copies the field
 * list and makes deep copies of the array and message values held in extensionData.
 */
package unnamed;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public final class UnknownFieldSet2 implements Cloneable {

	/**
	 * Each UnknownField carries a tag and the already-encoded bytes that are written after that
	 * tag.
	 */
	public List<UnknownField> unknownFields = new ArrayList<>();
	public Object extensionData;

	public final void writeTo(CodedOutput output) throws IOException {
		if (extensionData != null) {
			throw null;
		} else {
			for (UnknownField field : unknownFields) {
				output.writeTag(field.tag);
				byte[] bs = field.bytes;
				int length = bs.length;
				// Throws OutOfSpaceException with the buffer's current position and limit when the
				// remaining space is smaller than the field's bytes.
				if (output.buffer.remaining() < length) {
					throw new OutOfSpaceException(output.buffer.position(), output
					.buffer.limit());
				} else {
					output.buffer.put(bs, 0, length);
				}
			}
		}
	}

	public final int getSerializedSize() {
		int size = 0;
		if (extensionData != null) {
			throw null;
		} else {
			for (UnknownField field : unknownFields) {
				// For example, a field whose tag takes 1 byte and that carries 3 data bytes adds 4
				// to the total.
				size += CodedOutput.computeTagSize(field.tag) + 0 + field.bytes.length;
			}
		}
		return size;
	}

	@Override
	public final Object clone() throws CloneNotSupportedException {
		UnknownFieldSet2 copy = null;
		try {
			copy = new UnknownFieldSet2();
			if (unknownFields == null) {
				copy.unknownFields = null;
			} else {
				// The copy gets a new list, but it holds the same UnknownField objects as the
				// original.
				copy.unknownFields.addAll(unknownFields);
			}
			// Array values are cloned one level deep, with each inner byte[] cloned for byte[][]
			// and each message cloned for message arrays. A value of any other type leaves the
			// copy's extensionData null.
			if (extensionData != null) {
				if (extensionData instanceof ProtoMessage2) {
					ProtoMessage2 message = (ProtoMessage2)
					((ProtoMessage2) extensionData).clone();
					copy.extensionData = message;
				} else if (extensionData instanceof byte[]) {
					Object obj = ((byte[]) extensionData).clone();
					copy.extensionData = obj;
				} else if (extensionData instanceof byte[][]) {
					byte[][] source = (byte[][]) extensionData;
					byte[][] dest = new byte[source.length][];
					copy.extensionData = dest;
					for (int i = 0; i < source.length; i++) {
						dest[i] = source[i].clone();
					}
				} else if (extensionData instanceof boolean[]) {
					Object obj = ((boolean[]) extensionData).clone();
					copy.extensionData = obj;
				} else if (extensionData instanceof int[]) {
					Object obj = ((int[]) extensionData).clone();
					copy.extensionData = obj;
				} else if (extensionData instanceof long[]) {
					Object obj = ((long[]) extensionData).clone();
					copy.extensionData = obj;
				} else if (extensionData instanceof float[]) {
					Object obj = ((float[]) extensionData).clone();
					copy.extensionData = obj;
				} else if (extensionData instanceof double[]) {
					Object obj = ((double[]) extensionData).clone();
					copy.extensionData = obj;
				} else if (extensionData instanceof ProtoMessage2[]) {
					ProtoMessage2[] source =
					(ProtoMessage2[]) extensionData;
					ProtoMessage2[] dest = new ProtoMessage2[source.length];
					copy.extensionData = dest;
					for (int i = 0; i < source.length; i++) {
						dest[i] = (ProtoMessage2) source[i].clone();
					}
				}
			}
			return copy;
		} catch (CloneNotSupportedException e) {
			// A CloneNotSupportedException from a nested message clone is turned into an
			// AssertionError.
			throw new AssertionError(e);
		}
	}

	@Override
	public final boolean equals(Object object) {
		if (object == this) {
			return true;
		}
		if (!(object instanceof UnknownFieldSet2)) {
			return false;
		}
		UnknownFieldSet2 other = (UnknownFieldSet2) object;
		if ((extensionData != null) && (other.extensionData != null)) {
			throw null;
		}
		// When both lists exist, the result comes from List.equals and therefore from
		// UnknownField.equals.
		if ((unknownFields != null) && (other.unknownFields != null)) {
			return unknownFields.equals(other.unknownFields);
		}
		try {
			return Arrays.equals(toByteArray(), other.toByteArray());
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
	}

	@Override
	public final int hashCode() {
		try {
			// Computed from the serialized bytes rather than from the list objects.
			return 527 + Arrays.hashCode(toByteArray());
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
	}

	/**
	 * The array is sized by getSerializedSize, so writeTo fills it exactly.
	 */
	public final byte[] toByteArray() throws IOException {
		byte[] result = new byte[getSerializedSize()];
		writeTo(CodedOutput.newInstance(result, result.length));
		return result;
	}
}
