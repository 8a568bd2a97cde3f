// Stand-in for the player library fork's SubtitleView: a TextView that shows the text of the cues
// it is given, with the style and size it is given.
package com.quadeno.android.exoplayer2.ui;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.TextView;

import java.util.List;

import unnamed.SubtitleStyle;

public class SubtitleView extends TextView {
    public float bottomPaddingFraction;

    public SubtitleView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Default style. */
    public void a() {
        setStyle(new SubtitleStyle(0xFFFFFFFF, 0xFF000000, 0, 0, 0, null));
    }

    /** Default text size. */
    public void b() {
        setTextSize(20f);
    }

    public void a(int unit, float size) {
        setTextSize(unit, size);
    }

    /** Shows the cues' text, one cue a line; null clears. */
    public void a(List cues) {
        setText(cues == null ? "" : TextUtils.join("\n", cues));
    }

    public void setBottomPaddingFraction(float fraction) {
        this.bottomPaddingFraction = fraction;
    }

    public void setStyle(SubtitleStyle style) {
        setTextColor(style.textColor);
        setBackgroundColor(style.backgroundColor);
        if (style.typeface != null) {
            setTypeface(style.typeface);
        }
    }
}
