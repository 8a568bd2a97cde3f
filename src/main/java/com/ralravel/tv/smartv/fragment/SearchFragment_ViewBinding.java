/*
 * Wires a SearchFragment to its layout. The constructor looks up each required view in the source
 * root by id, stores it in the fragment's fields, and sends clicks on the voice image to the
 * fragment's onClick. Unbind reverses this once, nulling the fields and removing the click
 * listener; a second unbind throws IllegalStateException.
 */
package com.ralravel.tv.smartv.fragment;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ralravel.tv.androidtv2.R;
import com.ralravel.tv.smartv.widget.HorizontalLockedScrollView;
import com.ralravel.tv.smartv.widget.ZKeyboardView;

public class SearchFragment_ViewBinding implements Unbinder {
  public SearchFragment target;

  /**
   * Kept so unbind can still remove the click listener after the fragment's mImgVoice field has
   * been nulled.
   */
  public View voiceView;

  public SearchFragment_ViewBinding(final SearchFragment target, View source) {
    this.target = target;

    target.mFrSearchRoot = Utils.findRequiredViewAsType(source, R.id.fr_searchRoot, "field 'mFrSearchRoot'", FrameLayout.class);
    target.mTvSearchContent = Utils.findRequiredViewAsType(source, R.id.tv_contentSearch, "field 'mTvSearchContent'", TextView.class);
    // The voice image is found as a plain View first, so the same instance both fills the
    // ImageView field and carries the click listener.
    View view = Utils.findRequiredView(source, R.id.img_voice, "field 'mImgVoice' and method 'onClick'");
    target.mImgVoice = Utils.castView(view, R.id.img_voice, "field 'mImgVoice'", ImageView.class);
    voiceView = view;
    // The debouncing listener drops repeat clicks that arrive before it re-enables itself, then
    // forwards the click to the fragment.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mHorizontalScrollView = Utils.findRequiredViewAsType(source, R.id.historyScrollView, "field 'mHorizontalScrollView'", HorizontalLockedScrollView.class);
    target.mLlHistorySearch = Utils.findRequiredViewAsType(source, R.id.ll_history, "field 'mLlHistorySearch'", LinearLayout.class);
    target.mainList = Utils.findRequiredViewAsType(source, R.id.mainList, "field 'mainList'", LinearLayout.class);
    target.tvError = Utils.findRequiredViewAsType(source, R.id.tv_error_search, "field 'tvError'", TextView.class);
    target.backgroundSearch = Utils.findRequiredView(source, R.id.backgroundSearch, "field 'backgroundSearch'");
    target.mKeyboardContainer = Utils.findRequiredViewAsType(source, R.id.keyboardContainer, "field 'mKeyboardContainer'", FrameLayout.class);
    target.mZKeyBoardView = Utils.findRequiredViewAsType(source, R.id.zKeyboardView, "field 'mZKeyBoardView'", ZKeyboardView.class);
  }

  @Override
  public void unbind() {
    SearchFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target before the fields are nulled makes any later unbind fail the check above.
    this.target = null;

    target.mFrSearchRoot = null;
    target.mTvSearchContent = null;
    target.mImgVoice = null;
    target.mHorizontalScrollView = null;
    target.mLlHistorySearch = null;
    target.mainList = null;
    target.tvError = null;
    target.backgroundSearch = null;
    target.mKeyboardContainer = null;
    target.mZKeyBoardView = null;

    voiceView.setOnClickListener(null);
    voiceView = null;
  }
}
