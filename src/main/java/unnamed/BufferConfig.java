/*
 * Plain immutable holder; the constructor stores the three durations as given, without checking
 * their ranges or their order.
 */
package unnamed;

/**
 * Buffer settings of a player, in milliseconds.
 */
public class BufferConfig {
    public final int minBufferMs;
    public final int maxBufferMs;
    public final int bufferForPlaybackMs;

    public BufferConfig(int minBufferMs, int maxBufferMs, int bufferForPlaybackMs) {
        this.minBufferMs = minBufferMs;
        this.maxBufferMs = maxBufferMs;
        this.bufferForPlaybackMs = bufferForPlaybackMs;
    }
}
