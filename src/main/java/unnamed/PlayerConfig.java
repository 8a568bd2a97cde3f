/*
 * Settings are copied from a Builder whose public fields the caller sets before passing it to the
 * constructor. Later changes to the builder do not reach the config, but loadControl and
 * cacheConfig are shared references, not copies.
 */
package unnamed;

/**
 * Settings a player is built with.
 */
public class PlayerConfig {
    public final boolean preferCache;
    public final boolean autoPlay;
    public final BufferConfig loadControl;
    public final CacheConfig cacheConfig;

    public PlayerConfig(Builder builder) {
        this.preferCache = builder.preferCache;
        this.autoPlay = builder.autoPlay;
        this.loadControl = builder.loadControl;
        this.cacheConfig = builder.cacheConfig;
    }

    public static class Builder {
        public boolean preferCache;
        public boolean autoPlay;
        public BufferConfig loadControl;
        public CacheConfig cacheConfig;
    }
}
