/*
 * Shows a program's detail screen for a remote-driven UI. It reads a program id and an optional
 * background image URL from the launching intent, fetches the program record through ApiClient,
 * and fills bound views with its title, rating, quality, schedule, genres, episode total and
 * follow state. When a background URL is given, the image is shown first and the fetch waits until
 * 400 ms after the enter transition ends; otherwise onStart fetches at once. The record kept in
 * programDetail is shared by the play, series-list and follow buttons, which each check it before
 * acting. Back closes the description panel before it leaves the screen.
 */
package com.ralravel.tv.smartv.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quadeno.zingtv.data.model.Video;
import com.ralravel.tv.androidtv2.R;

import java.util.List;

import unnamed.ApiClient;
import unnamed.AppUtils;
import unnamed.AppUtils2;
import unnamed.ApiResponse;
import unnamed.BaseActivity;
import unnamed.BooleanMessage;
import unnamed.ContextAwareOperator;
import unnamed.Entry;
import unnamed.FollowedProgramStore;
import unnamed.ItemRecord2;
import unnamed.VideoItem;
import rx.Observable;
import unnamed.ImageLoader;

public class ProgramDetailActivity extends BaseActivity implements View.OnClickListener {

    /**
     * View references assigned by ProgramDetailActivity_ViewBinding from the layout; they are null
     * before binding and are set back to null by its unbind.
     */
    public ImageView mImgBackground;
    public TextView mTvCategory;
    public TextView mTvTitle;
    public TextView mTvDescription;
    public TextView mTvEsposoide;
    public TextView mTvRating;
    public TextView mTvQualty;
    public TextView mTvCalendar;
    public TextView mTvPg;
    public LinearLayout mLlMain;
    public TextView mTvPlayNow;
    public TextView mTvPlayList;
    public TextView mTvSubscription;
    public TextView mTvInfo;
    public ImageView iconUnfollow;

    /**
     * Last record delivered by loadProgramDetail; it stays null until a fetch succeeds, and the
     * play, series and follow actions test it first.
     */
    public ItemRecord2 programDetail;
    public String programId;
    /**
     * Reused request holder for follow or unfollow; its fields are overwritten from programDetail
     * on each toggle.
     */
    public BooleanMessage subscribeRequest;
    /**
     * An empty value means no background was passed, and it decides whether the detail fetch runs
     * in onStart or after the enter animation.
     */
    public String backgroundUrl = "";
    /**
     * Reused holder for the play lookup; its name field carries the program id.
     */
    public VideoItem playRequest;

    /**
     * Guard so the delayed block in onEnterAnimationComplete does its fade and deferred fetch at
     * most once, even if the callback fires again.
     */
    public boolean enterAnimationDone = false;

    public View llProgramInfo;
    public View frBackgroundFade;

    @Override
    public int getLayoutResId() {
        return R.layout.act_program_detail;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Program id used by every getProgramById call; read before the null check on the intent
        // below.
        programId = getIntent().getStringExtra("extra_program_id");
        playRequest = new VideoItem();
        subscribeRequest = new BooleanMessage();
        if (getIntent() != null) {
            // A missing extra falls back to the empty string, so the later TextUtils.isEmpty
            // checks treat it as absent.
            backgroundUrl = getIntent().hasExtra("BACKGROUND_URL") ?
                    getIntent().getStringExtra("BACKGROUND_URL") :
                    "";
        }
    }

    @Override
    public void setupToolbar() {
        super.setupToolbar();
        // All four action buttons share this activity as click handler and the same focus listener
        // that swaps their text colour.
        mTvPlayNow.setOnClickListener(this);
        mTvPlayNow.setOnFocusChangeListener(focusListener);

        mTvPlayList.setOnClickListener(this);
        mTvPlayList.setOnFocusChangeListener(focusListener);

        mTvSubscription.setOnClickListener(this);
        mTvSubscription.setOnFocusChangeListener(focusListener);

        mTvInfo.setOnClickListener(this);
        mTvInfo.setOnFocusChangeListener(focusListener);

        // Starts with the description hidden and the action row shown; the info button and the
        // back key switch between the two.
        mTvDescription.setVisibility(View.GONE);
        mLlMain.setVisibility(View.VISIBLE);

        // Initial focus goes to Play so the remote starts there.
        mTvPlayNow.requestFocus();
    }

    @Override
    public void onStart() {
        super.onStart();
        // With a background URL only the image loads here and the fetch is deferred; without one,
        // each onStart (including returns to this screen) fetches the record again.
        if (!TextUtils.isEmpty(backgroundUrl)) {
            ImageLoader.getInstance().loadImage(this, backgroundUrl, mImgBackground);
        } else {
            loadProgramDetail();
        }
    }

    @Override
    public void onEnterAnimationComplete() {
        super.onEnterAnimationComplete();
        // Runs 400 ms after the transition ends, then fades in the backdrop and, if it was
        // deferred, starts the detail fetch.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!enterAnimationDone) {
                    enterAnimationDone = true;
                    // Null check because unbind clears this view and the posted runnable may run
                    // later.
                    if (frBackgroundFade != null) {
                        frBackgroundFade.setVisibility(View.VISIBLE);
                        frBackgroundFade.startAnimation(AnimationUtils.loadAnimation(getActivityContext(), R.anim.fade_in));
                    }
                    // The details were deferred in onStart while the background image was shown
                    if (!TextUtils.isEmpty(backgroundUrl)) {
                        loadProgramDetail();
                    }
                }
            }
        }, 400);
    }

    @Override
    public void onBackPressed() {
        // Close the description panel first, leave the screen otherwise
        if (mTvDescription.getVisibility() == View.VISIBLE) {
            Animation hidProgramInfo = AnimationUtils.loadAnimation(getActivityContext(), R.anim.program_info_hide);
            hidProgramInfo.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    mTvDescription.setVisibility(View.INVISIBLE);
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });
            mTvDescription.startAnimation(hidProgramInfo);
            // Reverses what tv_info did: the main action row is made visible and animated back in
            // while the description hides.
            mLlMain.setVisibility(View.VISIBLE);
            mLlMain.startAnimation(AnimationUtils.loadAnimation(getActivityContext(), R.anim.program_info_show));
        } else {
            // Exit animations are started on the backdrop and info block before
            // super.onBackPressed finishes the activity.
            frBackgroundFade.startAnimation(AnimationUtils.loadAnimation(getActivityContext(), R.anim.fade_out_exit));
            llProgramInfo.startAnimation(AnimationUtils.loadAnimation(getActivityContext(), R.anim.program_info_hide));
            super.onBackPressed();
        }
    }

    @Override
    public void onClick(View v) {
        // Dispatch by view id; the ids are the four buttons wired in setupToolbar.
        switch (v.getId()) {
            case R.id.tv_play_now:
                playProgram();
                break;
            case R.id.tv_play_list:
                // The series screen is opened only when the record has at least one entry, and the
                // whole record is passed under "extra_program_detail".
                if (programDetail != null && programDetail.items != null && programDetail.items.size() > 0) {
                    List<Entry> episodes = programDetail.items;
                    Intent i = new Intent(this, ProgramSeriesActivity.class);
                    i.putExtra("extra_program_detail", programDetail);
                    startActivity(i);
                } else {
                    AppUtils2.showInfoToast(getActivityContext(), R.string.no_video);
                }
                break;
            case R.id.tv_subscription:
                toggleSubscription();
                break;
            case R.id.tv_info:
                // Logs the content selection, then shows the description and animates the action
                // row out; back later restores it.
                AppUtils2.logSelectContent("/VIEW_PROGRAM_INFO");
                mTvDescription.setVisibility(View.VISIBLE);
                mTvDescription.startAnimation(AnimationUtils.loadAnimation(getActivityContext(), R.anim.program_info_show));
                mLlMain.startAnimation(AnimationUtils.loadAnimation(getActivityContext(), R.anim.program_info_hide));
                break;
        }
    }

    public View.OnFocusChangeListener focusListener = new View.OnFocusChangeListener() {
        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            // Focused buttons get dark text, unfocused ones white.
            if (hasFocus) {
                ((TextView)v).setTextColor(getResources().getColor(R.color.black_333333));
            } else {
                ((TextView)v).setTextColor(getResources().getColor(R.color.white));
            }
        }
    };

    public void toggleSubscription() {
        // Logged-out users get a toast; with no loaded record nothing happens.
        if (!AppUtils.isUserLoggedIn()) {
            AppUtils2.showInfoToast(getActivityContext(), R.string.login_please);
        } else if (programDetail != null) {
            showLoading();
            // The current follow state is copied before the call and captured in favorite, so
            // onNext flips it: followed true leads to the unsubscribe call, then followed becomes
            // false and the program is removed from FollowedProgramStore.
            subscribeRequest.subscribed = programDetail.followed;
            subscribeRequest.programId = programDetail.id;
            final boolean favorite = subscribeRequest.subscribed;
            // Unfollow a followed program, follow it otherwise
            subscribe(subscribeRequest.subscribed ? ApiClient.instance.unsubscribeFromProgram(subscribeRequest.programId) : ApiClient.instance.subscribeToProgram(subscribeRequest.programId), new ResultSubscriber() {
                @Override
                public void onCompleted() {
                    dismissLoading();
                }

                @Override
                public void onError(Throwable e) {
                    e.printStackTrace();
                    handleError(e);
                    dismissLoading();
                }

                @Override
                public void onNext(Object o) {
                    ApiResponse object = (ApiResponse) o;
                    if (programDetail != null) {
                        // State changes only on a successful response; onError leaves followed and
                        // the store untouched.
                        programDetail.followed = !favorite;
                        updateSubscriptionView(programDetail.followed);
                        if (favorite) {
                            FollowedProgramStore.getInstance().removeProgram(programDetail.id, null);
                        } else {
                            FollowedProgramStore.getInstance().addProgram(programDetail.id, programDetail.title, programDetail.imageUrl, programDetail.thumbnail, null);
                        }
                    }
                }
            });
        }
    }

    public final void loadProgramDetail() {
        showLoading();
        // The result passes through ContextAwareOperator bound to the ApiClient context; on
        // success the record is stored in programDetail and rendered.
        subscribe(ApiClient.instance.getApi().getProgramById(programId).compose(new ContextAwareOperator(ApiClient.instance.context)), new ResultSubscriber() {
            @Override
            public void onCompleted() {
                dismissLoading();
            }

            @Override
            public void onError(Throwable e) {
                e.printStackTrace();
                dismissLoading();
                // On failure the info block is hidden and showError gets a retry listener that
                // reruns this same load.
                if (llProgramInfo != null) {
                    llProgramInfo.setVisibility(View.GONE);
                }
                showError(e, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        loadProgramDetail();
                    }
                }, true);
            }

            @Override
            public void onNext(Object o) {
                programDetail = (ItemRecord2) o;
                showProgramInfo(programDetail);
            }
        });
    }

    public void playProgram() {
        if (programDetail != null) {
            AppUtils2.logAnalyticsEvent("play_program");
            showLoading();
            // The program id goes into the name field; with the video id set to empty just below,
            // the branch picks getMediaInfoByProgram.
            playRequest.videoName = programDetail.id;
            playRequest.videoId = "";
            // Without a video id the media is looked up by the program
            Observable observable = null;
            if (!TextUtils.isEmpty(playRequest.videoId)) {
                observable = ApiClient.instance.fetchVideoDetail(playRequest.videoId);
            } else if (!TextUtils.isEmpty(playRequest.videoName)) {
                observable = ApiClient.instance.getApi().getMediaInfoByProgram(playRequest.videoName).compose(new ContextAwareOperator(ApiClient.instance.context));
            }
            subscribe(observable, new ResultSubscriber() {
                @Override
                public void onCompleted() {
                    dismissLoading();
                }

                @Override
                public void onError(Throwable e) {
                    e.printStackTrace();
                    handleError(e);
                    dismissLoading();
                }

                @Override
                public void onNext(Object o) {
                    // A non-null Video starts playback through AppUtils2.startVideoActivity.
                    Video video = (Video) o;
                    if (video != null) {
                        AppUtils2.startVideoActivity(ProgramDetailActivity.this, video);
                    }
                }
            });
        }
    }

    public final void showProgramInfo(ItemRecord2 programDetail) {
        if (programDetail != null) {
            llProgramInfo.setVisibility(View.VISIBLE);
            llProgramInfo.startAnimation(AnimationUtils.loadAnimation(getActivityContext(), R.anim.program_info_show));
            mTvTitle.setText(programDetail.title);
            ImageLoader.getInstance().loadImage(this, programDetail.imageUrl, mImgBackground);
            String deviceSize = mImgBackground.getMeasuredWidth() + "x" + mImgBackground.getMeasuredHeight();
            // Empty pg, schedule or genres hide their views; nothing here makes them visible
            // again, so a later render keeps them hidden.
            if (!TextUtils.isEmpty(programDetail.pg)) {
                mTvPg.setText(programDetail.pg);
            } else {
                mTvPg.setVisibility(View.GONE);
            }
            mTvRating.setText(String.valueOf(programDetail.rating));
            // Drops the substring "Video" from the quality, e.g. "HDVideo" shows as "HD"; a null
            // quality sets null text.
            mTvQualty.setText(programDetail.quality != null ? programDetail.quality.replace("Video", "") : null);
            if (!TextUtils.isEmpty(programDetail.schedule)) {
                mTvCalendar.setText(programDetail.schedule);
            } else {
                mTvCalendar.setVisibility(View.GONE);
            }
            // The episode figure is the sum of each entry's total, not the entry count: entries
            // with totals 10 and 12 show 22, while the series button reads "(2)".
            int episodesCount = 0;
            if (programDetail.items != null) {
                for (Entry seria : programDetail.items) {
                    episodesCount += seria.total;
                }
            }
            mTvEsposoide.setText(String.valueOf(episodesCount));
            if (!TextUtils.isEmpty(programDetail.getGenresText())) {
                mTvCategory.setText(programDetail.getGenresText());
            } else {
                mTvCategory.setVisibility(View.GONE);
            }
            if (!TextUtils.isEmpty(programDetail.description)) {
                mTvDescription.setText(programDetail.description);
            } else {
                // Placeholder text when the record has no description.
                mTvDescription.setText(R.string.updating_program_info);
            }
            List episodes = programDetail.items;
            if (episodes != null) {
                mTvPlayList.setText(getString(R.string.video_series_list) + " (" + episodes.size() + ")");
            }
            // Sets the follow label and icon from the loaded record; toggleSubscription calls the
            // same method after each change.
            updateSubscriptionView(programDetail.followed);
        }
    }

    public void updateSubscriptionView(boolean subscribed) {
        // Followed programs show the unfollow label with its icon; otherwise the follow label
        // shows and the icon is GONE.
        if (subscribed) {
            mTvSubscription.setText(R.string.text_unfollow);
            iconUnfollow.setVisibility(View.VISIBLE);
        } else {
            mTvSubscription.setText(R.string.text_follow);
            iconUnfollow.setVisibility(View.GONE);
        }
    }

}
