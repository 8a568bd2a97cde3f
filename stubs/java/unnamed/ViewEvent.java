package unnamed;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the event-analytics SDK's content-view event.
 */
public class ViewEvent implements Loggable<ViewEvent> {
    public final Map<String, String> properties = new HashMap<>();

    @Override
    public String toString() {
        return "view " + properties;
    }
}
