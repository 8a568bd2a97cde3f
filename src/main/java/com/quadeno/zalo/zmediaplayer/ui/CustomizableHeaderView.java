/*
 * A header view that keeps HeaderInfoView's title, settings-button and visibility handling but
 * uses a different layout. HeaderInfoView's constructor calls initView, so the override here runs
 * during construction. It inflates customizable_header_view and fills the inherited titleView and
 * settingsButton fields from it.
 */
package com.quadeno.zalo.zmediaplayer.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import android.os.Build;

import com.ralravel.tv.androidtv2.R;

public class CustomizableHeaderView extends HeaderInfoView implements View.OnClickListener {


    /**
     * Runs from the base class's three-argument constructor, before anything in this class's
     * constructors. Its layout is used in place of header_view.
     */
    @Override
    public void initView(Context context) {
        // With a non-null root, inflate attaches the layout to this view and returns this view, so
        // the cast to RelativeLayout holds.
        RelativeLayout root = (RelativeLayout) LayoutInflater.from(context).inflate(R.layout.customizable_header_view, this);

        // Below API 23 the background is dithered and drawn on a software layer.
        try {
            if (Build.VERSION.SDK_INT < 23) {
                root.getBackground().setDither(true);
                root.setLayerType(LAYER_TYPE_SOFTWARE, null);
            }
        } catch (Exception e) {

        }

        LinearLayout leftElement = ((LinearLayout) findViewById(R.id.left_elements));
        LinearLayout rightElement = ((LinearLayout) findViewById(R.id.right_elements));


        // These are the inherited fields that setHeaderInfoName and setSettingButtonVisibility act
        // on. Clicks reach HeaderInfoView.onClick, since this class does not override it.
        titleView = findViewById(R.id.video_name);
        settingsButton =  findViewById(R.id.player_settings);
        settingsButton.setOnClickListener(this);
    }


    public CustomizableHeaderView(Context context) {
        this(context, null);
    }

    public CustomizableHeaderView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CustomizableHeaderView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
