/*
 * A List marked RandomAccess that adds tail, which returns another RandomAccessList for a given
 * index.
 */
package unnamed;

import java.util.List;
import java.util.RandomAccess;

public interface RandomAccessList<E> extends List<E>, RandomAccess {
    RandomAccessList<E> tail(int index);
}
