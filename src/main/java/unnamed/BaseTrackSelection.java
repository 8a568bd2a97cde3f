package unnamed;

import com.quadeno.android.exoplayer2.Format;

/**
 * A track selection holding the selected track indices and their formats.
 */
public class BaseTrackSelection implements TrackSelection {
    public int[] tracks = new int[0];
    public Format[] formats = new Format[0];
}
