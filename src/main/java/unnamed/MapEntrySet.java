/*
 * Presents a MutableMapField as a set of Map.Entry objects, so the map can be read and changed
 * through the Set API. Each operation goes straight to the map: contains compares the map's value
 * for the entry's key with the entry's value, remove and add check contains first, and iteration
 * is handed to MapEntryIterator.
 */
package unnamed;

import java.util.AbstractSet;
import java.util.Iterator;
import java.util.Map;

public class MapEntrySet extends AbstractSet {
    public final MutableMapField map;

    public MapEntrySet(MutableMapField mapFieldAdapter, Sentinel sentinelVar) {
        this.map = mapFieldAdapter;
    }

    @Override
    public boolean contains(Object obj) {
        Map.Entry<Comparable, Object> other = (Map.Entry) obj;
        Object value = this.map.get(other.getKey());
        Object value2 = other.getValue();
        // A null map value matches only a null entry value; otherwise equals decides.
        return value == value2 || (value != null && value.equals(value2));
    }

    @Override
    public boolean remove(Object obj) {
        Map.Entry<Comparable, Object> entry2 = (Map.Entry) obj;
        if (!contains(entry2)) {
            return false;
        }
        this.map.remove(entry2.getKey());
        return true;
    }

    @Override
    public void clear() {
        this.map.clear();
    }

    @Override
    public boolean add(Object obj) {
        Map.Entry<Comparable, Object> entry = (Map.Entry) obj;
        if (contains(entry)) {
            return false;
        }
        this.map.putEntry(entry.getKey(), entry.getValue());
        return true;
    }

    @Override
    public Iterator iterator() {
        return new MapEntryIterator(this.map, (Sentinel) null);
    }

    @Override
    public int size() {
        return this.map.size();
    }
}
