/*
 * Looks up the eleven views that MainLeftMenuFragment uses, by id in the given source view, and
 * assigns them to its fields, then sets the same fields to null on unbind. A missing id or a view
 * of the wrong type throws at bind time with a message naming the field, so the source view must
 * provide all eleven ids.
 */
package com.ralravel.tv.smartv.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;

import com.ralravel.tv.androidtv2.R;

import butterknife.internal.Utils;

public class MainLeftMenuFragment_ViewBinding implements Unbinder {
    public MainLeftMenuFragment target;

    public MainLeftMenuFragment_ViewBinding(MainLeftMenuFragment target, View source) {
        this.target = target;

        target.mainContainer = Utils.findRequiredViewAsType(source, R.id.mainContainer, "field 'mainContainer'", LinearLayout.class);
        target.mLlSearch = Utils.findRequiredViewAsType(source, R.id.ll_search, "field 'mLlSearch'", LinearLayout.class);
        target.mLlUser = Utils.findRequiredViewAsType(source, R.id.ll_user, "field 'mLlUser'", LinearLayout.class);
        target.mLlHome = Utils.findRequiredViewAsType(source, R.id.ll_home, "field 'mLlHome'", LinearLayout.class);
        target.ll_tv_show = Utils.findRequiredViewAsType(source, R.id.ll_tv_show, "field 'll_tv_show'", LinearLayout.class);
        target.ll_films = Utils.findRequiredViewAsType(source, R.id.ll_films, "field 'll_films'", LinearLayout.class);
        target.ll_animation = Utils.findRequiredViewAsType(source, R.id.ll_animation, "field 'll_animation'", LinearLayout.class);
        target.mLlMenu = Utils.findRequiredViewAsType(source, R.id.ll_menu, "field 'mLlMenu'", LinearLayout.class);
        target.mLlSetting = Utils.findRequiredViewAsType(source, R.id.ll_setting, "field 'mLlSetting'", LinearLayout.class);
        target.imvUserAvatar = Utils.findRequiredViewAsType(source, R.id.imvUserAvatar, "field 'imvUserAvatar'", ImageView.class);
        target.tvUserName = Utils.findRequiredViewAsType(source, R.id.tvUserName, "field 'tvUserName'", TextView.class);
    }

    @Override
    public void unbind() {
        MainLeftMenuFragment target = this.target;
        // target is dropped on the first call, so a second unbind throws. Only the fields are
        // cleared: the fragment's menuItems still holds its row views after this.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mainContainer = null;
        target.mLlSearch = null;
        target.mLlUser = null;
        target.mLlHome = null;
        target.ll_tv_show = null;
        target.ll_films = null;
        target.ll_animation = null;
        target.mLlMenu = null;
        target.mLlSetting = null;
        target.imvUserAvatar = null;
        target.tvUserName = null;
    }
}
