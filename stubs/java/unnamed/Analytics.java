package unnamed;

import android.content.Context;

/**
 * Stand-in for the web-analytics SDK's entry point: it hands out trackers that keep their hits in
 * memory; nothing is sent anywhere.
 */
public final class Analytics {
    private static Analytics instance;
    public final Context context;

    private Analytics(Context context) {
        this.context = context;
    }

    public static synchronized Analytics getInstance(Context context) {
        if (instance == null) {
            instance = new Analytics(context.getApplicationContext());
        }
        return instance;
    }

    /** The tracker configured by the given XML resource (its tracking id is set later). */
    public Tracker newTracker(int configResId) {
        return new Tracker();
    }
}
