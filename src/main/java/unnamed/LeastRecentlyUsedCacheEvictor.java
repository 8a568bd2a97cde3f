/*
 * Evicts the least recently touched entries. A TreeSet keeps them oldest first, and the oldest are
 * removed from a DiskCache while the tracked bytes plus any requested space exceed maxBytes. The
 * two-argument a adds an entry and evicts at once.
 */
package unnamed;

import java.util.Comparator;
import java.util.TreeSet;

/**
 * 缓存清理机制的实现：lru算法
 */
public final class LeastRecentlyUsedCacheEvictor implements pn0, Comparator<CacheEntry> {

    public final long maxBytes;
    public final TreeSet<CacheEntry> spans;
    public long currentSize;

    public LeastRecentlyUsedCacheEvictor(long maxBytes) {
        this.maxBytes = maxBytes;
        this.spans = new TreeSet<>(this);
    }

    public void a() {
        // Do nothing.
    }

    public void a(CacheInterface cache, CacheEntry CacheEntry) {
        spans.add(CacheEntry);
        currentSize += CacheEntry.length;
        evictUntil(cache, 0);
    }

    @Override
    public int compare(CacheEntry lhs, CacheEntry rhs) {
        long lastTouchTimestampDelta = lhs.lastTouchTimestamp - rhs.lastTouchTimestamp;
        // Falling back to compareTo keeps entries with equal timestamps distinct, since the
        // TreeSet drops any element that compares as 0 to one already held.
        if (lastTouchTimestampDelta == 0) {
            // Use the standard compareTo method to break the tie.
            return lhs.compareTo(rhs);
        }
        return lhs.lastTouchTimestamp < rhs.lastTouchTimestamp ? -1 : 1;
    }

    /**
     * 机存的缓存是否超过限制机型管理
     */
    public final void evictUntil(CacheInterface cache, long requiredSpace) {
        // Example: with maxBytes 100 and 90 tracked, adding an entry of 30 makes 120, so entries
        // are evicted until at most 100 remain or the set is empty. The cache must be a DiskCache,
        // or the cast below throws.
        while (currentSize + requiredSpace > maxBytes && !spans.isEmpty()) {
            try {
                CacheEntry oldest = spans.pollFirst();
                // The size drops before removeSpan runs, so a failed removal is logged and still
                // counted as freed.
                currentSize -= oldest.length;
                ((DiskCache) cache).removeSpan(oldest);
            } catch (CacheInterface.CacheException e) {
                Logger.error("LeastRecentlyUsedCacheEvictor", "error: " + e.getMessage());
            }
        }
    }

}
