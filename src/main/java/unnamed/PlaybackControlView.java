/*
 * Builds a TV playback control overlay by inflating its own layout, binding framed buttons, two
 * panels and three text views, and wiring their click and focus handlers. initViews searches
 * controlsRoot, so setupContext must have inflated the layout before initViews runs. Clicking the
 * quality or caption panel closes the overlay state and shows a dialog on the ZPlayerActivity
 * reached through listener2. The frNext and frPrevious frames go through onClick(View) and
 * navigationListener to play the current video's author or artist value. Every focus handler tints
 * its icon through setIconHighlight, and the text setters return this so calls can be chained.
 */
package unnamed;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.quadeno.zingtv.data.model.Video;
import com.ralravel.tv.androidtv2.R;
import com.ralravel.tv.smartv.activity.ZPlayerActivity;

import java.util.ArrayList;

/**
 * This class is registered as the click listener only for leftButton and fullscreenButton; every
 * other view here gets its own anonymous listener.
 */
public class PlaybackControlView extends PlayerControlView implements View.OnClickListener {

    /**
     * The panel click handlers cast this to PlayerActivityListener2, so any other implementation
     * throws ClassCastException, and while it is null, panel clicks do nothing.
     */
    public PlaybackControlListener listener2;
    /**
     * These are null until initViews runs, so setTitle, setQualityText and setExtraInfo must not
     * be called before it.
     */
    public TextView titleView, extraInfoView, qualityView;

    public PlaybackControlView(Context context) {
        super(context, null, 0);
    }
    /**
     * Static bridge used by the anonymous focus listeners; it delegates to the instance's
     * setIconHighlight on v.
     */
    public static void highlightIconFor(PlaybackControlView v, boolean isFocused, ImageView icon) {
        v.setIconHighlight(isFocused, icon);
    }

    /**
     * initialize variable of view
     * @param context {@link Context} context of view
     */
    @Override
    public void initViews(Context context) {
        super.initViews(context);

        // leftButton is bound to the frNext frame, and this is the view onClick(View) compares
        // against.
        leftButton = (FrameLayout) controlsRoot.findViewById(R.id.frNext);
        leftButton.setOnClickListener(this);

        fullscreenButton = (FrameLayout) controlsRoot.findViewById(R.id.frPrevious);
        fullscreenButton.setOnClickListener(this);

        leftPanel = (FrameLayout) controlsRoot.findViewById(R.id.frQuality);
        rightPanel = (FrameLayout) controlsRoot.findViewById(R.id.frCaption);
        ccButton = (FrameLayout) controlsRoot.findViewById(R.id.frSlowDown);
        settingsButton = (FrameLayout) controlsRoot.findViewById(R.id.frSpeedUp);
        titleView = (TextView) controlsRoot.findViewById(R.id.tvVideoTitle);
        extraInfoView = (TextView) controlsRoot.findViewById(R.id.tvVideoExtraInfo);
        qualityView = (TextView) controlsRoot.findViewById(R.id.tvVideoQuality);

        // onControlsHidden acts only when suppressed is true, so after initialization it changes
        // nothing until suppressed is set to true.
        suppressed = false;

        leftPanel.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // Clicks are ignored while the controls are hidden or no listener2 is set.
                if (controlsVisible && listener2 !=null) {
                    // Runs the hide step before the dialog opens; if suppressed is set, this
                    // collapses both panels and restores the playback buttons.
                    onControlsHidden();
                    // opens the quality selection dialog on the player activity
                    PlayerActivityListener2 activityListener = (PlayerActivityListener2) listener2;
                    ZPlayerActivity activity = activityListener.activity;
                    ArrayList<VideoQuality> options = activity.getAvailableQualities();
                    // The activity's isHlsMode value is what the dialog receives as highQuality.
                    boolean autoQuality = activityListener.activity.isHlsMode;
                    VideoQualityClickListener selectListener = new VideoQualityClickListener(activityListener);
                    QualityDialogFragment dialog = new QualityDialogFragment();
                    dialog.qualities = options;
                    dialog.itemClickListener = selectListener;
                    dialog.highQuality = autoQuality;
                    // The dialog is kept in the activity's adState field and then shown from that
                    // field, so the activity holds the reference to the open dialog.
                    activity.adState = dialog;
                    ZPlayerActivity owner = activityListener.activity;
                    owner.adState.show(owner.getSupportFragmentManager(), QualityDialogFragment.class.getSimpleName());
                }
            }
        });

        rightPanel.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (controlsVisible && listener2 != null) {
                    onControlsHidden();
                    // opens the caption selection dialog on the player activity
                    PlayerActivityListener2 activityListener = (PlayerActivityListener2) listener2;
                    ZPlayerActivity activity = activityListener.activity;
                    SubtitleInfo captionInfo = activity.video.getVideoInfo();
                    // selectedIndex comes from the same SubtitleInfo that is passed as
                    // captionInfo, so the dialog's preselected id matches the list it shows.
                    int selectedIndex = activityListener.activity.video.getVideoInfo().selectedIndex;
                    CaptionOptionClickListener selectListener = new CaptionOptionClickListener(activityListener);
                    CaptionDialogFragment dialog = new CaptionDialogFragment();
                    dialog.captionInfo = captionInfo;
                    dialog.selectedId = selectedIndex;
                    dialog.itemClickListener = selectListener;
                    activity.adConfig = dialog;
                    ZPlayerActivity owner = activityListener.activity;
                    owner.adConfig.show(owner.getSupportFragmentManager(), CaptionDialogFragment.class.getSimpleName());
                }
            }
        });

        rightPanel.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean isFocused) {
                highlightIconFor(PlaybackControlView.this, isFocused, (ImageView) rightPanel.findViewById(R.id.ic_caption));
                // A focused panel gets dark text and an unfocused one gets white text, paired with
                // the icon tint applied just above.
                int id = isFocused ? R.color.black_333333 : R.color.pure_white;
                ((TextView)rightPanel.findViewById(R.id.tvCaption)).setTextColor(ContextCompat.getColor(getContext(),id));
            }
        });
        leftPanel.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean isFocused) {
                highlightIconFor(PlaybackControlView.this, isFocused, (ImageView) leftPanel.findViewById(R.id.ic_quality));
                int id = isFocused ? R.color.black_333333 : R.color.pure_white;
                ((TextView)leftPanel.findViewById(R.id.tvQuality)).setTextColor(ContextCompat.getColor(getContext(),id));
            }
        });
        // Buttons without a text label only tint their icon on focus.
        leftButton.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean isFocused) {
                highlightIconFor(PlaybackControlView.this, isFocused, (ImageView) leftButton.findViewById(R.id.ic_next));
            }
        });
        fullscreenButton.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean isFocused) {
                highlightIconFor(PlaybackControlView.this, isFocused, (ImageView) fullscreenButton.findViewById(R.id.ic_previous));
            }
        });

        playButton.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean isFocused) {
                highlightIconFor(PlaybackControlView.this, isFocused, (ImageView) playButton.findViewById(R.id.ic_play));
            }
        });

        ccButton.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean isFocused) {
                highlightIconFor(PlaybackControlView.this, isFocused, (ImageView) ccButton.findViewById(R.id.ic_slowDown));
            }
        });
        settingsButton.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean isFocused) {
                highlightIconFor(PlaybackControlView.this, isFocused, (ImageView) settingsButton.findViewById(R.id.ic_speedUp));
            }
        });

        // This click and the one below call rewind and fastForward directly. They bypass
        // onClick(View), so no navigationListener check applies.
        ccButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                PlaybackControlView.this.rewind();
            }
        });

        settingsButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                PlaybackControlView.this.fastForward();
            }
        });

        // Puts initial focus on the play button, so D-pad navigation starts from there.
        playButton.requestFocus();
    }

    /**
     * inflate the playback control layout
     * @param context {@link Context} context of activity
     */
    @Override
    public void setupContext(Context context) {
        // Inflates with no parent and attachToRoot false, so controlsRoot is created detached and
        // this method does not add it to any view.
        controlsRoot = LayoutInflater.from(context).inflate(R.layout.zplayback_control_view, null, false);
    }

    /**
     * Hiding uses INVISIBLE, so both panels keep their layout space. When showing, rightPanel
     * appears only if hasSubtitle is set; otherwise it keeps whatever visibility it had before.
     */
    public void setControlsVisible(boolean visible) {
        if (visible) {
            if (hasSubtitle) {
                rightPanel.setVisibility(VISIBLE);
            }
            leftPanel.setVisibility(VISIBLE);
        } else {
            rightPanel.setVisibility(INVISIBLE);
            leftPanel.setVisibility(INVISIBLE);
        }
    }

    @Override
    public void onControlsHidden() {
        // suppressed works as a one-shot flag: the first call clears it, so a second call changes
        // nothing until the flag is set again.
        if (suppressed ) {
            suppressed = false;
            rightPanel.setVisibility(GONE);
            leftPanel.setVisibility(GONE);

            leftButton.setVisibility(VISIBLE);
            fullscreenButton.setVisibility(VISIBLE);
            settingsButton.setVisibility(VISIBLE);
            ccButton.setVisibility(VISIBLE);
            playButton.setVisibility(VISIBLE);
        }
    }

    @Override
    public void onClick(View view) {
        // Without a navigationListener, clicks on leftButton and fullscreenButton are dropped.
        if (navigationListener == null) {
            return;
        }
        if (view == leftButton) {
            // This requires navigationListener to be a PlayerActivityListener; any other type
            // throws ClassCastException here.
            PlayerActivityListener activityListener = (PlayerActivityListener) navigationListener;
            Video video = activityListener.activity.video;
            // Playback starts only for a non-null video with a non-empty author; for example, an
            // author of "" leaves the current video playing and the controls shown.
            if (video != null && !TextUtils.isEmpty(video.getAuthor())) {
                ZPlayerActivity activity = activityListener.activity;
                activity.playVideo(activity.video.getAuthor());
                // This hides the activity's own controlView, which may or may not be this
                // instance, and is skipped when that field is null.
                PlayerControlView controlView = activityListener.activity.controlView;
                if (controlView != null) {
                    controlView.hideControls();
                }
            }
        } else if (view == fullscreenButton) {
            PlayerActivityListener activityListener = (PlayerActivityListener) navigationListener;
            Video video = activityListener.activity.video;
            // Same flow as the branch above, keyed on the video's artist value instead of its
            // author.
            if (video != null && !TextUtils.isEmpty(video.getArtist())) {
                ZPlayerActivity activity = activityListener.activity;
                activity.playVideo(activity.video.getArtist());
                PlayerControlView controlView = activityListener.activity.controlView;
                if (controlView != null) {
                    controlView.hideControls();
                }
            }
        }
    }

    /**
     * Empty interface used only as the type of listener2; the handlers cast it down to the
     * concrete listener.
     */
    public interface PlaybackControlListener {

    }

    public PlaybackControlView setTitle(String title) {
        titleView.setText(title);
        return this;
    }

    public PlaybackControlView setQualityText(String quality) {
        // INVISIBLE keeps the quality label's space when the text is null or empty; the text is
        // still set in both cases.
        if (TextUtils.isEmpty(quality))
            qualityView.setVisibility(View.INVISIBLE);
        else
            qualityView.setVisibility(View.VISIBLE);
        qualityView.setText(quality);
        return this;
    }

    public PlaybackControlView setExtraInfo(String extraInfo) {
        // GONE frees the extra-info row's space when the text is empty, unlike the quality label;
        // the formatted string is still set.
        if (TextUtils.isEmpty(extraInfo))
            extraInfoView.setVisibility(GONE);
        else
            extraInfoView.setVisibility(VISIBLE);
        String content = String.format(getContext().getString(R.string.extra_video_info_controller), extraInfo);
        extraInfoView.setText(content);
        return this;
    }

    /**
     * onRelatedReady always runs first. The list is refreshed only when an adapter exists and
     * videos is non-null; otherwise the loading and error state is left untouched.
     */
    public void setVideoList(ArrayList<Video> videos, String label, View.OnClickListener listener) {
        onRelatedReady();
        if (relatedAdapter != null && videos != null) {
            AppUtils2.setLoadingVisible(relatedContainer, false);
            AppUtils2.showErrorMessage(relatedContainer, false, "");
            relatedAdapter.setLabel(label);
            // Each item click is wrapped in a TrackingClickListener built with this view and the
            // caller's listener.
            relatedAdapter.itemClickListener = new TrackingClickListener(this, listener);
            relatedAdapter.setVideos(videos);
            relatedAdapter.notifyDataSetChanged();
        }
    }

    /**
     * A null icon is ignored, so focus handlers do not fail when an icon id is missing from the
     * layout. A true value tints the icon green_highlight, and false tints it icon_unselected.
     */
    public final void setIconHighlight(boolean hightlight, ImageView icon) {
        if(icon == null)
            return;

        int id = hightlight ? R.color.green_highlight: R.color.icon_unselected;
        icon.setColorFilter(ContextCompat.getColor(getContext(), id));
    }
}
