/*
 * Binds the update dialog's title, message, positive and negative text views into UpdateActivity,
 * and nulls all four on unbind. Each lookup is required, so binding throws if the layout lacks one
 * of these ids or it has the wrong view type.
 */
package com.ralravel.tv.smartv.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;

import com.ralravel.tv.androidtv2.R;

import butterknife.internal.Utils;

public class UpdateActivity_ViewBinding implements Unbinder {
    private UpdateActivity target;

    public UpdateActivity_ViewBinding(UpdateActivity target, View source) {
        this.target = target;
        // required fields
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'tvTitle'", TextView.class);
        target.tvMessage = Utils.findRequiredViewAsType(source, R.id.tvMessage, "field 'tvMessage'", TextView.class);
        target.tvPos = Utils.findRequiredViewAsType(source, R.id.tvPos, "field 'tvPos'", TextView.class);
        target.tvNeg = Utils.findRequiredViewAsType(source, R.id.tvNeg, "field 'tvNeg'", TextView.class);
    }

    @Override
    public final void unbind() {
        UpdateActivity target = this.target;
        // The target is cleared on the first unbind, so calling unbind again throws instead of
        // silently doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvTitle = null;
        target.tvMessage = null;
        target.tvPos = null;
        target.tvNeg = null;
    }
}
