package unnamed;

import android.util.Log;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the crash-reporting SDK's exception logger: it keeps each exception and writes it
 * to the log; nothing is sent anywhere.
 */
public final class CrashReporter {
    public static final List<Throwable> logged = new ArrayList<>();

    private CrashReporter() {
    }

    public static void logException(Throwable t) {
        logged.add(t);
        Log.w("CrashReporter", t);
    }
}
