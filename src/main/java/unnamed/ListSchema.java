/*
 * Reads, freezes and merges list-valued fields of a message object, reaching each field by a raw
 * offset through UnsafeAccess. mutableListAt is the shared step: when needed, it replaces the list
 * stored at the offset with a writable one and writes it back. getList and putObject both go
 * through it. clearField works the other way, leaving the stored list immutable by wrapping,
 * copying or flagging it.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class ListSchema extends FieldAccessor {

    /**
     * Runtime class of the JDK unmodifiable-list wrapper, used to spot lists that are already
     * frozen.
     */
    public static final Class<?> unmodifiableListClass = Collections.unmodifiableList(Collections.emptyList()).getClass();

    public ListSchema(SchemaFactory factory) {
        // The factory argument is ignored and the parent receives null.
        super(null);
    }

    @Override
    public final <L> List<L> getList(Object message, long offset) {
        return mutableListAt(message, offset, 10);
    }

    @Override
    public final void clearField(Object message, long offset) {
        List list = (List) UnsafeAccess.getObject(message, offset);
        List unmodifiableList;
        if (list instanceof ItemList) {
            unmodifiableList = ((ItemList) list).copy();
        } else if (unmodifiableListClass.isAssignableFrom(list.getClass())) {
            return;
        } else {
            // Protobuf-style lists are frozen in place by clearing isMutable rather than being
            // wrapped, so the stored reference stays the same.
            if (list instanceof RandomAccessMarker && list instanceof RandomAccessList) {
                ProtobufList<?> protobufList = (ProtobufList<?>) list;
                if (protobufList.isMutable) {
                    protobufList.isMutable = false;
                }
                return;
            } else {
                unmodifiableList = Collections.unmodifiableList(list);
            }
        }

        UnsafeAccess.setObject(message, offset, unmodifiableList);
    }

    @SuppressWarnings("unchecked")
    public static <L> List<L> mutableListAt(Object message, long offset, int extraCapacity) {
        List list = (List) UnsafeAccess.getObject(message, offset);
        // An empty list is never copied; it is replaced by a new list of the matching kind, with
        // extraCapacity room, and stored back.
        if (list.isEmpty()) {
            if (list instanceof ItemList) {
                list = new LazyStringList(extraCapacity);
            } else if (list instanceof RandomAccessMarker && list instanceof RandomAccessList) {
                list = ((RandomAccessList) list).mutableCopyWithCapacity(extraCapacity);
            } else {
                list = new ArrayList<>(extraCapacity);
            }
            UnsafeAccess.setObject(message, offset, list);
        } else {
            List copy;
            // A frozen JDK wrapper is copied into an ArrayList; for example, 3 elements with
            // extraCapacity 10 give capacity 13.
            if (unmodifiableListClass.isAssignableFrom(list.getClass())) {
                ArrayList newList = new ArrayList<>(list.size() + extraCapacity);
                newList.addAll(list);
                copy = newList;
            } else if (list instanceof UnmodifiableStringList) {
                LazyStringList lazyList = new LazyStringList(list.size() + extraCapacity);
                UnmodifiableStringList unmodifiableStringList = (UnmodifiableStringList) list;
                lazyList.addAll(lazyList.size(), unmodifiableStringList);
                copy = lazyList;

            } else if (list instanceof RandomAccessMarker && list instanceof RandomAccessList) {
                RandomAccessList protobufList = (RandomAccessList) list;
                // A protobuf list that is already mutable is returned as is; only a frozen one is
                // copied.
                if (!((ProtobufList<?>) protobufList).isMutable) {
                    copy = protobufList.mutableCopyWithCapacity(list.size() + extraCapacity);
                } else {
                    return list;
                }
            } else {
                // Any other non-empty list is returned unchanged and not stored back.
                return list;
            }
            list = copy;
            UnsafeAccess.setObject(message, offset, copy);
        }
        return list;
    }

    @Override
    @SuppressWarnings("unchecked")
    public final <E> void putObject(final Object target, final Object source, final long offset) {
        List<E> theirs = (List<E>) UnsafeAccess.getObject(source, offset);
        // The target list is made writable, with room for every source element, before merging.
        List<E> mine = mutableListAt(target, offset, theirs.size());

        int size = mine.size();
        int theirSize = theirs.size();
        // Elements are appended only when both lists are non-empty.
        if (size > 0 && theirSize > 0) {
            mine.addAll(theirs);
        }

        // If the target was empty, the source list object itself is stored in the target, and the
        // list made at the start is discarded. For example, an empty target and a 2-element source
        // end up sharing one instance.
        if (size > 0) {
            theirs = mine;
        }
        UnsafeAccess.setObject(target, offset, theirs);
    }

}
