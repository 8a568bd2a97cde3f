package unnamed;

import java.util.AbstractList;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;
import java.util.RandomAccess;

/**
 * Implementation of {@link ItemList} which wraps another implementation and throws
 * {@link UnsupportedOperationException} on any method that would modify the list.
 */
public final class UnmodifiableStringList extends AbstractList<String>
    implements ItemList, RandomAccess {

  public final ItemList delegate;

  public UnmodifiableStringList(ItemList delegate) {
    this.delegate = delegate;
  }

  @Override
  public String get(int index) {
    // Each delegate element must be a String, or this cast throws ClassCastException.
    return (String) delegate.get(index);
  }

  @Override
  public Object getItem(int index) {
    return delegate.getItem(index);
  }

  @Override
  public Iterator<String> iterator() {
    // Iteration is built over this wrapper, not the delegate.
    return new KeyIterator(this);
  }

  @Override
  public ListIterator<String> listIterator(final int index) {
    return new WrappedStringListIterator(this,index);
  }

  @Override
  public int size() {
    return delegate.size();
  }

  @Override
  public void addItem(ByteString element) {
    // Adding is always rejected.
    throw new UnsupportedOperationException();
  }

  @Override
  public List<?> toList() {
    return delegate.toList();
  }

  @Override
  public ItemList copy() {
    // The wrapper still reflects any later changes made through the delegate.
    return this; // Since immutable, we can return ourselves
  }
}
