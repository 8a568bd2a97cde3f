package unnamed;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the event-analytics SDK: it keeps every tracked event in memory; nothing is sent
 * anywhere.
 */
public final class AnalyticsHub {
    private static final AnalyticsHub INSTANCE = new AnalyticsHub();
    public final List<Loggable> events = new ArrayList<>();

    private AnalyticsHub() {
    }

    public static AnalyticsHub getInstance() {
        return INSTANCE;
    }

    public synchronized void track(Loggable event) {
        events.add(event);
    }
}
