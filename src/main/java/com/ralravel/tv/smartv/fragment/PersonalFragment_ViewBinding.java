/*
 * Binds PersonalFragment's view fields to views found by id in the inflated layout, and clears
 * them again on unbind. The constructor fills each field with ButterKnife's Utils.findRequiredView
 * or findRequiredViewAsType, which throw when an id is missing or the view has the wrong type.
 * unbind nulls the same fields and the fragment reference, so a second unbind throws
 * IllegalStateException.
 */
package com.ralravel.tv.smartv.fragment;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.Unbinder;

import com.ralravel.tv.smartv.widget.TvRecyclerView;
import com.ralravel.tv.androidtv2.R;

import butterknife.internal.Utils;

public class PersonalFragment_ViewBinding implements Unbinder {
    /**
     * Set to null in unbind; a null value marks the binding as already released.
     */
    public PersonalFragment fragment;

    public PersonalFragment_ViewBinding(PersonalFragment target, View source) {
        this.fragment = target;
        target.rootContainer = Utils.findRequiredViewAsType(source, R.id.root_container, "field 'rootContainer'", FrameLayout.class);
        target.subMenu = Utils.findRequiredView(source, com.ralravel.tv.androidtv2.R.id.subMenu, "field 'subMenu'");
        target.mainContainer = Utils.findRequiredViewAsType(source, com.ralravel.tv.androidtv2.R.id.mainContainer, "field 'mainContainer'", ViewGroup.class);
        target.tvCurrentLoad = Utils.findRequiredViewAsType(source, com.ralravel.tv.androidtv2.R.id.tvCurrentLoad, "field 'tvCurrentLoad'", TextView.class);
        target.tvContent = Utils.findRequiredViewAsType(source, com.ralravel.tv.androidtv2.R.id.tvContent, "field 'tvContent'", TextView.class);
        target.rvMain = Utils.findRequiredViewAsType(source, com.ralravel.tv.androidtv2.R.id.rvMain, "field 'rvMain'", TvRecyclerView.class);
        target.tvHistory = Utils.findRequiredViewAsType(source, com.ralravel.tv.androidtv2.R.id.tvHistory, "field 'tvHistory'", TextView.class);
        target.tvSubscription = Utils.findRequiredViewAsType(source, com.ralravel.tv.androidtv2.R.id.tvSubscription, "field 'tvSubscription'", TextView.class);

        target.tvLogout = Utils.findRequiredViewAsType(source, com.ralravel.tv.androidtv2.R.id.tvLogout, "field 'tvLogout'", TextView.class);
    }

    @Override
    public void unbind() {
        PersonalFragment target = this.fragment;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        } else {
            // The reference is cleared first, then every field set in the constructor, so fragment
            // code running after onDestroyView finds null views.
            this.fragment = null;
            target.rootContainer = null;
            target.subMenu = null;
            target.mainContainer = null;
            target.tvCurrentLoad = null;
            target.tvContent = null;
            target.rvMain = null;
            target.tvHistory = null;
            target.tvSubscription = null;
            target.tvLogout = null;
        }
    }
}
