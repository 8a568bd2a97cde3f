package unnamed;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the crash-reporting SDK's initializer: it keeps the context and the kits it is
 * given; nothing is sent anywhere.
 */
public final class ConfigLoader {
    public static Context context;
    public static final List<Object> kits = new ArrayList<>();

    private ConfigLoader() {
    }

    public static void init(Context context, Object... kits) {
        ConfigLoader.context = context.getApplicationContext();
        for (Object kit : kits) {
            ConfigLoader.kits.add(kit);
        }
    }
}
