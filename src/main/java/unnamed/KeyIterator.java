/*
 * Iterates the owner's string list through the list's own iterator, forwarding hasNext and next.
 * remove always throws, so the list cannot be changed through this iterator.
 */
package unnamed;

import java.util.Iterator;

public final class KeyIterator implements Iterator {
    public final UnmodifiableStringList owner;
    public Iterator<String> delegate;

    public KeyIterator(UnmodifiableStringList owner) {
        this.owner = owner;
        this.delegate = this.owner.list.iterator();
    }

    @Override
    public final boolean hasNext() {
        return delegate.hasNext();
    }

    @Override
    public final Object next() {
        return delegate.next();
    }

    @Override
    public final void remove() {
        throw new UnsupportedOperationException();
    }
}
