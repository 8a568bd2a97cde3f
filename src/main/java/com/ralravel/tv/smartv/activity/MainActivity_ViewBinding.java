/*
 * Looks up five views of the main screen in the inflated layout, stores them on MainActivity's
 * fields, and clears them again in unbind.
 */
package com.ralravel.tv.smartv.activity;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import butterknife.Unbinder;

import com.ralravel.tv.androidtv2.R;

import butterknife.internal.Utils;

public class MainActivity_ViewBinding implements Unbinder {
    public MainActivity target;

    public MainActivity_ViewBinding(MainActivity target, View source) {
        this.target = target;

        target.mainFrame = Utils.findRequiredViewAsType(source, R.id.fr_main, "field 'mainFrame'", FrameLayout.class);
        // root_container is taken from the SDK's resource class rather than the app's, so that id
        // must exist in the inflated layout.
        target.rootContainer = Utils.findRequiredViewAsType(source, com.ralravel.zalo.zalosdk.R.id.root_container, "field 'rootContainer'", FrameLayout.class);
        target.subMenuGenre = Utils.findRequiredViewAsType(source, R.id.subMenuGenre, "field 'subMenuGenre'", FrameLayout.class);
        target.llSubGenreContainer = Utils.findRequiredViewAsType(source, R.id.llSubGenre, "field 'llSubGenreContainer'", LinearLayout.class);
        // hideBySearch is bound as a plain View, with no type check.
        target.hideBySearch = Utils.findRequiredView(source, R.id.hideBySearch, "field 'hideBySearch'");
    }

    @Override
    public void unbind() {
        MainActivity target = this.target;
        // A second unbind throws, because target was cleared by the first.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mainFrame = null;
        target.rootContainer = null;
        target.subMenuGenre = null;
        target.llSubGenreContainer = null;
        target.hideBySearch = null;
    }
}
