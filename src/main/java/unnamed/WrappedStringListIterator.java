/*
 * Read-only list iterator over the owner's delegate list, starting at a given index. Navigation
 * calls pass straight through to the delegate's iterator. add, remove and set always throw
 * UnsupportedOperationException, so the list cannot be changed through this iterator.
 */
package unnamed;

import java.util.ListIterator;

public final class WrappedStringListIterator implements ListIterator {
    public final UnmodifiableStringList owner;
    public ListIterator<String> delegate;
    public final int startIndex;

    public final void add(Object obj) {
        throw new UnsupportedOperationException();
    }

    public final boolean hasNext() {
        return this.delegate.hasNext();
    }

    public final boolean hasPrevious() {
        return this.delegate.hasPrevious();
    }

    public final Object next() {
        return (String) this.delegate.next();
    }

    public final int nextIndex() {
        return this.delegate.nextIndex();
    }

    public final Object previous() {
        return (String) this.delegate.previous();
    }

    public final int previousIndex() {
        return this.delegate.previousIndex();
    }

    public final void remove() {
        throw new UnsupportedOperationException();
    }

    public final void set(Object obj) {
        throw new UnsupportedOperationException();
    }

    /**
     * startIndex is passed to the owner's listIterator, so the first call to next returns the
     * element at that position.
     */
    public WrappedStringListIterator(UnmodifiableStringList unmodifiableStringList, int i) {
        this.owner = unmodifiableStringList;
        this.startIndex = i;
        this.delegate = this.owner.delegate.listIterator(this.startIndex);
    }
}
