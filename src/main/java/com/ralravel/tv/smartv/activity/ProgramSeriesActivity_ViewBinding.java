/*
 * Butter Knife view binding for ProgramSeriesActivity. The constructor finds the left menu, the
 * video list and the reverse button in the given root view and assigns them to the activity's
 * public fields, failing at once if any of them is missing or has the wrong type. unbind clears
 * those fields and its own target, so a second call throws IllegalStateException.
 */
package com.ralravel.tv.smartv.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.Unbinder;

import com.ralravel.tv.androidtv2.R;
import com.ralravel.tv.smartv.widget.TvRecyclerView;

import butterknife.internal.Utils;

public class ProgramSeriesActivity_ViewBinding implements Unbinder {
    public ProgramSeriesActivity target;

    public ProgramSeriesActivity_ViewBinding(ProgramSeriesActivity programSeriesActivity, View view) {
        this.target = programSeriesActivity;
        programSeriesActivity.mFrLeftMenu = Utils.findRequiredViewAsType(view, R.id.left_menu, "field 'mFrLeftMenu'", LinearLayout.class);
        programSeriesActivity.mRecyclerView = Utils.findRequiredViewAsType(view, R.id.mainList, "field 'mRecyclerView'", TvRecyclerView.class);
        programSeriesActivity.imgRevertList = Utils.findRequiredViewAsType(view, R.id.imgRevertList, "field 'imgRevertList'", ImageView.class);
    }

    @Override // butterknife.Unbinder
    public void unbind() {
        ProgramSeriesActivity programSeriesActivity = this.target;
        // A non-null target means the views are still bound.
        if (programSeriesActivity != null) {
            this.target = null;
            programSeriesActivity.mFrLeftMenu = null;
            programSeriesActivity.mRecyclerView = null;
            programSeriesActivity.imgRevertList = null;
            return;
        }
        throw new IllegalStateException("Bindings already cleared.");
    }
}
