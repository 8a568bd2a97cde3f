/*
 * Binds the R.id.gridLayout RecyclerView and the R.id.tvTitle TextView from the source view into
 * the activity's fields at construction. unbind nulls both fields and drops the target; a second
 * unbind call throws IllegalStateException.
 */
package com.ralravel.tv.smartv.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;

import com.ralravel.tv.androidtv2.R;

import butterknife.internal.Utils;

public class PersonalViewMoreActivity_ViewBinding implements Unbinder {
  public PersonalViewMoreActivity target;

  public PersonalViewMoreActivity_ViewBinding(PersonalViewMoreActivity target, View source) {
    this.target = target;

    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.gridLayout, "field 'mRecyclerView'", RecyclerView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'tvTitle'", TextView.class);
  }

  @Override
  public void unbind() {
    PersonalViewMoreActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerView = null;
    target.tvTitle = null;
  }
}
