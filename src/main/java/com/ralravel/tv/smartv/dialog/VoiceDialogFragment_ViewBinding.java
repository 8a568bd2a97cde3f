/*
 * Binds the three views of VoiceDialogFragment from the inflated dialog layout and clears them
 * again. The constructor, run through ButterKnife.bind, looks up each id and throws if a view is
 * missing or of the wrong type. unbind sets the fields back to null and may run only once.
 */
package com.ralravel.tv.smartv.dialog;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ralravel.tv.androidtv2.R;

public class VoiceDialogFragment_ViewBinding implements Unbinder {
  public VoiceDialogFragment target;

  public VoiceDialogFragment_ViewBinding(VoiceDialogFragment target, View source) {
    this.target = target;

    target.mTvLanguage = Utils.findRequiredViewAsType(source, R.id.tv_language, "field 'mTvLanguage'", TextView.class);
    target.mTvVoiceSetting = Utils.findRequiredViewAsType(source, R.id.tv_voice_setting, "field 'mTvVoiceSetting'", TextView.class);
    target.mImgVoiceBg = Utils.findRequiredViewAsType(source, R.id.img_voice_bg, "field 'mImgVoiceBg'", ImageView.class);
  }

  @Override
  public void unbind() {
    VoiceDialogFragment target = this.target;
    // A second unbind throws, because the first one has already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvLanguage = null;
    target.mTvVoiceSetting = null;
    target.mImgVoiceBg = null;
  }
}
