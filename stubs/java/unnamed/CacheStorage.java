// Stand-in for the player library fork's media cache (SimpleCache), as MediaUtils sees it: its
// keys and the cached spans of each key. The app's player caches nothing, so nothing creates one.
package unnamed;

import java.util.Set;
import java.util.TreeSet;

public interface CacheStorage extends CacheInterface {
    Set<String> getKeys();

    TreeSet<CacheEntry> getCachedSpans(String key);

    void removeSpans(String key);
}
