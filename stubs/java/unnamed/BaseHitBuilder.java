package unnamed;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the web-analytics SDK's hit builder: collects a hit's fields.
 */
public class BaseHitBuilder<T extends BaseHitBuilder> {
    public final Map<String, String> fields = new HashMap<>();

    public T set(String key, String value) {
        fields.put(key, value);
        return (T) this;
    }

    public Map<String, String> build() {
        return new HashMap<>(fields);
    }
}
