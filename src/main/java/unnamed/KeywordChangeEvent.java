package unnamed;

/**
 * Posted by ZKeyboardView each time the typed text changes; SearchFragment shows the text.
 */
public class KeywordChangeEvent {
    public final CharSequence text;

    public KeywordChangeEvent(CharSequence text) {
        this.text = text;
    }
}
