/*
 * Holds app settings as a Serializable object with public fields and defaults, plus nested
 * Serializable value classes for user, download, stats, item and playback data. Field initializers
 * run before the constructor body, so the constructor's values win over them. The constructor
 * creates stats, holder and playback but leaves userInfo and downloadInfo null. Static helpers
 * close streams without throwing and build the config file path.
 */
package unnamed;

import java.io.Closeable;
import java.io.File;
import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;

public class AppConfig implements Serializable {

    public static final long serialVersionUID = 1L;

    // Integer fields
    public int maxCacheSize = -1;
    public int connectTimeout;
    public int readTimeout = -1;
    public int maxConcurrent = 5;
    public int retryCount = 5;
    /**
     * 200 * 1024 * 1024 = 209,715,200 bytes, which still fits in an int.
     */
    public int maxDiskCacheSize = 200 * 1024 * 1024;
    public int sessionId;

    // String fields
    public String cachePath = "";
    public String proxyHost;
    public String userAgent = "";

    // Boolean fields
    public boolean enabled = true;
    public boolean wifiOnly = false;

    // Collection fields
    public ArrayList<String> excludedTypes = new ArrayList<>();

    // Nested objects
    public UserInfo userInfo;
    public DownloadInfo downloadInfo;
    public StatsBundle stats;
    public ItemHolder holder;
    public PlaybackState playback;

    // ==================== Inner Classes ====================

    // UserInfo
    public static class UserInfo implements Serializable {

        public boolean loggedIn = false;
        public String userId = "";
        public String userName = "";
        public String token = "";

        /**
         * Sets loggedIn to false again, the same value its initializer already gave it.
         */
        public UserInfo() {
            loggedIn = false;
        }
    }

    public static class DownloadInfo implements Serializable {

        public boolean completed;
        public String url;
        public String mimeType;
        public String fileName;
        public int progress;
        public String etag;
        public String md5;
        public String filePath;
    }

    public static class StatsBundle implements Serializable {

        /**
         * The StatsBundle constructor always creates this list, so a new bundle starts with an
         * empty, non-null list.
         */
        public ArrayList<IapItem> items;

        public StatsBundle() {
            items = new ArrayList<>();
        }
    }

    public static class ItemHolder implements Serializable {

        public HomeConfig basic;
        public PopupConfig detail;
    }

    public static class BaseItem implements Serializable {

        public String name;
        public String path;
        public boolean failed;
        public boolean finished;
    }


    public static class HomeConfig extends BaseItem {

    }

    public static class PopupConfig extends BaseItem {

        public String thumb;
        public String quality;
        public String url;
        public long duration;
        public String title;
    }


    public static class PlaybackState implements Serializable {

        public boolean paused;
        public boolean active;
        public long startTime;
        public long endTime;
    }


    // ==================== Constructor ====================
    public AppConfig() {
        // Replaces the -1 from the field initializer: 50 * 1024 * 1024 = 52,428,800 bytes.
        this.maxCacheSize = 50 * 1024 * 1024;
        this.connectTimeout = 5000;
        // Likewise replaces the -1 initializer, giving a read timeout of 10000.
        this.readTimeout = 10000;
        this.proxyHost = "";
        // Only these three nested objects are created here, so callers must null-check userInfo
        // and downloadInfo before use.
        this.stats = new StatsBundle();
        this.holder = new ItemHolder();
        this.playback = new PlaybackState();
    }

    // ==================== Static Methods ====================
    public static void closeQuietly(Closeable closeable) {
        // A null argument does nothing. Any Exception thrown by close is caught and its stack
        // trace printed, so a call from a finally block never throws a second exception.
        if (closeable != null) {
            try {
                closeable.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public static File getConfigFile() throws IOException {
        String cacheDir = AppPaths.CACHED_DIR;
        File dir = new File(cacheDir);
        // Only the directory tree is created here. The app_config file itself is not created, so
        // callers must create or check it.
        if (!dir.exists()) {
            dir.mkdirs();
        }

        String configPath = dir.getAbsolutePath() + File.separator + "app_config";
        File file = new File(configPath);

        return file;
    }

    // ==================== Setters ====================
    public void setCachePath(String path) {
        this.cachePath = path;
    }

    public void setUserAgent(String agent) {
        this.userAgent = agent;
    }

    public void setSessionId(int id) {
        this.sessionId = id;
    }

    public void setProxyHost(String host) {
        this.proxyHost = host;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public int getMaxConcurrent() {
        return this.maxConcurrent;
    }

    public void setRetryCount(int count) {
        this.retryCount = count;
    }

    public void setMaxConcurrent(int max) {
        this.maxConcurrent = max;
    }

    public void setWifiOnly(boolean wifiOnly) {
        this.wifiOnly = wifiOnly;
    }

    public void addExcludedTypes(String types) {
        // The text is split on every comma with no trimming, so "a, b" adds "a" and " b". Trailing
        // empty pieces are dropped by split. Pieces are appended after any existing entries and
        // duplicates are kept. A null argument throws NullPointerException.
        String[] parts = types.split(",");
        Collections.addAll(this.excludedTypes, parts);
    }

}
