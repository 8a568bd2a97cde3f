/*
 * A key-value entry of a map field, ordered by key and equal to any Map.Entry with an equal key
 * and value. setValue runs the owning map's mutability check before writing.
 */
package unnamed;

import java.util.Map;

public final class MapEntry implements Comparable, Map.Entry {
    public final Comparable key;
    public final MutableMapField map;
    public Object value;

    public MapEntry(MutableMapField map, Comparable key, Object value) {
        this.map = map;
        this.key = key;
        this.value = value;
    }

    /**
     * Compares keys only; a null key or an argument that is not a MapEntry throws.
     */
    @Override
    public final int compareTo(Object other) {
        return this.key.compareTo(((MapEntry) other).key);
    }

    @Override
    public final boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        if (!(o instanceof Map.Entry)) {
            return false;
        }
        Map.Entry other = (Map.Entry) o;
        Comparable key = this.key;
        Object otherKey = other.getKey();
        if (key == null ? otherKey == null : key.equals(otherKey)) {
            Object value = this.value;
            Object otherValue = other.getValue();
            if (value == null ? otherValue == null : value.equals(otherValue)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public final Object getKey() {
        return this.key;
    }

    @Override
    public final Object getValue() {
        return this.value;
    }

    /**
     * XORs the key hash with the value hash, counting null as 0. This is the Map.Entry rule, so
     * equal entries from other maps hash alike.
     */
    @Override
    public final int hashCode() {
        int keyHashCode = this.key == null ? 0 : this.key.hashCode();
        if (this.value != null) {
            return keyHashCode ^ this.value.hashCode();
        }
        return keyHashCode;
    }

    @Override
    public final Object setValue(Object value) {
        MutableMapField mutableMapField = this.map;
        // If this check throws, the stored value is left unchanged.
        MutableMapField.checkMutable(mutableMapField);
        Object oldValue = this.value;
        this.value = value;
        return oldValue;
    }

    @Override
    public final String toString() {
        String keyString = String.valueOf(this.key);
        String valueString = String.valueOf(this.value);
        // The first argument is the exact length: key "a" and value "1" give 1 + 1 + 1 = 3 for
        // "a=1".
        return StringUtils.concat((valueString.length() + 1) + keyString.length(), keyString, "=", valueString);
    }
}
