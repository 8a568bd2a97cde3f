/*
 * Binds HomeFragment's three view fields to views looked up by id in the given source view, and
 * sets them back to null on unbind. A missing id or a view of the wrong type throws at bind time
 * with a message naming the field, so the source must contain root, scroll_view and mainList.
 */
package com.ralravel.tv.smartv.fragment;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import butterknife.Unbinder;

import com.ralravel.tv.androidtv2.R;
import com.ralravel.tv.smartv.widget.VerticalLockedScrollView;

import butterknife.internal.Utils;

public class HomeFragment_ViewBinding implements Unbinder {
    public HomeFragment target;

    public HomeFragment_ViewBinding(HomeFragment target, View source) {
        this.target = target;

        target.mRoot = Utils.findRequiredViewAsType(source, R.id.root, "field 'mRoot'", FrameLayout.class);
        target.mScrollView = Utils.findRequiredViewAsType(source, R.id.scroll_view, "field 'mScrollView'", VerticalLockedScrollView.class);
        target.mMainList = Utils.findRequiredViewAsType(source, R.id.mainList, "field 'mMainList'", LinearLayout.class);
    }

    @Override
    public void unbind() {
        HomeFragment target = this.target;
        // target is dropped on the first call, so a second unbind throws instead of clearing
        // fields twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mRoot = null;
        target.mScrollView = null;
        target.mMainList = null;
    }
}
