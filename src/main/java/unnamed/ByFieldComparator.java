/*
 * Orders SortEntry objects ascending by sortKey, returning their difference cast to int; the
 * constructor ignores its argument.
 */
package unnamed;

import java.util.Comparator;

public class ByFieldComparator implements Comparator {
    public ByFieldComparator(EntryCollection outerClass) {
    }

    @Override
    public int compare(Object t1, Object t2) {
        EntryCollection.SortEntry first = (EntryCollection.SortEntry) t1;
        EntryCollection.SortEntry second = (EntryCollection.SortEntry) t2;
        return (int) (first.sortKey - second.sortKey);
    }
}
