package unnamed;

import java.io.Serializable;
import java.util.List;

/**
 * Tracking URLs to call once playback reaches a position, in seconds.
 */
public class ProgressPoint implements Serializable {
    public static final long serialVersionUID = 1L;
    public int seconds;
    public List<String> urls;
    public boolean tracked;
}
