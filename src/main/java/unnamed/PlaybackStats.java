/*
 * Holds the counters, durations and descriptive strings of one playback session as public fields.
 * It has no logic of its own: counts and times start at zero, and strings and watchHistory start
 * as null until the tracker fills them in.
 */
package unnamed;

import org.json.JSONArray;

/**
 * Statistics of one playback session, gathered by PlaybackTracker.
 */
public class PlaybackStats {
    /**
     * Each count is a running tally of events in the session.
     */
    public int repeatCount;
    public int playCount;
    public int pauseCount;
    public int errorCount;
    public int bufferingCount;
    public int changeLevelCount;
    public int seekCount;
    public int fullscreenCount;
    /** Integer.MAX_VALUE until a startup latency is reported; the smallest report is kept. */
    public long startupLatency = Integer.MAX_VALUE;
    /**
     * Durations are stored as longs.
     */
    public long watchTime;
    public long pauseTime;
    public long bufferingTime;
    public long sessionTime;
    public long seekLatency;
    public long playLatency;
    public long sourceLatency;
    public long duration;
    /**
     * Stays null until it is assigned; readers must check for null.
     */
    public JSONArray watchHistory;
    public String playbackName;
    public String playbackType;
    public String product;
    public String playbackRedirector;
    public String playbackSrc;
    public String zdnServer;
    public String level;
    public int bufferSize;
    public long cacheRead;
    public long networkRead;
    public long maxTcpSpeed;
    public int isOnline;
    public String userId;
    public int errorCode;
    public long dateTime;
    public String sdkInfo;
    public String errorString;
    public String deviceId;
    public int bufferException;
    public String ipSource;
    public String ipRedirect;
    public String headersResponse;
}
