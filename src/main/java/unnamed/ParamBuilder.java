/*
 * Collects non-null key/value parameters and remembers key order by last write. put throws
 * NullPointerException for a null key or value and moves a key that is put again to the end, so
 * putting a, b, a leaves keys [b, a]. getKeys returns an unmodifiable snapshot.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ParamBuilder {
    public final Map<String, Object> values = new HashMap<>();
    public final List<String> keys = new ArrayList<>();

    public ParamBuilder putLong(String key, long value) {
        return put(key, value);
    }

    public List<String> getKeys() {
        return Collections.unmodifiableList(new ArrayList<>(keys));
    }

    public final ParamBuilder put(String key, Object value) {
        if (key == null) {
            throw new NullPointerException();
        }
        if (value == null) {
            throw new NullPointerException();
        }
        values.put(key, value);
        keys.remove(key);
        keys.add(key);
        return this;
    }
}
