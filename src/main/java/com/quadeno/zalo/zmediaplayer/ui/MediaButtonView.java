/*
 * A TextView whose constructors replace its typeface with a font file loaded from the app's
 * bundled assets.
 */
package com.quadeno.zalo.zmediaplayer.ui;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

public class MediaButtonView extends TextView{
    public MediaButtonView(Context context) {
        // Passing null attributes keeps the font setup in one constructor.
        this(context, null);
    }

    public MediaButtonView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Running after super makes this font override any typeface set by XML attributes, and
        // each instance loads the asset again.
        setTypeface(Typeface.createFromAsset(this.getContext().getAssets(), "fonts/google-material-font-v2.2.0.1.original.ttf"));
    }
}
