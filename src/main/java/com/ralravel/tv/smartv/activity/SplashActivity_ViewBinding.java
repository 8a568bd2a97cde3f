/*
 * Binds the splash layout's logo view into SplashActivity.imvLogo and clears it on unbind; binding
 * fails if the layout lacks img_logo.
 */
package com.ralravel.tv.smartv.activity;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;

import com.ralravel.tv.androidtv2.R;

import butterknife.internal.Utils;

public class SplashActivity_ViewBinding implements Unbinder {
    private SplashActivity target;

    public SplashActivity_ViewBinding(SplashActivity target, View source) {
        this.target = target;
        // required fields
        target.imvLogo = Utils.findRequiredViewAsType(source, R.id.img_logo, "field 'imvLogo'", ImageView.class);
    }

    @Override
    public final void unbind() {
        SplashActivity target = this.target;
        // The target is nulled on the first unbind, so a second unbind throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.imvLogo = null;
    }
}
