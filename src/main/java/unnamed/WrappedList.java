/*
 * Protobuf-style list backed by a plain List, to which every read and write is delegated. Each
 * mutator calls ensureMutable before changing the backing list and then increments modCount.
 * EMPTY_LIST is a shared instance frozen with isMutable set to false.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

public final class WrappedList<E> extends ProtobufList<E> {
    public static final WrappedList<Object> EMPTY_LIST;
    public final List<E> list;

    static {
        WrappedList<Object> objectWrappedList = new WrappedList<>(new ArrayList<>(10));
        EMPTY_LIST = objectWrappedList;
        // The shared empty list is frozen right after it is built, so its mutators reach
        // ensureMutable with isMutable false.
        objectWrappedList.isMutable = false;
    }

    public WrappedList(List<E> list) {
        this.list = list;
    }

    @Override
    public final RandomAccessList mutableCopyWithCapacity(int capacity) {
        // A capacity below the current size is rejected; for example, 3 elements with capacity 2
        // throw.
        if (capacity < size()) {
            throw new IllegalArgumentException();
        }

        ArrayList<E> newList = new ArrayList<>(capacity);
        newList.addAll(list);
        // The copy wraps a new ArrayList, so the original list, frozen or not, is left untouched.
        return new WrappedList<>(newList);
    }

    @Override
    public final void add(int index, E element) {
        ensureMutable();
        list.add(index, element);
        modCount++;
    }

    @Override
    public final E get(int index) {
        return list.get(index);
    }

    @Override
    public final E remove(int index) {
        ensureMutable();
        E value = list.remove(index);
        modCount++;
        return value;
    }

    @Override
    public final E set(int index, E element) {
        ensureMutable();
        E originalValue = list.set(index, element);
        modCount++;
        return originalValue;
    }

    @Override
    public final int size() {
        return list.size();
    }
}
