/*
 * Every field is final and set only by the constructor, so a different style means building a new
 * instance.
 */
package unnamed;

import android.graphics.Typeface;

/**
 * Colours, edge and typeface of subtitle text.
 */
public class SubtitleStyle {
    public final int textColor;
    public final int backgroundColor;
    public final int windowColor;
    public final int edgeType;
    public final int edgeColor;
    public final Typeface typeface;

    /**
     * The five int arguments must come in field order; the compiler cannot catch a swap.
     */
    public SubtitleStyle(int textColor, int backgroundColor, int windowColor, int edgeType, int edgeColor, Typeface typeface) {
        this.textColor = textColor;
        this.backgroundColor = backgroundColor;
        this.windowColor = windowColor;
        this.edgeType = edgeType;
        this.edgeColor = edgeColor;
        this.typeface = typeface;
    }
}
