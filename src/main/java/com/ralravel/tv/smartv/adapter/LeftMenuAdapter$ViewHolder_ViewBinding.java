/*
 * Binds a left menu row's title text and image into LeftMenuAdapter.ViewHolder and clears both on
 * unbind. Each lookup is required, so a row layout missing tv_title or img fails when the holder
 * is created. A second unbind throws because the target has already been nulled.
 */
package com.ralravel.tv.smartv.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;

import com.ralravel.tv.androidtv2.R;

import butterknife.internal.Utils;

public class LeftMenuAdapter$ViewHolder_ViewBinding implements Unbinder {
    private LeftMenuAdapter.ViewHolder target;

    public LeftMenuAdapter$ViewHolder_ViewBinding(LeftMenuAdapter.ViewHolder target, View source) {
        this.target = target;
        // required fields
        target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
        target.mImg = Utils.findRequiredViewAsType(source, R.id.img, "field 'mImg'", ImageView.class);
    }

    @Override
    public final void unbind() {
        LeftMenuAdapter.ViewHolder target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mTvTitle = null;
        target.mImg = null;
    }
}
