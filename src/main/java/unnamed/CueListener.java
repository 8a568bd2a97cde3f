package unnamed;

import java.util.List;

/**
 * Receives the subtitle cues to show now.
 */
public interface CueListener {
    void onCues(List cues);
}
