package unnamed;

import android.util.Log;

import java.util.Arrays;

/**
 * The player library's log helper: each call writes its tag and values to the Android log.
 */
public class Logger {

    public static void log(String tag, Object... args) {
        Log.d(tag, Arrays.deepToString(args));
    }

    public static void log(Object... args) {
        log("Logger", args);
    }

    public static void debug(String tag, Object... args) {
        Log.d(tag, Arrays.deepToString(args));
    }

    public static void info(String tag, Object... args) {
        Log.i(tag, Arrays.deepToString(args));
    }

    public static void error(String tag, Object... args) {
        Log.e(tag, Arrays.deepToString(args));
    }
}
