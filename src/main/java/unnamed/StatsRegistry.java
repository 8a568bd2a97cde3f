package unnamed;

import org.json.JSONArray;

/**
 * The latest playback statistics, shared process-wide, and the player config the player screen
 * built last.
 */
public class StatsRegistry {
    public static PlayerConfig playerConfig;
    public static int repeatCount;
    public static int playCount;
    public static int pauseCount;
    public static int errorCount;
    public static int bufferingCount;
    public static int changeLevelCount;
    public static int seekCount;
    public static int fullscreenCount;
    public static long startupLatency;
    public static long watchTime;
    public static long pauseTime;
    public static long bufferingTime;
    public static long sessionTime;
    public static long seekLatency;
    public static long playLatency;
    public static long sourceLatency;
    public static long duration;
    public static JSONArray watchHistory;
    public static String playbackName;
    public static String playbackType;
    public static String product;
    public static String playbackRedirector;
    public static String playbackSrc;
    public static String zdnServer;
    public static String level;
    public static int bufferSize;
    public static long cacheRead;
    public static long networkRead;
    public static long maxTcpSpeed;
    public static int isOnline;

    /** The statistics listener added to each new player (none is set in this app). */
    public static class Holder {
        public static PlayerEventAdapter listener;
    }
}
