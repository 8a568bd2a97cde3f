// Stand-in for the player library fork's cache helper that drops every span of one key.
package unnamed;

public class CacheEvictor2 {
    public static void remove(CacheStorage cache, String key) {
        cache.removeSpans(key);
    }
}
