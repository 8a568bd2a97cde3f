/*
 * The constructor reads a Builder; only maxCacheSize has a setter, so cacheDir and
 * maxDiskCacheSize are set by assigning the builder's public fields before building.
 */
package unnamed;

/**
 * Where and how much the player caches.
 */
public class CacheConfig {
    public final String cacheDir;
    public final long maxDiskCacheSize;
    public final int maxCacheSize;

    /**
     * Copies the values out, so later changes to the builder do not reach this config; unset
     * fields stay null or 0.
     */
    public CacheConfig(Builder builder) {
        this.cacheDir = builder.cacheDir;
        this.maxDiskCacheSize = builder.maxDiskCacheSize;
        this.maxCacheSize = builder.maxCacheSize;
    }

    public static class Builder {
        public String cacheDir;
        public long maxDiskCacheSize;
        public int maxCacheSize;

        public Builder setMaxCacheSize(int maxCacheSize) {
            this.maxCacheSize = maxCacheSize;
            return this;
        }
    }
}
