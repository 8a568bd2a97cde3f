/*
 * A RelativeLayout header for the player with a title text and a settings button. The
 * three-argument constructor, which the other two reach, calls initView. initView inflates the
 * layout into this view and stores the two children in public fields. setHeaderInfoName and
 * setSettingButtonVisibility then work on those fields. Subclasses swap the layout by overriding
 * initView, which runs inside this constructor.
 */
package com.quadeno.zalo.zmediaplayer.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import android.os.Build;

import com.ralravel.tv.androidtv2.R;
import unnamed.SettingsListener;

public class HeaderInfoView extends RelativeLayout implements View.OnClickListener {


    /**
     * Set in initView. setHeaderInfoName uses it without a null check, so the layout must contain
     * video_name.
     */
    public TextView titleView;
    public View settingsButton;

    public void initView(Context context) {
        RelativeLayout root = (RelativeLayout) LayoutInflater.from(context).inflate(R.layout.header_view, this);

        // Below API 23 the background is dithered and drawn on a software layer.
        try {
            if (Build.VERSION.SDK_INT < 23) {
                root.getBackground().setDither(true);
                root.setLayerType(LAYER_TYPE_SOFTWARE, null);
            }
        } catch (Exception e) {

        }

        titleView = findViewById(R.id.video_name);
        settingsButton =  findViewById(R.id.player_settings);
        // setOnClickListener on a missing player_settings view throws during construction, so the
        // layout must provide it.
        settingsButton.setOnClickListener(this);
    }

    public TextView getTitleView() {
        return titleView;
    }

    @Override
    public void onClick(View v) {
        View settingsButton = this.settingsButton;
    }

    public HeaderInfoView(Context context) {
        this(context, null);
    }

    public HeaderInfoView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HeaderInfoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Calling an overridable method here means a subclass override runs before the subclass's
        // own constructor body and field initializers.
        initView(context);
    }

    public void setHeaderInfoName(String s) {
        titleView.setText(s);
    }

    public void setSettingsListener(SettingsListener mSettingListener) {
    }

    /**
     * visibility is passed unchanged to View.setVisibility. The null check skips the call while no
     * settings button is stored.
     */
    public void setSettingButtonVisibility(int visibility) {
        if (settingsButton != null) {
            settingsButton.setVisibility(visibility);
        }
    }
}
