/*
 * Wraps an iterator over map entries and returns each entry unchanged. The exception is an entry
 * whose value is a LazyField, which is returned wrapped in a new LazyEntry. remove is passed
 * straight to the wrapped iterator.
 */
package unnamed;

import java.util.Iterator;
import java.util.Map;

public final class LazyEntryIterator<K> implements Iterator<Object> {
  public Iterator<Map.Entry<K, Object>> iterator;

  public LazyEntryIterator(Iterator<Map.Entry<K, Object>> iterator) {
    this.iterator = iterator;
  }

  @Override
  public final boolean hasNext() {
    return iterator.hasNext();
  }

  @Override
  public final Object next() {
    Map.Entry<K, Object> entry = iterator.next();
    if (entry.getValue() instanceof LazyField) {
      return new LazyEntry<K>(entry, null);
    }
    return entry;
  }

  @Override
  public final void remove() {
    iterator.remove();
  }
}
