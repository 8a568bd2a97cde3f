package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.util.Log;

/**
 * Debug logging switches and the system bar sizes the player pads its controls with.
 * isEnabled tells whether this is the app's first launch, when the default settings are written.
 */
public final class Logger2 {
    public static boolean debug;

    private Logger2() {
    }

    public static void init() {
        debug = false;
    }

    /**
     * True only on the first launch: the first call records that the launch happened.
     */
    public static boolean isEnabled(Context context) {
        SharedPreferences prefs = context.getSharedPreferences("zingtv", Context.MODE_PRIVATE);
        if (prefs.getBoolean("first_launch_done", false)) {
            return false;
        }
        prefs.edit().putBoolean("first_launch_done", true).apply();
        return true;
    }

    public static void log() {
        if (debug) {
            Log.d("Logger2", "log");
        }
    }

    public static void logRetry() {
        if (debug) {
            Log.d("Logger2", "retry");
        }
    }

    public static int getStatusBarHeight() {
        return systemDimen("status_bar_height");
    }

    public static int getNavigationBarWidth() {
        return systemDimen("navigation_bar_width");
    }

    private static int systemDimen(String name) {
        Resources res = Resources.getSystem();
        int id = res.getIdentifier(name, "dimen", "android");
        return id > 0 ? res.getDimensionPixelSize(id) : 0;
    }
}
