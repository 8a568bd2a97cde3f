package unnamed;

/**
 * Shows the cue that is current, or hides the subtitle line.
 */
public interface SubtitleDisplay {
    void showSubtitle(SubtitleCue cue);

    void hideSubtitle();
}
