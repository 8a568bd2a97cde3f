package unnamed;

import android.content.Context;

/**
 * Hook run from ZingTvApplication.attachBaseContext. The app's classes fit in one dex on every
 * supported host, so there is nothing to install.
 */
public final class ApplicationHelper {
    private ApplicationHelper() {
    }

    public static void attach(Context context) {
    }
}
