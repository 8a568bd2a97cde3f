package unnamed;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the event-analytics SDK's custom event: a name and its params.
 */
public class TrackingEvent implements Loggable<TrackingEvent> {
    public final String name;
    public final Map<String, Object> params = new HashMap<>();

    public TrackingEvent(String name) {
        this.name = name;
    }

    public void put(String key, Number value) {
        params.put(key, value);
    }

    @Override
    public String toString() {
        return name + " " + params;
    }
}
