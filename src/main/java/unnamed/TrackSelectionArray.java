/*
 * Wraps the given selections array without copying it; length caches its size, 0 when called with
 * no arguments.
 */
package unnamed;

/**
 * The track selection of each renderer.
 */
public class TrackSelectionArray {
    public final TrackSelection[] trackSelections;
    public final int length;

    public TrackSelectionArray(TrackSelection... trackSelections) {
        this.trackSelections = trackSelections;
        this.length = trackSelections.length;
    }
}
