/*
 * Subtitle source holding a URI and a label; every newly constructed track has its format set to
 * srt.
 */
package unnamed;

import android.net.Uri;

public class SubtitleTrack {
    public SubtitleTrack(Uri uri, String label) {
        this.uri = uri;
        this.label = label;
        this.format = "srt";
    }

    public Uri uri;
    public String label;
    public String format;
}
