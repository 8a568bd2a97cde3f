package unnamed;

import android.content.Context;

/**
 * Player library switches, and the factory of the player.
 */
public class FeatureFlags {
    /** The ExoPlayer path (PlayerView) is off: VideoView uses its ZSurfaceView. */
    public static boolean useExoPlayer = false;
    public static boolean seekbarTint = true;
    public static CacheConfig cacheConfig;

    public static void initCache(CacheConfig config, Context context) {
        cacheConfig = config;
    }

    public static PlayerImpl createPlayer(Context context, PlayerConfig config) {
        return new PlayerImpl(context);
    }
}
