/*
 * Butter Knife view binding for SettingActivity. The constructor finds eight required views in the
 * given root (the settings grid, avatar and account-type images, name, expiry, user-info block,
 * about text and title) and stores them in the activity's public fields. It fails at once if any
 * id is missing or has another type. unbind nulls each field and the target reference.
 */
package com.ralravel.tv.smartv.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;

import com.ralravel.tv.androidtv2.R;

import butterknife.internal.Utils;

public class SettingActivity_ViewBinding implements Unbinder {
    public SettingActivity target;

    /**
     * Every lookup searches the passed root view, so that view must contain all eight ids.
     */
    public SettingActivity_ViewBinding(SettingActivity settingActivity, View view) {
        this.target = settingActivity;
        settingActivity.rvSettings = Utils.findRequiredViewAsType(view, R.id.rvSettings, "field 'rvSettings'", RecyclerView.class);
        settingActivity.imvUserAvatar = Utils.findRequiredViewAsType(view, R.id.imvUserAvatar, "field 'imvUserAvatar'", ImageView.class);
        settingActivity.mImgType = Utils.findRequiredViewAsType(view, R.id.mImgType, "field 'mImgType'", ImageView.class);
        settingActivity.tvUserName = Utils.findRequiredViewAsType(view, R.id.tvUserName, "field 'tvUserName'", TextView.class);
        settingActivity.tvVipExp = Utils.findRequiredViewAsType(view, R.id.tvVipExp, "field 'tvVipExp'", TextView.class);
        settingActivity.llUserInfo = Utils.findRequiredViewAsType(view, R.id.llUserInfo, "field 'llUserInfo'", RelativeLayout.class);
        settingActivity.tvAbout = Utils.findRequiredViewAsType(view, R.id.tvAbout, "field 'tvAbout'", TextView.class);
        settingActivity.tvSettingTitle = Utils.findRequiredViewAsType(view, R.id.tvSettingTitle, "field 'tvSettingTitle'", TextView.class);
    }

    @Override // butterknife.Unbinder
    public void unbind() {
        SettingActivity settingActivity = this.target;
        // A non-null target means the views are still bound. target is cleared before the fields,
        // so a second unbind call reaches the exception below.
        if (settingActivity != null) {
            this.target = null;
            settingActivity.rvSettings = null;
            settingActivity.imvUserAvatar = null;
            settingActivity.mImgType = null;
            settingActivity.tvUserName = null;
            settingActivity.tvVipExp = null;
            settingActivity.llUserInfo = null;
            settingActivity.tvAbout = null;
            settingActivity.tvSettingTitle = null;
            return;
        }
        throw new IllegalStateException("Bindings already cleared.");
    }
}
