/*
 * Connects the detail activity's view fields to layout views by id in the constructor and clears
 * them again in unbind. Each lookup uses Butter Knife's findRequiredView helpers, which fail when
 * the id is missing from the layout, and the typed variants also check the view class. The quoted
 * field name is only used in that failure message.
 */
package com.ralravel.tv.smartv.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;

import com.ralravel.tv.androidtv2.R;

import butterknife.internal.Utils;

public class ProgramDetailActivity_ViewBinding implements Unbinder {
    /**
     * Activity whose fields are filled; set to null by unbind and used there to detect a second
     * call.
     */
    public ProgramDetailActivity target;

    public ProgramDetailActivity_ViewBinding(ProgramDetailActivity target, View source) {
        this.target = target;

        target.mLlMain = Utils.findRequiredViewAsType(source, R.id.ll_main, "field 'mLlMain'", LinearLayout.class);
        target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tvProgramTitle, "field 'mTvTitle'", TextView.class);
        target.mTvPg = Utils.findRequiredViewAsType(source, R.id.tv_pg, "field 'mTvPg'", TextView.class);
        target.mTvQualty = Utils.findRequiredViewAsType(source, R.id.tv_quality, "field 'mTvQualty'", TextView.class);
        target.mTvRating = Utils.findRequiredViewAsType(source, R.id.tv_rating, "field 'mTvRating'", TextView.class);
        target.mTvCalendar = Utils.findRequiredViewAsType(source, R.id.tv_calendar, "field 'mTvCalendar'", TextView.class);
        target.mTvEsposoide = Utils.findRequiredViewAsType(source, R.id.tv_episode, "field 'mTvEsposoide'", TextView.class);
        target.mTvCategory = Utils.findRequiredViewAsType(source, R.id.tv_category, "field 'mTvCategory'", TextView.class);
        target.mTvPlayNow = Utils.findRequiredViewAsType(source, R.id.tv_play_now, "field 'mTvPlayNow'", TextView.class);
        target.mTvPlayList = Utils.findRequiredViewAsType(source, R.id.tv_play_list, "field 'mTvPlayList'", TextView.class);
        target.mTvSubscription = Utils.findRequiredViewAsType(source, R.id.tv_subscription, "field 'mTvSubscription'", TextView.class);
        target.mTvInfo = Utils.findRequiredViewAsType(source, R.id.tv_info, "field 'mTvInfo'", TextView.class);
        target.mTvDescription = Utils.findRequiredViewAsType(source, R.id.tv_description, "field 'mTvDescription'", TextView.class);
        target.mImgBackground = Utils.findRequiredViewAsType(source, R.id.img_background, "field 'mImgBackground'", ImageView.class);
        target.iconUnfollow = Utils.findRequiredViewAsType(source, R.id.icon_unfollow, "field 'iconUnfollow'", ImageView.class);
        // The two container views are bound as plain View, so no class check applies to them.
        target.llProgramInfo = Utils.findRequiredView(source, R.id.llProgramInfo, "field 'llProgramInfo'");
        target.frBackgroundFade = Utils.findRequiredView(source, R.id.frBackgroundFade, "field 'frBackgroundFade'");
    }

    @Override
    public void unbind() {
        ProgramDetailActivity target = this.target;
        // A second unbind throws IllegalStateException, because target was nulled on the first
        // call.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // After this, activity code that touches these fields, such as the delayed runnable in
        // onEnterAnimationComplete, sees null; only llProgramInfo and frBackgroundFade are
        // null-checked there.
        target.mLlMain = null;
        target.mTvTitle = null;
        target.mTvPg = null;
        target.mTvQualty = null;
        target.mTvRating = null;
        target.mTvCalendar = null;
        target.mTvEsposoide = null;
        target.mTvCategory = null;
        target.mTvPlayNow = null;
        target.mTvPlayList = null;
        target.mTvSubscription = null;
        target.mTvInfo = null;
        target.mTvDescription = null;
        target.mImgBackground = null;
        target.iconUnfollow = null;
        target.llProgramInfo = null;
        target.frBackgroundFade = null;
    }
}
