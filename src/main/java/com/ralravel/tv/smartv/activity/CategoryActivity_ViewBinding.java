/*
 * Binds the category screen's grid RecyclerView to CategoryActivity.mRecyclerView and clears that
 * field on unbind.
 */
package com.ralravel.tv.smartv.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;

import com.ralravel.tv.androidtv2.R;

import butterknife.internal.Utils;

public class CategoryActivity_ViewBinding implements Unbinder {
    public CategoryActivity target;

    public CategoryActivity_ViewBinding(CategoryActivity target, View source) {
        this.target = target;

        // Throws if the layout has no gridLayout view or that view is not a RecyclerView, naming
        // the field in the message.
        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.gridLayout, "field 'mRecyclerView'", RecyclerView.class);
    }

    @Override
    public void unbind() {
        CategoryActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mRecyclerView = null;
    }
}
