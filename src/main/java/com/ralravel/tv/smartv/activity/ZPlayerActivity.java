/*
 * Runs the full-screen video player for a TV screen: it builds a player from cache and buffer
 * settings, binds it to the video view and a PlayerTimeBar control view, and reacts to remote
 * keys, drag seeking and player state changes. playVideo releases the current player and asks for
 * details; playContent and onLiveEventLoaded then start content through createSimplePlayer, while
 * ads run on a player from createCachedPlayer. showAdLayer is the main release step: it saves
 * playWhenReady and a restart position in resumePosition or seekPosition and sets playerReleased,
 * which onResume reads to rebuild the right player. The inner PlayerListener turns player events
 * into progress display, post-roll or next-video playback and error retries. Player creation,
 * binding and release all lock on the class object and share state with the base class fields.
 */
package com.ralravel.tv.smartv.activity;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.support.v4.content.ContextCompat;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.quadeno.zalo.zmediaplayer.ui.VideoView;
import com.quadeno.zingtv.data.model.Video;
import com.ralravel.tv.androidtv2.R;
import com.ralravel.tv.smartv.application.ZingTvApplication;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Formatter;
import java.util.List;
import java.util.Locale;

import unnamed.AnalyticsTracker;
import unnamed.AppConfig;
import unnamed.AppConstants;
import unnamed.AppUtils;
import unnamed.AppUtils2;
import unnamed.BaseActivity;
import unnamed.BufferConfig;
import unnamed.CacheConfig;
import unnamed.CaptionDialogFragment;
import unnamed.ContextAwareOperator;
import unnamed.FeatureFlags;
import unnamed.ImageLoader;
import unnamed.Logger2;
import unnamed.LocalizedException;
import unnamed.PlaybackCallbacks;
import unnamed.PlaybackTracker;
import unnamed.PlayerActivityListener;
import unnamed.PlayerActivityListener2;
import unnamed.PlayerComponents;
import unnamed.PlayerConfig;
import unnamed.PlayerEventAdapter;
import unnamed.PlayerImpl;
import unnamed.PlayerTimeBar;
import unnamed.QualityDialogFragment;
import unnamed.SessionManager;
import unnamed.StatCrypto;
import unnamed.StatsRegistry;
import unnamed.StreamUrl;
import unnamed.StringUtils;
import unnamed.SubtitleData;
import unnamed.SubtitleStyle;
import unnamed.VideoListResponse;
import unnamed.TaskRegistry;
import unnamed.TrackInfo;
import unnamed.TrackerHolder;
import unnamed.VideoClickListener;
import unnamed.VideoPlayerActivity;
import unnamed.VideoQuality;
import unnamed.ApiClient;

/**
 * Playback state such as player, video, liveEvent, controlView, resumePosition, seekPosition and
 * adList lives in base class fields. The methods here read and replace those fields, mostly under
 * the class-wide lock.
 */
public class ZPlayerActivity extends VideoPlayerActivity implements PlaybackCallbacks {
    /**
     * Created in onCreate and added to each new player's eventHandler in attachPlayerViews;
     * showAdLayer and onDestroy also pass it to setListener before releasing.
     */
    public ZPlayerActivity.PlayerListener playerListener;
    /**
     * Redraws the mid-roll markers through hideAdControls when the seek bar row's width changes,
     * because marker margins are scaled to that width; changes that keep the width are ignored. It
     * is registered on the seek bar's parent in onCreate.
     */
    public final View.OnLayoutChangeListener layoutChangeListener = new View.OnLayoutChangeListener() {
        @Override
        public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
            if (v.getWidth() != oldRight - oldLeft) {
                hideAdControls();
            }
        }
    };
    public ViewGroup videoContainer;
    public View progressBar;
    public QualityDialogFragment adState = null;
    public CaptionDialogFragment adConfig = null;
    /**
     * Set by showAdLayer after a release and consumed by onResume, which rebuilds a player only
     * while this is true.
     */
    public boolean playerReleased = false;
    /**
     * Copied into the content PlayerConfig built in onCreate; the ad player's config in
     * createCachedPlayer does not set it.
     */
    public boolean autoPlay = true;
    /**
     * Set by retryPlayback so that the following onResume does not build a second content player
     * while playVideo reloads; cleared at the end of onResume.
     */
    public boolean restoringPlayer = false;
    /**
     * Set whenever showError runs, and cleared when playVideo or attachPlayerViews starts a new
     * attempt.
     */
    public boolean errorShown = false;
    /**
     * Counts the reloads started by showError; when it reaches maxRetries the error view is shown
     * instead. With the default of 3, the first three failures each reload the video and the
     * fourth shows the error.
     */
    public int retryCount = 0;
    public int maxRetries = 3;
    /**
     * FrameLayout that takes the seek bar's place in its row and holds the seek bar plus one
     * marker view per mid-roll second; it stays null if onCreate cannot find the seek bar's
     * parent.
     */
    public FrameLayout adOverlay = null;
    /**
     * Rebuilt on every hideAdControls call from the adList entries whose language is mid-roll.
     */
    public List<SubtitleData> midRollAds;
    /**
     * Saved by showAdLayer from the outgoing player, or forced to true when an ad is running, and
     * applied to the next player that is built.
     */
    public boolean playWhenReady = true;
    /**
     * Set by onBackPressed and onDestroy and cleared by onStart; while it is set, playContent
     * starts nothing and attachPlayerViews releases the player it has just bound.
     */
    public boolean exiting;
    /**
     * Set when content, not an ad, reaches state 4; playContent then moves on to the fallback
     * video instead of replaying. Cleared by playVideo and by both load callbacks.
     */
    public boolean contentEnded;
    /**
     * Set after a successful login result so that onResume reloads the current video at the newly
     * stored default quality.
     */
    public boolean reloadOnResume;
    /**
     * When true, onResume does not rebuild the ad player after a release.
     */
    public boolean cacheDisabled;
    /**
     * Checked by retryPlayback together with canRetryPlayback, and cleared as soon as a retry
     * starts.
     */
    public boolean pendingRetry;
    /**
     * Lets a DPAD_CENTER key-up click the ad close view even when that view does not have focus.
     */
    public boolean centerKeyDown;
    public MenuItem fullscreenMenuItem;

    /**
     * Static entry point that builds a fresh content player for the given activity;
     * createSimplePlayer itself returns at once if the activity is finishing.
     */
    public static void reloadPlayer(ZPlayerActivity activity) {
        activity.createSimplePlayer();
    }

    /**
     * Builds the two subtitle styles from the same white text color. The on style puts
     * sub_title_bg in the second argument and 0 in the int argument; the off style leaves the
     * second argument transparent, passes 1, and puts sub_title_bg fifth. The subtitle text is
     * sized at twice getTextSize, for example 39 sp when controls are ready on a device without
     * the low, medium or high density flags.
     */
    @Override
    public void setupSubtitles() {
        subtitleStyleOn = new SubtitleStyle(
                ContextCompat.getColor(this, R.color.pure_white),
                ContextCompat.getColor(this, R.color.sub_title_bg),
                ContextCompat.getColor(this, android.R.color.transparent),
                0,
                ContextCompat.getColor(this, android.R.color.transparent),
                Typeface.DEFAULT);

        subtitleStyleOff = new SubtitleStyle(
                ContextCompat.getColor(this, R.color.pure_white),
                ContextCompat.getColor(this, android.R.color.transparent),
                ContextCompat.getColor(this, android.R.color.transparent),
                1,
                ContextCompat.getColor(this, R.color.sub_title_bg),
                Typeface.DEFAULT);

        // The size is applied only when the video view exists. setFullscreen sets it again later,
        // without doubling, while subtitles are enabled.
        if (playerView != null) {
            playerView.setSubtitleTextSize(TypedValue.COMPLEX_UNIT_SP, getTextSize() * 2.0f);
        }
    }

    /**
     * Only toggles the caption menu item: it is visible when the loaded video's info reports
     * subtitles and hidden when that info is missing. Nothing changes while no video is loaded.
     */
    @Override
    public void setupAds() {
        if (video != null) {
            boolean hasSub = video.getVideoInfo() != null && video.getVideoInfo().hasSubtitles();
            if (captionMenuItem != null) {
                captionMenuItem.setVisible(hasSub);
            }
        }
    }

    /**
     * Makes every mid-roll marker in adOverlay invisible and leaves the seek bar alone. Markers
     * are hidden rather than removed, so hideAdControls can find them again by id and reuse them.
     */
    @Override
    public void showAdOverlay() {
        try {
            if (adOverlay == null) {
                return;
            }
            int childCount = adOverlay.getChildCount();
            for (int i = 0; i < childCount; i++) {
                View child = adOverlay.getChildAt(i);
                if (!(child instanceof SeekBar)) {
                    child.setVisibility(View.INVISIBLE);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns true as soon as adOverlay has any child other than the SeekBar, whether visible or
     * not. Because markers are only hidden, this stays true once the first marker has been added.
     * A null overlay or any exception gives false.
     */
    @Override
    public boolean isAdShowing() {
        try {
            if (adOverlay == null) {
                return false;
            }
            int childCount = adOverlay.getChildCount();
            for (int i = 0; i < childCount; i++) {
                View child = adOverlay.getChildAt(i);
                if (!(child instanceof SeekBar)) {
                    return true;
                }
            }
            return false;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Plays the id returned by video.getPath() through the full playVideo reset; a null video is
     * ignored.
     */
    @Override
    public void playFallbackVideo(Video video) {
        if (video != null) {
            playVideo(video.getPath());
        }
    }

    /**
     * Releases the current player after saving where to restart. For content it keeps the player's
     * playWhenReady and stores its position in resumePosition; during an ad it forces
     * playWhenReady to true and stores the position in seekPosition for createCachedPlayer. The
     * isResume argument is not read. The class-object lock is reentrant, so attachPlayerViews can
     * call this while createSimplePlayer already holds it.
     */
    @Override
    public void showAdLayer(boolean isResume) {
        synchronized (ZPlayerActivity.class) {
            try {
                if (player != null) {
                    try {
                        ((PlayerImpl) player).setListener(playerListener);
                        if (!isAdRunning()) {
                            playWhenReady = player.getPlayWhenReady();
                            resumePosition = player.getCurrentPosition();
                        } else {
                            playWhenReady = true;
                            seekPosition = player.getCurrentPosition();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // The release still runs if the save step threw, so the player field always
                    // ends up null and playerReleased true.
                    player.release();
                    player = null;
                    playerReleased = true;
                }
                // The keep-screen-on flag is cleared even when there was no player to release.
                clearKeepScreenOn();
            } catch (Exception err) {
                err.printStackTrace();
            }
        }
    }

    /**
     * Hides the controls and releases the content player, which stores its state in
     * resumePosition. It then zeroes seekPosition so the ad player built by createCachedPlayer
     * starts from the beginning.
     */
    @Override
    public void startAdsCountdown() {
        hideControls();
        showAdLayer(true);
        seekPosition = 0L;
        createCachedPlayer();
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {

        // While no player exists, or the player is in state 2 (the state in which the listener
        // shows the progress bar), every key except BACK is consumed here. This keeps navigation
        // from acting on a player that is still loading.
        if (event.getKeyCode() != KeyEvent.KEYCODE_BACK && (player == null || player.getPlaybackState() == 2)) {
            return true;
        }

        int keyCode = event.getKeyCode();

        // Close button
        if (isAdRunning() && ((adCloseView != null && adCloseView.hasFocus()) || centerKeyDown)) {
            if (event.getAction() == KeyEvent.ACTION_UP && event.getKeyCode() == KeyEvent.KEYCODE_DPAD_CENTER) {
                adCloseView.performClick();
                return true;
            }
        }

        // On the key-down of a navigation, enter or media key outside ads, the control view is
        // given the current id, the title (the video's first, else the live label), the quality
        // text and the thumbnail before it shows. The event is still passed on afterwards.
        if (keyCode == KeyEvent.KEYCODE_DPAD_CENTER
                || keyCode == KeyEvent.KEYCODE_ENTER
                || keyCode == KeyEvent.KEYCODE_NUMPAD_ENTER
                || keyCode == KeyEvent.KEYCODE_DPAD_LEFT
                || keyCode == KeyEvent.KEYCODE_DPAD_UP
                || keyCode == KeyEvent.KEYCODE_DPAD_RIGHT
                || keyCode == KeyEvent.KEYCODE_DPAD_DOWN
                || (controlView != null && controlView.isMediaKey(event))) {

            if (event.getAction() == KeyEvent.ACTION_DOWN && !isAdRunning()) {
                if (controlView != null) {
                    controlView.setAdsPlaying(isAdRunning());
                    controlView.setCurrentPlayingId(videoId);
                    if (video != null) {
                        controlView.setTitle(video.getTitle());
                    } else if (liveEvent != null) {
                        controlView.setTitle(liveEvent.label);
                    }
                    String quality = "";
                    if (mPlayState != null && mPlayState.quality != null)
                        quality = mPlayState.quality.toString();
                    controlView.setQualityText(quality);
                    if (video != null) {
                        String thumbnail = video.getThumbnail();
                        StatCrypto.formatNumber(video.getEpisodeCount());
                        controlView.setExtraInfo(thumbnail);
                    }
                    controlView.refreshState();
                }
            }
        }

        // BACK first closes visible controls and consumes the press. Otherwise it continues to the
        // base class and reaches onBackPressed.
        if (event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_BACK) {
            if (controlView != null && controlView.isControlsVisible()) {
                controlView.hideControls();
                return true;
            }
        }

        return super.dispatchKeyEvent(event);
    }

    /**
     * Changes window brightness in steps of 0.075 after hiding the controls: true brightens and
     * false dims. A screenBrightness of -1 (no window override) starts from the system setting
     * scaled to 0..1, or from 0.5 if that setting cannot be read. For example, a system value of
     * 128 gives 128/255 ≈ 0.502, so brightening stores about 0.577.
     */
    @Override
    public void setControlsEnabled(boolean enabled) {
        if (controlView != null) {
            controlView.hideControls();
        }
        String dir = (enabled ? "up" : "down");
        "brightness ".concat(dir).toString();
        Window window = getWindow();
        if (window != null && window.getAttributes() != null) {
            WindowManager.LayoutParams attr = window.getAttributes();
            float bright = attr.screenBrightness;
            if (bright == -1.0f) {
                bright = 0.5f;
                try {
                    "SystemBrightness ".concat(String.valueOf(Settings.System.getInt(getContentResolver(), "screen_brightness"))).toString();
                    bright = (float) Settings.System.getInt(getContentResolver(), "screen_brightness") / 255;
                } catch (Settings.SettingNotFoundException ignored) {
                }
            }
            // A step that would reach 1.0, or fall to 0.0 or below, is skipped and leaves the
            // level unchanged. Each level that is applied is also saved to the
            // setting_brightness_level preference.
            if (enabled) {
                float next = bright + 0.075f;
                if (next < 1.0f) {
                    attr.screenBrightness = next;
                    window.setAttributes(attr);
                    AppUtils2.putFloatPref(this, "setting_brightness_level", next);
                }
            } else {
                float next = bright - 0.075f;
                if (next > 0.0f) {
                    attr.screenBrightness = next;
                    window.setAttributes(attr);
                    AppUtils2.putFloatPref(this, "setting_brightness_level", next);
                }
            }
            onControlsHidden();
        }
    }

    public final void onControlsHidden() {
    }

    /**
     * Clears ad views and state and shows the controls. If content has already ended it moves to
     * the fallback video; otherwise it builds a content player, unless the activity is exiting.
     */
    @Override
    public void playContent() {
        setAdViewsVisible(false);
        resetAll();
        showControls();

        if (contentEnded) {
            playFallback();
        } else if (!exiting) {
            if (liveEvent == null) {
                // For a regular video, the stored resume value is scaled by 1000. It replaces
                // resumePosition only when the resume preference equals 1 and the result is
                // positive; otherwise resumePosition keeps its current value, which is 0 after
                // playVideo. For example, 95 becomes 95000 and createSimplePlayer seeks there.
                // Live events skip this check.
                int pos = video.getResumePosition() * 1000;
                if (AppUtils2.getIntPref(this.getActivityContext(), "resume") == 1 && pos > 0) {
                    resumePosition = pos;
                    createSimplePlayer();
                } else {
                    createSimplePlayer();
                }
            } else {
                createSimplePlayer();
            }
        }
    }

    /**
     * Switches to another video id, and the order of steps matters. The pending track report and
     * watch progress are taken before showAdLayer releases the old player. resumePosition is
     * zeroed only after that release has saved into it, so the new video starts at 0 unless
     * playContent restores a resume point. An empty or null id returns before anything is touched.
     */
    public void playVideo(String videoId) {
        if (TextUtils.isEmpty(videoId)) {
            return;
        }

        pendingTrackReport();
        saveWatchProgress();
        this.showAdLayer(false);
        stopPlaybackTracking();
        errorShown = false;
        contentEnded = false;
        releaseAds();
        this.videoId = videoId;
        resumePosition = 0L;
        resetAll();

        // Loading stays visible until the player listener hides it on the first state change.
        if (progressBar != null)
            progressBar.setVisibility(View.VISIBLE);
        if (controlView != null)
            controlView.hideControls();

        setPendingTrack(videoId);
        loadVideoDetail();
    }

    /**
     * Handles remote and media keys. Previous, channel-down and yellow play the id from
     * video.getArtist(); next, channel-up and blue play the id from video.getAuthor(). These keys
     * are consumed even when no id exists. Keys not listed go to the base class.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            default:
                return super.onKeyDown(keyCode, event);
            case KeyEvent.KEYCODE_MEDIA_PREVIOUS:
            case KeyEvent.KEYCODE_CHANNEL_DOWN:
            case KeyEvent.KEYCODE_PROG_YELLOW:
                if (video != null && !TextUtils.isEmpty(video.getArtist())) {
                    playVideo(video.getArtist());
                    if (controlView != null) {
                        controlView.hideControls();
                    }
                }
                return true;
            case KeyEvent.KEYCODE_MEDIA_NEXT:
            case KeyEvent.KEYCODE_CHANNEL_UP:
            case KeyEvent.KEYCODE_PROG_BLUE:
                if (video != null && !TextUtils.isEmpty(video.getAuthor())) {
                    playVideo(video.getAuthor());
                    if (controlView != null) {
                        controlView.hideControls();
                    }
                }
                return true;
            // Toggles between play and pause, then checks the state. In state 4, where the
            // listener marks content as ended, it seeks back to 0, so pressing play there restarts
            // from the beginning. In state 1 it calls reload; any other state is left alone.
            case KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE:
            case KeyEvent.KEYCODE_MEDIA_STOP:
            case KeyEvent.KEYCODE_MEDIA_PLAY:
            case KeyEvent.KEYCODE_MEDIA_PAUSE:
                if (player != null) {
                    if (player.isPlaying()) {
                        player.pause();
                    } else {
                        player.play();
                    }

                    if (4 == player.getPlaybackState()) {
                        player.seekTo(0L);
                    } else if (1 != player.getPlaybackState()) {
                        // do nothing
                    } else {
                        player.reload();
                    }
                }
                return true;
            case KeyEvent.KEYCODE_MEDIA_REWIND:
                if (controlView != null) {
                    controlView.rewind();
                }
                return true;
            case KeyEvent.KEYCODE_MEDIA_FAST_FORWARD:
                if (controlView != null) {
                    controlView.fastForward();
                }
                return true;
            // Digit keys are passed to seekByKeyCode on the control view, if one exists.
            case KeyEvent.KEYCODE_0:
            case KeyEvent.KEYCODE_1:
            case KeyEvent.KEYCODE_2:
            case KeyEvent.KEYCODE_3:
            case KeyEvent.KEYCODE_4:
            case KeyEvent.KEYCODE_5:
            case KeyEvent.KEYCODE_6:
            case KeyEvent.KEYCODE_7:
            case KeyEvent.KEYCODE_8:
            case KeyEvent.KEYCODE_9:
                if (controlView != null) {
                    controlView.seekByKeyCode(keyCode);
                }
                return true;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        progressBar = findViewById(R.id.progressBar);

        playerView = (VideoView) findViewById(R.id.zplayer_view);

        seekHintView = (TextView) findViewById(R.id.tv_forward);

        videoContainer = (ViewGroup) findViewById(R.id.videoContainer);

        adCloseView = (TextView) findViewById(R.id.tv_detail);

        if (adCountdownView != null)
            adCountdownView.setVisibility(View.GONE);
        if (adImageView != null)
            adImageView.setVisibility(View.GONE);

        // Setup control view
        StringBuilder stringBuilder = new StringBuilder();

        Formatter formatter = new Formatter(stringBuilder, Locale.getDefault());
        controlView = new PlayerTimeBar(this, this, stringBuilder, formatter);

        // topBar and bottomBar are the control view's leftButton and fullscreenButton. They start
        // half transparent and disabled until updateNavButtons sees which neighbour ids exist.
        topBar = controlView.leftButton;
        bottomBar = controlView.fullscreenButton;
        if (topBar != null) {
            topBar.setVisibility(View.VISIBLE);
            topBar.setAlpha(0.5f);
            topBar.setEnabled(false);
        }
        if (bottomBar != null) {
            bottomBar.setVisibility(View.VISIBLE);
            bottomBar.setAlpha(0.5f);
            bottomBar.setEnabled(false);
        }

        controlView.setNavigationListener(new PlayerActivityListener(this));
        controlView.listener2 = new PlayerActivityListener2(this);
        controlView.setSeekbarColor(
                ContextCompat.getColor(this, R.color.color_primary_alpha));
        controlView.setEnableAnimation(false);

        if (playerView != null) {
            playerView.setResizeMode(2);
            playerView.setOnTouchListener(touchListener);
        }

        // PlayerListener's constructor ignores its argument, so passing null has no effect.
        playerListener = new PlayerListener(null);

        // Moves the seek bar into a new FrameLayout placed at the seek bar's old index, so that
        // mid-roll markers can sit on top of it; -1 and -2 are MATCH_PARENT and WRAP_CONTENT. If
        // the seek bar is not found among the parent's children, the index stays -1 and addView
        // appends the overlay at the end.
        if (adOverlay == null) {
            View seekBar = controlView.seekBar;
            LinearLayout seekBarParent = seekBar != null ? (LinearLayout) seekBar.getParent() : null;
            if (seekBarParent != null) {
                adOverlay = new FrameLayout(this);
                LinearLayout.LayoutParams linearLayoutParams =
                        new LinearLayout.LayoutParams(-1, -2);
                adOverlay.setLayoutParams(linearLayoutParams);

                int seekBarIndex = -1;
                int seekBarChildCount = seekBarParent.getChildCount();
                for (int i = 0; i < seekBarChildCount; i++) {
                    if (seekBar.equals(seekBarParent.getChildAt(i))) {
                        seekBarIndex = i;
                        break;
                    }
                }

                // The seek bar has to leave its old parent before it can be added to the overlay;
                // Android throws IllegalStateException when a view that still has a parent is
                // added.
                seekBarParent.removeView(seekBar);
                FrameLayout.LayoutParams frameLayoutParams = new FrameLayout.LayoutParams(-1, -2);
                frameLayoutParams.gravity = 16;
                seekBar.setLayoutParams(frameLayoutParams);

                adOverlay.addView(seekBar);
                seekBarParent.addView(adOverlay, seekBarIndex);
                // From here on, any width change of this row triggers a marker redraw through
                // layoutChangeListener.
                seekBarParent.addOnLayoutChangeListener(layoutChangeListener);
                seekBarParent.requestLayout();
                seekBarParent.invalidate();

                if (progressBar != null)
                    progressBar.setVisibility(View.VISIBLE);
            }
        } else if (progressBar != null) {
            progressBar.setVisibility(View.VISIBLE);
        }

        AppUtils2.logAnalyticsEvent("play_video");
        try {
            AppConfig appConfig = ZingTvApplication.getAppConfig();
            CacheConfig.Builder builder = new CacheConfig.Builder();
            builder.cacheDir = AppConstants.cacheDir;
            // Config fallbacks: a missing config, or a value of 1, selects 209715200 bytes (200
            // MiB) of disk cache and 50 MiB of cache. A missing config, or -1, selects 5000 and
            // 10000 for the two BufferConfig timeouts. For example, maxDiskCacheSize 1 gives
            // 209715200, while 104857600 is used as is.
            long j = appConfig == null || 1 == appConfig.maxDiskCacheSize ? 209715200L : appConfig.maxDiskCacheSize;
            builder.maxDiskCacheSize = j;
            int maxCacheSize = appConfig == null || 1 == appConfig.maxCacheSize ? 50 * 1024 * 1024 : appConfig.maxCacheSize;
            builder.setMaxCacheSize(maxCacheSize);
            CacheConfig cacheConfig = new CacheConfig(builder);
            PlayerConfig.Builder builder2 = new PlayerConfig.Builder();
            builder2.preferCache = false;
            builder2.loadControl = new BufferConfig(
                    appConfig == null || appConfig.connectTimeout == -1 ? 5000 : appConfig.connectTimeout,
                    appConfig == null || appConfig.readTimeout == -1 ? 10000 : appConfig.readTimeout, 50000);
            builder2.cacheConfig = cacheConfig;

            builder2.autoPlay = autoPlay;
            PlayerConfig playerConfig = new PlayerConfig(builder2);
            // Initializes the cache with this config and then publishes it for createSimplePlayer.
            // If an exception is thrown, StatsRegistry.playerConfig keeps whatever value it held
            // before.
            FeatureFlags.initCache(playerConfig.cacheConfig, getActivityContext());
            StatsRegistry.playerConfig = playerConfig;
        } catch (Exception e2) {
            e2.printStackTrace();
        }
    }

    /**
     * Builds and starts a content player under the class lock. It creates the player from
     * StatsRegistry.playerConfig, adds the shared stats listener, applies playWhenReady, loads
     * quality links and starts playback, binds views in attachPlayerViews, and then seeks to
     * resumePosition. The player field is overwritten, so any earlier player must already have
     * gone through showAdLayer. Exceptions are only printed.
     */
    public final void createSimplePlayer() {
        synchronized (ZPlayerActivity.class) {
            if (isFinishing()) return;
            try {
                player = FeatureFlags.createPlayer(this, StatsRegistry.playerConfig);
                player.addListener(StatsRegistry.Holder.listener);
                player.setPlayWhenReady(playWhenReady);

                // Finds the first declared field of TrackerHolder whose type has PlaybackTracker's
                // simple name, and sets it to null on the shared TrackerHolder.Instance.holder.
                // Matching is by simple name only, and any failure is printed without stopping
                // player setup.
                try {
                    Field[] fields = TrackerHolder.class.getDeclaredFields();
                    if (fields != null && fields.length > 0) {
                        for (Field field : fields) {
                            if (field.getType().getSimpleName().equals(PlaybackTracker.class.getSimpleName())) {
                                field.setAccessible(true);
                                field.set(TrackerHolder.Instance.holder, null);
                                break;
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                loadQualityLinks();
                startPlayback(false);
                attachPlayerViews();

                // The seek comes after prepare in attachPlayerViews. The null check matters
                // because attachPlayerViews releases the player through showAdLayer when the
                // activity is exiting.
                if (player != null) {
                    player.seekTo(resumePosition);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Builds the ad player. Unlike createSimplePlayer, it returns when a player already exists,
     * builds its own PlayerConfig without autoPlay, and prepares ad state before
     * playPreparedVideo. After binding it seeks to seekPosition and calls play regardless of
     * playWhenReady.
     */
    public final void createCachedPlayer() {
        synchronized (ZPlayerActivity.class) {
            if (player != null || isFinishing()) {
                return;
            }
            try {
                AppConfig appConfig = ZingTvApplication.getAppConfig();
                CacheConfig.Builder builder = new CacheConfig.Builder();
                builder.cacheDir = AppConstants.cacheDir;
                // These are the same fallbacks as in onCreate: 200 MiB of disk cache and 50 MiB of
                // cache unless the config holds a value other than 1, and timeouts of 5000 and
                // 10000 unless the config holds a value other than -1.
                long maxDiskCacheSize = 200 * 1024 * 1024L; // Default fallback
                if (appConfig != null && appConfig.maxDiskCacheSize != 1) {
                    maxDiskCacheSize = (long) appConfig.maxDiskCacheSize;
                }
                builder.maxDiskCacheSize = maxDiskCacheSize;
                int maxCacheSize = 50 * 1024 * 1024; // Default fallback
                if (appConfig != null && appConfig.maxCacheSize != 1) {
                    maxCacheSize = appConfig.maxCacheSize;
                }
                builder.setMaxCacheSize(maxCacheSize);
                CacheConfig cacheConfig = new CacheConfig(builder);
                PlayerConfig.Builder builder2 = new PlayerConfig.Builder();
                int connectTimeout = 5000;
                if (appConfig != null && appConfig.connectTimeout != -1) {
                    connectTimeout = appConfig.connectTimeout;
                }
                int readTimeout = 10000;
                if (appConfig != null && appConfig.readTimeout != -1) {
                    readTimeout = appConfig.readTimeout;
                }
                builder2.loadControl = new BufferConfig(connectTimeout, readTimeout, 50 * 1000);
                builder2.cacheConfig = cacheConfig;
                builder2.preferCache = false;
                player = FeatureFlags.createPlayer(this, new PlayerConfig(builder2));
                try {
                    Field[] declaredFields = TrackerHolder.class.getDeclaredFields();
                    if (declaredFields != null && declaredFields.length > 0) {
                        for (Field field : declaredFields) {
                            if (field.getType().getSimpleName().equals(PlaybackTracker.class.getSimpleName())) {
                                field.setAccessible(true);
                                field.set(TrackerHolder.Instance.holder, null);
                                break;
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                player.setPlayWhenReady(playWhenReady);
                prepareAdState();
                playPreparedVideo(false);
                attachPlayerViews();
                if (player != null) {
                    player.seekTo(seekPosition);
                    player.play();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Prepares the player and binds it to the video view and the control view. The player's
     * eventHandler is passed as both the video and the text component, and playerListener is added
     * to it. Nothing happens unless player, controlView and playerView all exist. If the activity
     * is exiting, the freshly bound player is released at once through showAdLayer, which also
     * sets playerReleased.
     */
    public final void attachPlayerViews() {
        synchronized (ZPlayerActivity.class) {
            if (player != null && controlView != null && playerView != null) {
                recordStartTime();
                startAdTimer();
                errorShown = false;
                player.prepare();
                playerView.setPlayer(player);
                playerView.setPlaybackControlView(controlView);
                controlView.setVideoComponent((PlayerComponents.VideoComponent) ((PlayerImpl) player).eventHandler);
                controlView.setTextComponent((PlayerComponents.TextComponent) ((PlayerImpl) player).eventHandler);
                ((PlayerImpl) player).eventHandler.addListener(playerListener);
                setKeepScreenOn();
                if (exiting) {
                    showAdLayer(false);
                }
            }
        }
    }

    /**
     * Window flag calls are skipped while the activity is finishing, and any exception is dropped
     * without logging.
     */
    public void setKeepScreenOn() {
        try {
            if (getWindow() != null && !isFinishing()) {
                getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            }
        } catch (Exception e) {
        }
    }

    public void clearKeepScreenOn() {
        try {
            if (getWindow() != null && !isFinishing()) {
                getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            }
        } catch (Exception e) {
        }
    }

    /**
     * True while retryCount is below maxRetries; showError uses the same limit for its reloads.
     */
    public boolean canRetryPlayback() {
        return retryCount < maxRetries;
    }

    /**
     * Returns the subtitle size in sp. When controls are ready it is 16.5 on devices flagged low,
     * medium or high density and 19.5 otherwise; before that it is 13.0 and 13.5. controlView must
     * exist when this is called.
     */
    public float getTextSize() {
        if (controlView.isReady()) {
            return (AppConstants.isLowDensity || AppConstants.isMediumDensity || AppConstants.isHighDensity) ? 16.5f : 19.5f;
        }
        return (AppConstants.isLowDensity || AppConstants.isMediumDensity || AppConstants.isHighDensity) ? 13.0f : 13.5f;
    }

    /**
     * Runs only when a retry is pending and the limit has not been reached, and it does not
     * increment retryCount. restoringPlayer is set so that onResume skips its own rebuild, and the
     * base class's adList is emptied before playVideo reloads the current id.
     */
    @Override
    public void retryPlayback() {
        if (pendingRetry && canRetryPlayback()) {
            restoringPlayer = true;
            pendingRetry = false;
            List<SubtitleData> adList = this.adList;
            if (adList != null) {
                adList.clear();
            }
            playVideo(videoId);
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        startAdTimer();

        if (this.reloadOnResume) {
            this.reloadOnResume = false;
            this.playVideo(this.videoId);
        } else if (this.playerReleased) {
            this.playerReleased = false;
            if (this.isAdRunning()) {
                if (!this.cacheDisabled) {
                    this.createCachedPlayer();
                }
            } else if (!this.restoringPlayer) {
                this.createSimplePlayer();
            }
        }

        // The pending track is set for the current id on every resume, whichever branch ran above.
        this.setPendingTrack(videoId);
        this.restoringPlayer = false;
    }

    @Override
    public void onStop() {
        super.onStop();
        pendingTrackReport();
        saveWatchProgress();
        showAdLayer(true);
    }

    @Override
    public void onStart() {
        super.onStart();

        exiting = false;
    }

    @Override
    public void onVisibleBehindCanceled() {
        super.onVisibleBehindCanceled();
    }

    @Override
    public void onNewIntent(Intent intent) {
        this.showAdLayer(true);
        this.setIntent(intent);
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        "onActivityResult: ".concat(String.valueOf(requestCode)).toString();
        "onActivityResult: ".concat(String.valueOf(resultCode)).toString();
        if (requestCode == 10000) {
            if (resultCode == RESULT_OK) {
                AppUtils2.logAnalyticsEvent("click_720_login");
            } else {
                AppUtils2.logAnalyticsEvent("click_720_cancel;");
            }
        }

        if ((requestCode == 10000 ||
                requestCode == 11000) &&
                resultCode == RESULT_OK) {
            ("onActivityResult: ").concat(String.valueOf(AppUtils.isUserLoggedIn())).toString();
            if (AppUtils.isUserLoggedIn()) {
                if (SessionManager.getInstance().isVipActive() && requestCode == 11000) {
                    AppUtils2.setAutoQuality(VideoQuality.p1080);
                    AppUtils2.setDefaultQuality(VideoQuality.p1080);
                } else {
                    AppUtils2.setAutoQuality(VideoQuality.p720);
                    AppUtils2.setDefaultQuality(VideoQuality.p720);
                }
                saveWatchProgress();
                reloadOnResume = true;
            }
        }
        super.onActivityResult(requestCode, resultCode, intent);
    }

    @Override
    public void onBackPressed() {
        if (controlView != null && controlView.isControlsVisible()) {
            controlView.hideControls();
        } else {
            exiting = true;

            if (controlView != null) {
                controlView.stopHideTimer();
            }

            super.onBackPressed();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        try {
            if (player != null) {
                ((PlayerImpl) player).setListener(playerListener);
                player.stop();
                player.release();
                player = null;
            }
        } catch (Exception e) {
        }
        exiting = true;
    }

    /**
     * Requests suggestions for the current videoId and hands the list to the control view with a
     * VideoClickListener. An error resets the focus of the related list. onNext casts its result
     * to VideoListResponse, so the stream must emit that type.
     */
    public void loadSuggestions() {
        ApiClient apiClient = ApiClient.instance;
        subscribe(apiClient.getApi().getVideoSuggestion(videoId)
                .compose(new ContextAwareOperator(apiClient.context)), new BaseActivity.ResultSubscriber() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                e.printStackTrace();
                if (controlView != null) {
                    controlView.resetRelatedFocus();
                }
            }

            @Override
            public void onNext(Object result) {
                VideoListResponse response = (VideoListResponse) result;
                if (response != null && controlView != null) {
                    ArrayList<Video> suggestions = response.getVideos();
                    controlView.setVideoList(suggestions, videoId, new VideoClickListener(ZPlayerActivity.this));
                }
            }
        });
    }

    /**
     * Plays the id from video.getAuthor(), the same target as the next key. When there is none, it
     * clears keep-screen-on and leaves playback stopped.
     */
    public void playFallback() {
        if (video != null && !TextUtils.isEmpty(video.getAuthor())) {
            playVideo(video.getAuthor());
            if (controlView != null) {
                controlView.hideControls();
            }
        } else {
            clearKeepScreenOn();
        }
    }

    /**
     * Shows a seek hint for a horizontal drag of x pixels but does not seek. The full view width
     * maps to 3 minutes when the video is longer than that, and to the whole duration otherwise.
     * For example, width 1920 and x 640 on a 10-minute video give 180000 × 640 / 1920 = 60000 ms.
     * isStart chooses + or - before the formatted distance.
     */
    @Override
    public void onPlaybackError(boolean isStart, int x) {
        if (player == null || playerView == null) return;
        long position = player.getCurrentPosition();
        long duration = player.getDuration();
        int width = playerView.getWidth();

        long seekDistance;
        if (duration > 3 * 60 * 1000) {
            seekDistance = (3 * 60 * 1000 * x) / width;
        } else {
            seekDistance = (duration * x) / width;
        }

        String message;
        if (isStart) {
            message = formatTime(position) + " / +" + formatTime(seekDistance);
        } else {
            message = formatTime(position) + " / -" + formatTime(seekDistance);
        }

        seekHintView.setVisibility(View.VISIBLE);
        seekHintView.setText(message);
    }

    @Override
    public void hidePlayerOverlay() {
        seekHintView.setVisibility(View.INVISIBLE);
    }

    /**
     * Applies the drag seek previewed by onPlaybackError, using the same distance formula.
     * Distances under 1000 ms only hide the hint. Forward seeks are clamped to the duration and
     * backward seeks to 0; for example, position 30000 with a 60000 ms backward drag seeks to 0.
     */
    @Override
    public void onPlayerStateChanged(boolean isStart, int x) {
        try {
            long position = player != null ? player.getCurrentPosition() : -1;
            long duration = player != null ? player.getDuration() : -1;
            int width = playerView != null ? playerView.getWidth() : -1;

            // Without a player, position and duration stay at -1 and the method returns before any
            // division.
            if (position == -1 || duration == -1) return;
            long seekDistance;
            if (duration > 3 * 60 * 1000) {
                seekDistance = (3 * 60 * 1000 * x) / width;
            } else {
                seekDistance = (duration * x) / width;
            }

            if (seekDistance < 1000) {
                if (seekHintView != null) {
                    seekHintView.setVisibility(View.INVISIBLE);
                }
                return;
            }

            if (isStart) {
                long newPos = position + seekDistance;
                if (newPos >= duration) newPos = duration;
                if (player != null)
                    player.seekTo(newPos);
            } else {
                long newPos = position - seekDistance;
                if (newPos <= 0) newPos = 0;
                if (player != null)
                    player.seekTo(newPos);
            }
            // The ad-seen state is reset after every applied drag seek, just as onSeekFinished
            // does.
            resetAdSeen();
            if (seekHintView != null) {
                seekHintView.setVisibility(View.INVISIBLE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onSeekBarChanged(int i, int max) {
    }

    @Override
    public void handleKeyEvent(KeyEvent event) {
    }

    @Override
    public void onLiveEventLoaded(TaskRegistry liveEvent) {
        if (liveEvent != null) {
            contentEnded = false;
            isHlsMode = false;
            updateNavButtons();
            if (controlView != null) {
                controlView.setHasSubtitle(false);
                controlView.setSeekBarEnable(false);
            }
            playContent();
        }
    }

    @Override
    public void onVideoLoaded(Video video) {
        if (video != null) {
            contentEnded = false;
            ZPlayerActivity.this.isHlsMode = false;
            updateNavButtons();
            loadSuggestions();
            if (adImageView != null) {
                ImageLoader.getInstance().loadImage(this, this.video.getSourceUrl(), adImageView);
            }

            if (video.hdStreamMap != null) {
                "HLS MAP: ".concat(video.hdStreamMap.toString()).toString();
            }
            if (controlView != null) {
                controlView.setHasSubtitle(video.getVideoInfo() != null && video.getVideoInfo().hasSubtitles());
            }
        }
    }

    /**
     * topBar follows getAuthor, the next-key target, and bottomBar follows getArtist, the
     * previous-key target. Each is enabled at full opacity when its id exists and disabled at 0.3
     * otherwise. For a live event, the control view's cc and settings buttons are dimmed and
     * disabled instead; with neither a video nor an event, nothing changes.
     */
    public final void updateNavButtons() {
        if (video != null) {
            boolean hasArtist = !TextUtils.isEmpty(video.getArtist());
            boolean hasAuthor = !TextUtils.isEmpty(video.getAuthor());
            if (topBar != null) {
                topBar.setAlpha(hasAuthor ? 1.0f : 0.3f);
                topBar.setEnabled(hasAuthor);
            }
            if (bottomBar != null) {
                bottomBar.setAlpha(hasArtist ? 1.0f : 0.3f);
                bottomBar.setEnabled(hasArtist);
            }
        } else if (liveEvent != null) {
            controlView.ccButton.setAlpha(0.3f);
            controlView.ccButton.setEnabled(false);
            controlView.settingsButton.setAlpha(0.3f);
            controlView.settingsButton.setEnabled(false);
        }
    }

    /**
     * Enters or leaves fullscreen layout. Entering sets window flag bit 0x8000000, moves the close
     * view below the status bar, pads the controls and progress bar by the navigation bar width,
     * and sets the status bar color to 0. Leaving clears the same bit with its complement
     * 0xf7ffffff so other flags survive, removes the paddings and margins, resets system UI
     * visibility and uses a black status bar.
     */
    public void setFullscreen(boolean fullscreen) {
        final Window window = getWindow();
        final WindowManager.LayoutParams attributes = window.getAttributes();

        if (fullscreen) {
            int version = Build.VERSION.SDK_INT;
            attributes.flags |= 0x8000000;
            window.setAttributes(attributes);
            // adCloseView must exist here, and its layout params must be FrameLayout.LayoutParams.
            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) adCloseView.getLayoutParams();
            params.setMargins(params.leftMargin, Logger2.getStatusBarHeight(), params.rightMargin, params.bottomMargin);

            if (subtitleInfo != null && subtitleInfo.isEnabled()) {
                playerView.setSubtitleTextSize(TypedValue.COMPLEX_UNIT_SP, getTextSize());
            }
            if (controlView != null) {
                controlView.setPadding(0, 0, Logger2.getNavigationBarWidth(), 0);
            }

            if (progressBar != null) {
                progressBar.setPadding(0, 0, Logger2.getNavigationBarWidth(), 0);
            }

            AppUtils.supportsFeature();
            AppUtils2.setWindowFlag(this, 67108864, false);
            if (getWindow() != null) {
                getWindow().setStatusBarColor(0);
            }
        } else {
            int version = Build.VERSION.SDK_INT;
            attributes.flags &= 0xf7ffffff;
            window.setAttributes(attributes);

            if (subtitleInfo != null && subtitleInfo.isEnabled()) {
                playerView.setSubtitleTextSize(TypedValue.COMPLEX_UNIT_SP, getTextSize());
            }
            if (controlView != null) {
                controlView.setPadding(0, 0, 0, 0);
            }

            if (progressBar != null) {
                progressBar.setPadding(0, 0, 0, 0);
            }

            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) adCloseView.getLayoutParams();
            params.setMargins(0, 0, 0, 0);
            if (videoContainer != null) {
                int version2 = Build.VERSION.SDK_INT;
                videoContainer.setSystemUiVisibility(0);
            }
            AppUtils.supportsFeature();
            AppUtils2.setWindowFlag(this, 67108864, false);
            if (getWindow() != null) {
                getWindow().setStatusBarColor(ContextCompat.getColor(this, android.R.color.black));
            }
        }

        // The quality and fullscreen menu items are visible only in fullscreen.
        if (qualityMenuItem != null) {
            qualityMenuItem.setVisible(fullscreen);
        }
        if (fullscreenMenuItem != null) {
            fullscreenMenuItem.setVisible(fullscreen);
        }
    }

    /**
     * Acts only once the control view is ready. VISIBLE restores the normal system UI; any other
     * value hides the status and navigation bars in sticky immersive mode with a stable fullscreen
     * layout. The listener calls this with GONE when content starts playing.
     */
    public static void applyUiVisibility(ZPlayerActivity activity, int visibility) {
        if (activity.videoContainer != null && activity.controlView != null && activity.controlView.isReady()) {
            boolean visible = visibility == View.VISIBLE;
            int version = Build.VERSION.SDK_INT;
            if (visible) {
                activity.videoContainer.setSystemUiVisibility(0);
            } else {
                activity.videoContainer.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LOW_PROFILE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
            }
        }
    }

    @Override
    public void showError(Exception error, int errorCode) {
        clearKeepScreenOn();

        if (controlView != null) {
            controlView.refreshState();
        }

        if (progressBar != null) {
            progressBar.setVisibility(View.INVISIBLE);
        }

        errorShown = true;

        StreamUrl streamUrl = null;
        if (video != null) {
            streamUrl = video.getStreamByQuality(isHlsMode, getCurrentQuality());
        }
        String videoUrl = streamUrl != null ? streamUrl.url : "";

        AnalyticsTracker.getInstance().trackPlayVideoError(videoUrl, videoId, errorCode);

        if (errorCode == -3) {
            String message = getString(R.string.network_error) + " " +
                    getString(R.string.please_check_your_connection);
            showError(new LocalizedException(this, message, errorCode),
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            loadVideoDetail();
                        }
                    }, true);
            return;
        }

        String quality = getCurrentQuality().toString();
        AnalyticsTracker.getInstance().logVideoError(video, quality, error, errorCode);

        // Before retrying, the player's data source is set to the cache key of the failing stream
        // when one exists. Errors here do not stop the retry logic that follows.
        try {
            String cacheKey = getCacheKey(streamUrl);
            if (!TextUtils.isEmpty(cacheKey) && player != null) {
                player.setDataSource(this, cacheKey);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        "shouldToRetryAPI: ".concat(String.valueOf(retryCount)).toString();

        // Drop the HLS streams and restart the player
        if (isHlsMode && video != null &&
                video.hdStreamMap != null && !video.hdStreamMap.isEmpty()) {
            AnalyticsTracker.getInstance().logVideoRetryMp4(video, quality, error);

            Logger2.logRetry();

            isHlsMode = false;
            video.hdStreamMap.clear();
            showAdLayer(true);
            createSimplePlayer();
            return;
        }

        // Retry API
        if (retryCount < maxRetries) {
            AnalyticsTracker.getInstance().logVideoRetryApi(video, quality, error, retryCount);

            ("shouldToRetryAPI: ").concat(String.valueOf(retryCount)).toString();

            Logger2.logRetry();

            retryCount++;
            playVideo(videoId);
            return;
        }

        // All retries failed - show error
        showError(error, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadVideoDetail();
            }
        }, true);
    }

    /**
     * Outside HLS mode the answer is always p360. In HLS mode, pickQualityFromPrefs chooses among
     * the allowed qualities using the filter below, and the player's track list is read once
     * before filtering.
     */
    public VideoQuality getPreferredQuality() {
        if (isHlsMode) {
            final List tracks = player.getTracks(2);
            return pickQualityFromPrefs(video.getQualityCount(true), new QualityFilter() {
                @Override
                public boolean doFilter(VideoQuality quality) {
                    if (tracks == null)
                        return false;
                    String qualityStr = quality.toString();

                    if (quality == VideoQuality.pAuto)
                        return true;

                    for (int i = 0; i < tracks.size(); i++) {
                        TrackInfo trackInfo = (TrackInfo) tracks.get(i);
                        if (trackInfo.format != null &&
                                qualityStr.equals(trackInfo.format.a)) {
                            return true;
                        }
                    }

                    if (AppUtils.isUserLoggedIn()) {
                        if (SessionManager.getInstance().isVipActive())
                            return false;

                        ArrayList<String> paths = video.getSubtitleUrls();
                        if (paths != null) {
                            for (int i = 0; i < paths.size(); i++) {
                                String path = paths.get(i);
                                if (!path.endsWith("p")) {
                                    path = StringUtils.concat(path, "p");
                                }
                                if (qualityStr.equals(path)) {
                                    return true;
                                }
                            }
                        }
                    } else {
                        if (isHd720(quality))
                            return true;
                    }

                    return false;
                }
            });
        }
        return VideoQuality.p360;
    }

    /**
     * Receives player events through the eventHandler registered in attachPlayerViews and routes
     * them back into the activity's fields and methods.
     */
    public class PlayerListener extends PlayerEventAdapter {

        public PlayerListener(PlayerTimeBar timeBar) {
        }

        @Override
        public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
            if (progressBar != null)
                progressBar.setVisibility(View.INVISIBLE);

            boolean adRunning = isAdRunning();

            switch (playbackState) {
                case 2:
                    if (progressBar != null) {
                        progressBar.setVisibility(View.VISIBLE);
                    }
                    if (!adRunning) {
                        setAdViewsVisible(false);
                    }
                    break;
                case 4:
                    if (!adRunning) {
                        // Set before loadPostRollAds, so a later playContent goes to the fallback
                        // video instead of replaying.
                        contentEnded = true;

                        if (!loadPostRollAds()) {
                            playFallback();
                        }
                    } else {
                        trackAdComplete();
                        showAdLayer(true);
                        playNextAd();
                    }
                    break;
                case 3:
                    if (!adRunning) {
                        setAdViewsVisible(false);
                        applyUiVisibility(ZPlayerActivity.this, View.GONE);

                        reportVideoPlayed();
                        if (controlView != null) {
                            controlView.setSeekBarEnable(true);
                            controlView.setAdsPlaying(isAdRunning());
                            controlView.setCurrentPlayingId(videoId);
                            if (video != null) {
                                controlView.setTitle(video.getTitle());
                                String quality = "";
                                if (mPlayState != null && mPlayState.quality != null)
                                    quality = mPlayState.quality.toString();
                                controlView.setQualityText(quality);
                                String thumbnail = video.getThumbnail();
                                StatCrypto.formatNumber(video.getEpisodeCount());
                                controlView.setExtraInfo(thumbnail);
                            } else if (liveEvent != null) {
                                controlView.setTitle(liveEvent.label);
                                String quality = "";
                                if (mPlayState != null && mPlayState.quality != null)
                                    quality = mPlayState.quality.toString();
                                controlView.setQualityText(quality);
                                controlView.setExtraInfo("");
                            }
                            controlView.refreshState();
                        }
                    } else {
                        resetPlayback();
                    }
                    break;
            }
        }

        @Override
        public void onPlayerFailure(Exception error, int errorCode) {
            // Player failures go through the activity's fallback and retry logic in showError.
            showError(error, errorCode);
        }

        @Override
        public void onFullscreenChanged(boolean isFullscreen) {
            setFullscreen(isFullscreen);
        }

        @Override
        public void onSeekFinished() {
            super.onSeekFinished();
            // Resets the ad-seen state after each finished seek, as the drag seek does.
            resetAdSeen();
        }

        /**
         * For HLS content outside ads, it sets isAdPlaying and compares the current quality code
         * with the preferred height. That height comes from the 3G HLS setting when mobile data is
         * on and from the auto setting otherwise. A mismatch selects and logs the new quality; for
         * example, a current code of 480 with an auto height of 720 switches to 720. The quality
         * played is logged in every case.
         */
        @Override
        public void onPrepared() {
            super.onPrepared();

            if (isHlsMode && !isAdRunning()) {
                VideoQuality quality = getPreferredQuality();

                isAdPlaying = true;
                int playingQuality = getCurrentQualityCode();

                int qualityCode = (AppUtils2.isMobileDataEnabled(getActivityContext())
                        ? AppUtils2.get3gHlsQuality() : AppUtils2.getAutoQuality()).height;

                if (qualityCode != playingQuality) {
                    selectQualityAndLog(VideoQuality.fromValue(qualityCode));
                }
            }
            AnalyticsTracker.getInstance().logVideoQualityPlayed(getCurrentQuality());
            AnalyticsTracker.getInstance().trackPlay720();
        }
    }

    /**
     * Redraws the mid-roll markers over the seek bar. It first hides all markers, then stops
     * unless a content player is playing, the overlay has a width and adList holds mid-roll
     * entries. Each marker is a 3dp by 4dp ads_separator view whose id is the ad's offset in whole
     * seconds, so an existing marker is found and shown again instead of being inflated twice.
     */
    @Override
    public void hideAdControls() {
        if (adOverlay == null) {
            return;
        }
        try {
            int width = adOverlay.getWidth();
            showAdOverlay();
            if (player == null || isAdRunning() || !player.isPlaying() || width <= 0) {
                return;
            }

            List<SubtitleData> adList = this.adList;
            midRollAds = new ArrayList<>();
            if (adList != null && adList.size() != 0) {
                int size = adList.size();
                int i = 0;
                while (i < size) {
                    if ("mid-roll".equals(adList.get(i).language)) {
                        midRollAds.add(adList.get(i));
                    }
                    i++;
                }
            }
            if (midRollAds.size() == 0) return;
            // A duration of 0 or -1 stops here, before the duration is used as a divisor.
            int duration = (int) player.getDuration();
            int width2 = (int) (getResources().getDisplayMetrics().density * 3);
            int height = (int) (getResources().getDisplayMetrics().density * 4);
            int i2 = (int) (getResources().getDisplayMetrics().density * 20);
            if (duration == 0 || duration == -1) {
                return;
            }
            for (int i3 = 0; i3 < midRollAds.size(); i3++) {
                SubtitleData ad = midRollAds.get(i3);
                // A marker is drawn when the offset lies within the duration and the ad has no
                // content. autoPlay overrides both checks and always draws it.
                boolean z = midRollAds.get(i3).offset > duration;
                if (ad.hasContent()) {
                    z = true;
                }
                if (midRollAds.get(i3).autoPlay) {
                    z = false;
                }
                // leftMargin maps offset/duration onto the overlay width minus a 20dp inset at
                // each end, then adds the inset. For example, with density 2, width 1000 px,
                // offset 30000 and duration 120000, the inset is 40 and 0.25 × 920 = 230, giving a
                // margin of 270.
                if (!z) {
                    // Ads within the same second share one id, so they share one marker view.
                    int i4 = ad.offset / 1000;
                    View viewById = adOverlay.findViewById(i4);
                    if (viewById == null) {
                        viewById = LayoutInflater.from(this).inflate(
                                R.layout.ads_separator, adOverlay, false);
                        viewById.setId(i4);
                        FrameLayout.LayoutParams layoutParams =
                                new FrameLayout.LayoutParams(width2, height);
                        layoutParams.setMargins(layoutParams.leftMargin, AppUtils2.dpToPx(3),
                                layoutParams.rightMargin, layoutParams.bottomMargin);
                        layoutParams.gravity = Gravity.CENTER_VERTICAL;
                        viewById.setLayoutParams(layoutParams);
                        adOverlay.addView(viewById);
                    } else {
                        viewById.setVisibility(View.VISIBLE);
                    }
                    ((FrameLayout.LayoutParams)
                            viewById.getLayoutParams()).leftMargin =
                            (int) ((ad.offset * 1.0f / duration) * (width - i2 * 2)) + i2;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
