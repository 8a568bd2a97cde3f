package unnamed;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the web-analytics SDK's tracker: fields set on it carry over to every later hit,
 * and each sent hit is kept, merged with those fields, in hits.
 */
public class Tracker {
    public boolean enabled;
    public final Map<String, String> fields = new HashMap<>();
    public final List<Map<String, String>> hits = new ArrayList<>();

    public void set(String key, String value) {
        fields.put(key, value);
    }

    public void send(Map<String, String> hit) {
        if (enabled) {
            Map<String, String> merged = new HashMap<>(fields);
            merged.putAll(hit);
            hits.add(merged);
        }
    }
}
