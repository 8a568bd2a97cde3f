package unnamed;

/**
 * One SRT cue: its start and end time and its text.
 */
public class SubtitleCue {
    public TimeStamp startTime;
    public TimeStamp endTime;
    public String text;
}
