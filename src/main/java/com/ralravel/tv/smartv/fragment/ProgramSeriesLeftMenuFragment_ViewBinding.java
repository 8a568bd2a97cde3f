/*
 * Attaches the fragment's left menu LinearLayout from the given root view when constructed and
 * detaches it in unbind. Unbind may run once: a second call finds the target already cleared and
 * throws IllegalStateException.
 */
package com.ralravel.tv.smartv.fragment;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;

import com.ralravel.tv.androidtv2.R;

import butterknife.internal.Utils;

public class ProgramSeriesLeftMenuFragment_ViewBinding implements Unbinder {
    public ProgramSeriesLeftMenuFragment target;

    public ProgramSeriesLeftMenuFragment_ViewBinding(ProgramSeriesLeftMenuFragment target, View source) {
        this.target = target;

        target.mFrLeftMenu = Utils.findRequiredViewAsType(source, R.id.left_menu, "field 'mFrLeftMenu'", LinearLayout.class);
    }

    @Override
    public void unbind() {
        ProgramSeriesLeftMenuFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mFrLeftMenu = null;
    }
}
