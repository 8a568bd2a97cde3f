// Stand-in for the player library fork's CacheSpan: when a cached span was last read.
package unnamed;

public class CacheEntry implements Comparable<CacheEntry> {
    public long position;
    public long lastAccessTimestamp;

    @Override
    public int compareTo(CacheEntry other) {
        return Long.compare(position, other.position);
    }
}
