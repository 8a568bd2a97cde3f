package unnamed;

public final class IntSparseArray implements Cloneable {
  public static final UnknownFieldSet2 DELETED = new UnknownFieldSet2();

  /**
   * binarySearch requires the first size keys to be sorted ascending.
   */
  public int[] keys;
  public UnknownFieldSet2[] values;
  public int size;

  /**
   * Creates a new IntSparseArray containing no mappings.
   */
  public IntSparseArray() {
    this(10);
  }

  /**
   * Creates a new IntSparseArray containing no mappings that will not
   * require any additional memory allocation to store the specified
   * number of mappings.
   */
  public IntSparseArray(int initialCapacity) {
    initialCapacity = idealIntArraySize(initialCapacity);

    keys = new int[initialCapacity];
    values = new UnknownFieldSet2[initialCapacity];
    size = 0;
  }

  /** Given a number of ints, returns an efficient array length to allocate */
  public static int idealIntArraySize(int need) {
    // Rounds the byte count up to the next power of two minus 12. For example, 10 ints is 40
    // bytes, which rounds up to 52 and gives 13 slots. Sizes above the largest bucket come back
    // unchanged.
    int byteSize = need * 4;
    for (int i = 4; i < 32; i++)
      if (byteSize <= (1 << i) - 12) {
        byteSize = (1 << i) - 12;
        break;
      }

    return byteSize / 4;
  }

  public final boolean isEmpty() {
    return size == 0;
  }

  @Override
  public final Object clone() throws CloneNotSupportedException {
    int size = this.size;
    // Deep copy: each non-null value is cloned, and null slots stay null.
    IntSparseArray clone = new IntSparseArray(size);
    System.arraycopy(keys, 0, clone.keys, 0, size);
    for (int i = 0; i < size; i++) {
      if (values[i] != null) {
        clone.values[i] = (UnknownFieldSet2) values[i].clone();
      }
    }
    clone.size = size;
    return clone;
  }

  @Override
  public final boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    if (!(o instanceof IntSparseArray)) {
      return false;
    }
    IntSparseArray other = (IntSparseArray) o;
    if (size != other.size) {
      return false;
    }
    for (int i = 0; i < size; i++) {
      if (keys[i] != other.keys[i]) {
        return false;
      }
    }
    for (int i = 0; i < size; i++) {
      if (!values[i].equals(other.values[i])) {
        return false;
      }
    }
    return true;
  }

  @Override
  public final int hashCode() {
    int result = 17;
    for (int i = 0; i < size; i++) {
      // Mixes each key with its value in slot order, so arrays that compare equal also hash equal.
      result = (result * 31 + keys[i]) * 31 + values[i].hashCode();
    }
    return result;
  }

  /**
   * Returns the index of the key, or the bitwise complement of the
   * insertion point when it is absent.
   */
  public final int binarySearch(int key) {
    int lo = 0;
    int hi = size - 1;
    while (lo <= hi) {
      int mid = (lo + hi) >>> 1;
      int midVal = keys[mid];
      if (midVal < key) {
        lo = mid + 1;
      } else if (midVal > key) {
        hi = mid - 1;
      } else {
        return mid;
      }
    }
    // The result is negative when the key is absent. For example, keys {2, 5} searched for 3 give
    // ~1, which is -2.
    return ~lo;
  }
}
