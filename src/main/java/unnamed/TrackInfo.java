/*
 * Plain holder for one track's label, group and index positions, type and format.
 */
package unnamed;

import com.quadeno.android.exoplayer2.Format;

public class TrackInfo {
    public String label;
    public int trackGroup;
    public int trackIndex;
    public int trackType;
    public Format format;
}
