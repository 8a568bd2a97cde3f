/*
 * Runs video and live playback for a subclass that supplies the screen. onCreate reads a video id
 * or a live event from the intent, and the first onStart loads the video detail, which passes
 * login and VIP gates, sets a resume position and either plays content or requests ads. Pre-roll
 * ads fill pendingAds, which playNextAd consumes while resolving wrappers, and adTimeoutRunnable
 * starts content when a response is late. accept handles string messages and onEvent handles HTTP
 * results. mPlayState holds the stream links, the chosen quality and the ad flag. Touch gestures,
 * quality choice and per-second analytics run beside this, and onStop cancels both timers.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v7.app.ActionBar;
import android.text.TextUtils;
import android.util.Pair;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.quadeno.android.exoplayer2.Format;
import com.quadeno.zalo.zmediaplayer.ui.VideoView;
import com.quadeno.zingtv.data.model.Video;
import com.ralravel.tv.androidtv2.R;
import com.ralravel.tv.smartv.activity.LoginActivity;
import com.ralravel.tv.smartv.application.ZingTvApplication;
import com.ralravel.zalo.devicetrackingsdk.ZingAnalyticsManager;
import com.ralravel.zalo.zalosdk.oauth.ZaloSDK;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Formatter;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

/**
 * accept handles string messages such as the ad checks, and onEvent handles finished HTTP requests
 * with their results. The activity registers itself as an observer on the ad timer's Observable2
 * in startAdTimer and on PushTokenManager in onStart.
 */
public abstract class VideoPlayerActivity extends BaseActivity implements StringCallback, EventListener {

    /**
     * Derived from screen density: 10 × 1.75 gives 17.5 pixels per density unit. At density 2.0
     * this is 35 px, so a horizontal drag latches only after more than 52.5 px and a vertical step
     * needs more than 35 px.
     */
    public static final float SWIPE_THRESHOLD = AppConstants.screenDensity * 10.0f * 1.75f;

    /**
     * Gesture anchor. It is recorded on ACTION_DOWN only while playing and moves to the current
     * point after each vertical step. ACTION_MOVE treats an anchor of (0, 0) as unset.
     */
    public float downX;
    public float downY;
    /**
     * Last horizontal position seen in ACTION_MOVE. ACTION_UP uses this value, not the up event's
     * coordinate, to compute the final direction and distance.
     */
    public float currentX;

    /**
     * Non-null while analytics ticks are running. startPlaybackTracking refuses to start a second
     * timer until stopPlaybackTracking sets this back to null.
     */
    public Timer playbackTimer;
    /**
     * Playback start position in milliseconds. It comes from the intent, is reset and recomputed
     * in loadVideoDetail, and is overwritten by startPlayback with the current position before a
     * restart.
     */
    public long resumePosition;
    /**
     * Position that playPreparedVideo seeks to when starting from the beginning; resetState sets
     * it to zero.
     */
    public long seekPosition;

    /**
     * Position handed over from casting. A value above zero overrides resumePosition once in
     * loadVideoDetail, which then sets this to -1. onCreate stores -1 when the extra is missing.
     */
    public long castResumePosition = 0;

    // Data control
    public String videoId;
    public String mediaId;
    public String programId;

    /**
     * Observable that the ad timer reports to through a weak reference, with this activity as its
     * observer. startAdTimer creates it and releaseAds drops it.
     */
    public Observable2 adsManager;
    /**
     * Display name paired with the wall-clock time it was recorded. Both methods that touch it are
     * synchronized.
     */
    public Pair<String, Long> pendingTrack;
    /**
     * selectedIndex uses 0 for no subtitle, 1 for Vietnamese and 2 for English, as set by the
     * selection methods below.
     */
    public SubtitleInfo subtitleInfo;

    // Current playing object
    public Video previousVideo = null;
    /**
     * Current video detail. It stays null for a live event, which sends the quality and link code
     * into their liveEvent branches.
     */
    public Video video;

    /**
     * Set once a drag is judged horizontal and kept until ACTION_UP or ACTION_CANCEL.
     */
    public boolean isHorizontalSwipe;
    public AdsTimer adsTimerTask;
    /**
     * While this is false, ACTION_MOVE returns false and no drag gesture is recognized.
     */
    public boolean swipeEnabled = false;
    /**
     * Set after a vertical volume or control step so the same gesture is no longer handled as
     * horizontal. ACTION_UP and ACTION_CANCEL clear it.
     */
    public boolean swipeInProgress = false;
    /**
     * Multiplier on SWIPE_THRESHOLD. It bounds the vertical drift allowed while latching a
     * horizontal drag and the horizontal drift allowed for a vertical step. At 2.0 with a 35 px
     * threshold, both limits are 70 px.
     */
    public float swipeSensitivity = 2.0f;

    public String subtitleLabel = "Sub";

    /**
     * Live event from the intent. When set, onStart skips the detail request and the quality code
     * reads the event's task maps.
     */
    public TaskRegistry liveEvent;
    public boolean livePlayback = false;
    public boolean playbackEnabled = true;

    // UI control
    public PlaybackControlView controlView;
    public View bottomBar;
    public View topBar;

    /**
     * Wall-clock start of buffering, set by recordStartTime. reportVideoPlayed reports only when
     * it is above zero and then resets it, so one start yields one report.
     */
    public long startTime = 0;

    /* Tracking */
    public final HashMap<String, String> trackedEvents = new HashMap<>();
    /**
     * Playback time counted by the analytics timer at 1000 ms per tick, whatever the player
     * position or pause state. The 10-second event and the progress points compare against it.
     */
    public long playbackMillis = 0;
    public boolean tenSecondPending = true;
    /**
     * Read in requestAudioFocus and 0 until then. The volume gesture and getVolumePercent use it
     * as the upper bound.
     */
    public int maxVolume;
    /**
     * True when HLS links exist and the HLS path is allowed. In that mode a quality change
     * switches player tracks instead of restarting playback.
     */
    public boolean isHlsMode = false;

    public boolean adsDisabledFlag = false;
    public boolean adsLoadedFlag = false;
    public boolean started = false;

    // Ads control
    public int adLoadAttempts = 0;
    /**
     * Set when playback resumes from a stored position above zero. The first mid-roll found
     * afterwards is then marked autoPlay and skipped instead of queued, and the flag is cleared.
     */
    public boolean hasResumePosition = false;
    /**
     * Created on the thread that builds the activity. It is only used to post and cancel
     * adTimeoutRunnable.
     */
    public final Handler handler = new Handler();

    /* Ads */
    public boolean adPending = false;
    /**
     * Full ad list from the latest ad list response. The pre-roll, post-roll and mid-roll
     * selections are all drawn from it.
     */
    public List<SubtitleData> adList;
    /**
     * Queue of ads to play, head first. playNextAd removes the head only after it yields a usable
     * creative.
     */
    public List<SubtitleData> pendingAds;
    /**
     * Ad being played or resolved. Wrapper responses merge into it, and its tracking lists are
     * emptied as they are pinged.
     */
    public SubtitleData currentAd;
    public boolean closeButtonReady = false;
    /**
     * Count of unusable visits to the current queue head. It is compared with the config's
     * sessionId, or 2 without a config, and reset when an ad is accepted.
     */
    public int adAttemptCount = 0;
    /**
     * Sequence number sent with each wrapper request. It only grows until resetState zeroes it.
     */
    public int adRequestIndex = 0;

    /**
     * Set by adTimeoutRunnable so that ad responses arriving after the timeout are discarded
     * instead of starting content a second time.
     */
    public boolean adsCancelled;

    /* Player views */
    public VideoView playerView;

    // Player
    public MediaPlayerControl player;

    // Menu control
    public MenuItem extraMenuItem;
    public MenuItem qualityMenuItem;
    public MenuItem captionMenuItem;

    public AudioManager audioManager;
    public TextView adCloseView;
    public TextView adCountdownView;
    public ImageView adImageView;

    /**
     * Replaced as a whole by loadQualityLinks for content and by prepareAdState for an ad;
     * adRunning tells the two apart.
     */
    public QualityState mPlayState;

    public SubtitleStyle subtitleStyleOn;
    public SubtitleStyle subtitleStyleOff;

    public boolean isAdPlaying;
    public boolean isSwipeHandle;
    public boolean gestureHandled = false;

    /**
     * Milliseconds collected for a delayed relative seek, applied and zeroed by seekHintRunnable.
     */
    public int pendingSeekOffset = 0;
    public TextView seekHintView;

    /**
     * Posted with a delay whenever an ad list or wrapper request goes out, and removed when
     * onEvent receives the response. If it fires first, content starts now, and adsCancelled makes
     * the late result be ignored.
     */
    public Runnable adTimeoutRunnable = new Runnable() {
        @Override
        public void run() {
            adsCancelled = true;
            showAdLayer(false);
            playContent();
        }
    };

    /**
     * Does nothing on focus changes. It is kept in a field so that abandonAudioFocus in onStop
     * passes the same listener that requestAudioFocus registered.
     */
    public AudioManager.OnAudioFocusChangeListener audioFocusListener = new AudioManager.OnAudioFocusChangeListener() {
        @Override
        public void onAudioFocusChange(int focusChange) { }
    };

    /**
     * Applies the collected offset relative to the position at the moment it runs: with 60000 ms
     * played and 10000 pending, it seeks to 70000. The offset is zeroed even when there is no
     * player.
     */
    public Runnable seekHintRunnable = new Runnable() {
        @Override
        public void run() {
            seekHintView.setVisibility(View.INVISIBLE);

            MediaPlayerControl mediaPlayer = player;
            if (mediaPlayer != null) {
                mediaPlayer.seekTo(mediaPlayer.getCurrentPosition() + pendingSeekOffset);
            }

            pendingSeekOffset = 0;
        }
    };

    /**
     * Classifies touches on the player. A tap toggles the controls on release. A drag latched as
     * horizontal reports direction and pixel distance while moving and again on release. A
     * vertical drag steps the volume on the right half or calls setControlsEnabled on the left.
     * Most paths return false.
     */
    public View.OnTouchListener touchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent ev) {
            if (player == null || playerView == null) {
                return false;
            }

            // While an ad is playing, every touch only shows the controls and is consumed, so no
            // gesture can start.
            if (isAdRunning() && player.isPlaying()) {
                controlView.show();
                return true;
            }

            switch (ev.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    // Returning true here even when paused keeps the rest of the gesture coming to
                    // this listener. The anchor, however, is recorded only while playing.
                    if (player.isPlaying()) {
                        downX = ev.getX();
                        downY = ev.getY();
                    }
                    return true;
                case MotionEvent.ACTION_MOVE: {
                    if (!player.isPlaying()) {
                        return false;
                    }
                    if (!swipeEnabled) {
                        return false;
                    }
                    if (downX == 0 && downY == 0) {
                        return false;
                    }

                    currentX = ev.getX();

                    float nowY = ev.getY();
                    // Distances are truncated to whole pixels and measured from the anchor, not
                    // from the previous move event.
                    int horizontalDeltaInt = (int) Math.abs(currentX - downX);
                    int verticalDeltaInt = (int) Math.abs(nowY - downY);

                    float horizontalDelta = (float) horizontalDeltaInt;

                    // Example at a 35 px threshold and sensitivity 2.0: 60 px across with 20 px
                    // down latches horizontal, while 60 px across with 80 px down does not.
                    if (horizontalDelta > 1.5f * SWIPE_THRESHOLD) {
                        if (!isHorizontalSwipe && verticalDeltaInt < swipeSensitivity * SWIPE_THRESHOLD) {
                            isHorizontalSwipe = true;
                        }
                    }

                    // While latched and before any vertical step, each move passes the total
                    // distance from the unchanged anchor to onPlaybackError, so the value grows
                    // through the drag.
                    if (isHorizontalSwipe && !swipeInProgress) {
                        boolean isSwipeLeftToRight = currentX > downX;
                        onPlaybackError(isSwipeLeftToRight, horizontalDeltaInt);
                        gestureHandled = true;
                    } else {
                        float verticalDeltaAbsolute = Math.abs(verticalDeltaInt);
                        // A vertical step needs more than one threshold of vertical travel. It is
                        // refused when horizontal travel already exceeds sensitivity times the
                        // threshold.
                        if (verticalDeltaAbsolute > SWIPE_THRESHOLD) {
                            if (horizontalDelta > swipeSensitivity * SWIPE_THRESHOLD) {
                                return false;
                            }

                            try {
                                // Right half adjusts the volume, left half the brightness
                                if (audioManager != null && currentX > playerView.getWidth() / 2) {
                                    int streamVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);

                                    // A positive difference means the finger moved down, which
                                    // lowers the volume one step. At 0 or at maxVolume nothing
                                    // changes and the gesture is not marked handled.
                                    if (nowY - downY > 0) {
                                        int volumeLevel = streamVolume - 1;

                                        if (volumeLevel >= 0 && audioManager != null) {
                                            audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, volumeLevel, 0);
                                            onSeekBarChanged(volumeLevel, maxVolume);
                                            gestureHandled = true;
                                        }
                                    } else {
                                        int volumeLevel = streamVolume + 1;
                                        if (volumeLevel <= maxVolume && audioManager != null) {
                                            audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, volumeLevel, 0);
                                            onSeekBarChanged(volumeLevel, maxVolume);
                                            gestureHandled = true;
                                        }
                                    }
                                } else if (currentX < playerView.getWidth() / 2) {
                                    // Moving down passes false and moving up passes true. A touch
                                    // exactly at the middle column does neither.
                                    if (nowY - downY > 0) {
                                        setControlsEnabled(false);
                                    } else {
                                        setControlsEnabled(true);
                                    }
                                    gestureHandled = true;
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                            // The anchor jumps to the current point, so each further step needs
                            // another full threshold of travel. A single move event yields at most
                            // one step.
                            swipeInProgress = true;
                            downY = nowY;
                            downX = currentX;
                        }
                    }
                    return true;
                }
                case MotionEvent.ACTION_UP:
                    // If no gesture was handled, this was a tap, and it toggles the controls.
                    if (!gestureHandled) {
                        PlaybackControlView pc = controlView;
                        if (pc != null) {
                            if (pc.isShowing()) {
                                controlView.hide();
                            } else {
                                controlView.show();
                            }
                        }
                    }

                    // Reset here, before the early return below, so the next gesture starts
                    // unhandled.
                    gestureHandled = false;

                    if (!player.isPlaying()) {
                        isHorizontalSwipe = false;
                        swipeInProgress = false;
                        return false;
                    }

                    // A latched drag that made no vertical step reports its final direction and
                    // absolute pixel distance to onPlayerStateChanged.
                    if (isHorizontalSwipe && !swipeInProgress && swipeEnabled) {
                        boolean isSwipeLeftToRight = (currentX > downX);
                        int offsetMillis = (int) Math.abs(currentX - downX);

                        onPlayerStateChanged(isSwipeLeftToRight, offsetMillis);
                    }

                    isHorizontalSwipe = false;
                    swipeInProgress = false;
                    return false;
                case MotionEvent.ACTION_CANCEL:
                    // A cancelled gesture reports nothing. The overlay is hidden and all gesture
                    // flags are cleared.
                    hidePlayerOverlay();

                    isHorizontalSwipe = false;
                    swipeInProgress = false;
                    gestureHandled = false;
                    return false;
                default:
                    return false;
            }
        }
    };

    /**
     * Static setter that also returns the value it stored.
     */
    public static boolean setAdsCancelled(VideoPlayerActivity activity, boolean cancelled) {
        activity.adsCancelled = cancelled;
        return cancelled;
    }

    /**
     * Chooses the quality to play. A live event uses its secondary tasks, a missing video gives
     * p240, HLS mode uses the HLS preferences and HLS links, and any other case uses the MP4
     * preferences and links.
     */
    public VideoQuality getCurrentQuality() {
        if (liveEvent != null) {
            // A missing task list counts as 0 streams, which still passes pickLiveQuality's check
            // for more than -1.
            int streamCount = (liveEvent.secondaryTasks != null) ? liveEvent.secondaryTasks.size() : 0;

            QualityFilter streamAvailableFilter = new QualityFilter() {
                @Override
                public boolean doFilter(VideoQuality q) {
                    return liveEvent.containsTask(q, false);
                }
            };
            return pickLiveQuality(streamCount, liveEvent, streamAvailableFilter);
        }

        if (video == null) {
            return VideoQuality.p240;
        }

        if (isHlsMode) {
            int streamCount = video.getQualityCount(true);
            QualityFilter streamAvailableFilter = new QualityFilter() {
                @Override
                public boolean doFilter(VideoQuality q) {
                    return video.hasQuality(true, q);
                }
            };
            return pickQualityFromPrefs(streamCount, streamAvailableFilter);
        } else {
            int streamCount = video.getQualityCount(false);

            QualityFilter streamAvailableFilter = new QualityFilter() {
                @Override
                public boolean doFilter(VideoQuality q) {
                    return video.hasQuality(false, q);
                }
            };

            return pickVideoQuality(streamCount, video, streamAvailableFilter);
        }
    }

    /**
     * Example: stream volume 7 with maxVolume 15 gives 46, truncated from 46.67. Any exception
     * leaves the result at 0.
     */
    public int getVolumePercent() {
        int percentVolume = 0;

        try {
            AudioManager audioManager = this.audioManager;
            if (audioManager != null) {
                int streamType = AudioManager.STREAM_MUSIC;

                percentVolume = (int) ((audioManager.getStreamVolume(streamType) / (float) maxVolume) * 100);
            }
        } catch (Exception e) { }

        return percentVolume;
    }

    /**
     * Lists the qualities a picker can offer, in the fixed order auto, 240, 360, 480, 720, 1080.
     * The test depends on what is playing: HLS player tracks, the live event's tasks, or the
     * video's MP4 links.
     */
    public ArrayList<VideoQuality> getAvailableQualities() {
        ArrayList<VideoQuality> availableQualities = new ArrayList<>();

        QualityFilter qualityFilter;

        if (isHlsMode && player != null) {
            // video tracks
            final List<TrackInfo> trackList = player.getTracks(2);

            qualityFilter = new QualityFilter() {
                @Override
                public boolean doFilter(VideoQuality hv) {
                    if (hv == VideoQuality.pAuto) {
                        return true;
                    }

                    // A quality matches when a track's format field equals its string, or when a
                    // name from getSubtitleUrls does after "p" is appended to names that lack it,
                    // so "720" is compared as "720p".
                    String qStr = hv.toString();

                    for (int i = 0; i < trackList.size(); ++i) {
                        Format format = trackList.get(i).format;

                        if (format != null && qStr.equals(format.a)) {
                            return true;
                        }
                    }

                    ArrayList<String> qualityNames = video.getSubtitleUrls();
                    if (qualityNames != null) {
                        for (int index = 0; index < qualityNames.size(); ++index) {
                            String qualityName = qualityNames.get(index);

                            if (!qualityName.endsWith("p")) {
                                qualityName += "p";
                            }

                            if (qStr.equals(qualityName)) {
                                return true;
                            }
                        }
                    }

                    return false;
                }
            };
        } else if (liveEvent != null) {
            qualityFilter = new QualityFilter() {
                @Override
                public boolean doFilter(VideoQuality hv) {
                    return liveEvent.containsTask(hv, true);
                }
            };
        } else {
            qualityFilter = new QualityFilter() {
                @Override
                public boolean doFilter(VideoQuality hv) {
                    return video.hasQuality(false, hv);
                }
            };
        }

        // If a filter throws, scanning stops and the qualities found before the failure are
        // returned.
        try {
            if (qualityFilter.doFilter(VideoQuality.pAuto)) {
                availableQualities.add(VideoQuality.pAuto);
            }

            if (qualityFilter.doFilter(VideoQuality.p240)) {
                availableQualities.add(VideoQuality.p240);
            }

            if (qualityFilter.doFilter(VideoQuality.p360)) {
                availableQualities.add(VideoQuality.p360);
            }

            if (qualityFilter.doFilter(VideoQuality.p480)) {
                availableQualities.add(VideoQuality.p480);
            }

            if (qualityFilter.doFilter(VideoQuality.p720)) {
                availableQualities.add(VideoQuality.p720);
            }

            if (qualityFilter.doFilter(VideoQuality.p1080)) {
                availableQualities.add(VideoQuality.p1080);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return availableQualities;
    }

    /**
     * When a session store exists it decides alone and gives false if it has no premium info. The
     * stored preference flag is read only when there is no session.
     */
    public boolean isVipUser() {
        AppSettings session = ZingTvApplication.sessionStore;
        if (session != null) {
            PremiumInfo vipInfo = session.premiumInfo;
            return vipInfo != null && vipInfo.isPremium;
        }
        return getSharedPreferences("zingtv", MODE_PRIVATE).getBoolean("user_vip_zalo", false);
    }

    /**
     * Marks English in subtitleInfo and asks the player for the "en" track. Nothing changes when
     * there is no player.
     */
    public void selectEnglishSubtitle() {
        if (player != null) {
            SubtitleInfo info = this.subtitleInfo;
            if (info != null) {
                info.selectedIndex = 2;
            }
            player.selectSubtitle("en");
        }
    }

    public void selectVietnameseSubtitle() {
        if (player != null) {
            SubtitleInfo info = this.subtitleInfo;
            if (info != null) {
                info.selectedIndex = 1;
            }
            player.selectSubtitle("vi");
        }
    }

    /**
     * Requests the detail for videoId. On success it applies the login and VIP gates, computes the
     * resume position, notifies the subclass, sets up subtitles and ads, and then either sends the
     * ad request or plays content.
     */
    public void loadVideoDetail() {
        ApiClient apiClient = ApiClient.instance;
        String id = videoId;

        subscribe(apiClient.getApi().getVideoDetail(id).compose(
                new ContextAwareOperator(apiClient.context)),
                new BaseActivity.ResultSubscriber() {

            @Override
            public void onError(Throwable error) {
                error.printStackTrace();

                // An error carrying a localized code passes that code on. Any other error shows a
                // generic message with Integer.MAX_VALUE as the code.
                if (error instanceof LocalizedException) {
                    LocalizedException localizedException = (LocalizedException) error;
                    showError(localizedException, localizedException.errorCode);
                } else {
                    showError(new Exception(getString(R.string.unknow_error)), Integer.MAX_VALUE);
                }
            }

            @Override
            public void onNext(Object object) {
                Video video = (Video) object;
                VideoPlayerActivity.this.video = video;

                CategoryItem2 videoItem = VideoPlayerActivity.this.video;
                // A video without a title is stored in the field, but nothing else happens.
                if (videoItem != null && videoItem.getTitle() != null) {

                    // Premium or favorite videos need a logged-in user, and premium videos also
                    // need an active VIP session. When refused, previousVideo plays instead, or
                    // the activity finishes when there is none.
                    boolean isPremiumVideo = video.isPremium || video.isFavorite();

                    if (isPremiumVideo && !AppUtils.isUserLoggedIn()) {
                        showVipDialog(video, video.isPremium, previousVideo);
                    } else if (video.isPremium && !SessionManager.getInstance().isVipActive()) {
                        AppUtils2.showInfoToast(VideoPlayerActivity.this, R.string.please_vip_to_view_video);

                        Video prevVideo = previousVideo;

                        if (prevVideo == null) {
                            finish();
                        } else {
                            playFallbackVideo(prevVideo);
                        }
                    } else {
                        resumePosition = 0L;

                        // When the "resume" preference is 2, playback starts at 0. Otherwise the
                        // stored resume position, in seconds, is used only when it is below the
                        // duration. Example: 90 s becomes 90000 ms.
                        if (AppUtils2.getIntPref(getActivityContext(), "resume") != 2) {
                            if (VideoPlayerActivity.this.video.getResumePosition()
                                    >= VideoPlayerActivity.this.video.getDuration()) {
                                resumePosition = 0L;
                            } else {
                                resumePosition = VideoPlayerActivity.this.video.getResumePosition() * 1000;
                                // Only a stored position that lies within the duration sets
                                // hasResumePosition, which later lets the first mid-roll be
                                // skipped.
                                hasResumePosition = resumePosition > 0L;
                            }
                        }

                        // A cast position overrides both of the above and is used up: afterwards
                        // it is -1, so a later load falls back to the stored position.
                        if (castResumePosition > 0L) {
                            resumePosition = castResumePosition;
                            castResumePosition = -1L;
                        }

                        // Video loaded in player
                        onVideoLoaded(VideoPlayerActivity.this.video);

                        if (VideoPlayerActivity.this.video != null) {
                            subtitleInfo = VideoPlayerActivity.this.video.getVideoInfo();

                            // Ad and subtitle setup run only for a video with subtitles.
                            // Vietnamese is preferred over English as the default track.
                            if (subtitleInfo != null && subtitleInfo.hasSubtitles()) {
                                setupAds();
                                setupSubtitles();

                                if (subtitleInfo.hasVietnamese()) {
                                    subtitleInfo.selectedIndex = 1;
                                } else if (subtitleInfo.hasEnglish()) {
                                    subtitleInfo.selectedIndex = 2;
                                }
                            }
                        }

                        AppConfig config = ZingTvApplication.getAppConfig();

                        // Ads are requested only for a video with a genre, a user who is not VIP
                        // and an enabled config. Otherwise content starts at once.
                        if (!TextUtils.isEmpty(VideoPlayerActivity.this.video.getGenre())
                                && !isVipUser()
                                && config != null
                                && config.enabled) {
                            setAdsCancelled(VideoPlayerActivity.this, false);

                            PushTokenManager pushTokenManager = PushTokenManager.getInstance();
                            String genre = VideoPlayerActivity.this.video.getGenre();
                            String currentVideoId = videoId;
                            String deviceId = ZaloSDK.Instance.getDeviceId();
                            ResponseCallback<HttpFetchTask> service = pushTokenManager.cache;
                            if (service != null) {
                                service.getAdsInfo(genre, currentVideoId, deviceId);
                            } else {
                                HttpFetchTask.create();
                            }

                            // getMaxConcurrent is taken as seconds: a value of 5 waits 5000 ms for
                            // the ad list before adTimeoutRunnable starts content.
                            int adsTimeout = config.getMaxConcurrent() * 1000;
                            handler.postDelayed(adTimeoutRunnable, adsTimeout);
                        } else {
                            playContent();
                        }
                    }
                }
            }

            @Override
            public void onCompleted() {
            }
        });
    }

    /**
     * Pings every URL in the current ad's ids list together with the analytics device id.
     */
    public void trackAdComplete() {
        SubtitleData ad = this.currentAd;
        if (ad != null) {
            for (String url : ad.ids) {
                PushTokenManager.getInstance().getEntryByKey(url, ZingAnalyticsManager.getInstance().getDeviceId());
            }
        }
    }

    /**
     * Sets index 0 and passes a null language to the player to turn subtitles off.
     */
    public void disableSubtitle() {
        if (player != null) {
            SubtitleInfo info = this.subtitleInfo;
            if (info != null) {
                info.selectedIndex = 0;
            }
            player.selectSubtitle((String) null);
        }
    }

    /**
     * Records the background as off and applies subtitleStyleOff; enableSubtitleStyle does the
     * opposite.
     */
    public void disableSubtitleStyle() {
        if (playerView != null) {
            SubtitleInfo info = this.subtitleInfo;
            if (info != null) {
                info.backgroundEnabled = false;
            }
            playerView.setSubtitleStyle(subtitleStyleOff);
        }
    }

    /**
     * Restores the ad state for another try. Load attempts are zeroed, the timer's timeout flag is
     * cleared and its countdown re-enabled, and the countdown text is refreshed with the ad views
     * shown. The controls are then hidden and the overlay shown if an ad is up.
     */
    public void resetPlayback() {
        adLoadAttempts = 0;
        if (this.adsTimerTask != null) {
            this.adsTimerTask.loadTimedOut = false;
        }
        if (this.adsTimerTask != null) {
            this.adsTimerTask.countDownEnabled = true;
        }

        updateAdCountdown();
        setAdViewsVisible(true);

        if (this.controlView != null) {
            this.controlView.hide();
        }
        if (isAdShowing()) {
            showAdOverlay();
        }
    }

    /**
     * Turns the countdown label into a focused, clickable close button. A click pings the ad's
     * event URLs and calls playNextAd, which plays the next queued ad or content.
     */
    public void showAdCloseButton() {
        if (this.adCloseView != null) {
            this.adCloseView.setBackgroundColor(Color.WHITE);
            this.adCloseView.setTextColor(Color.BLACK);
            this.adCloseView.setText(R.string.click_to_close_ads);
            this.adCloseView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    SubtitleData ad = currentAd;

                    if (ad != null) {
                        for (String url : ad.events) {
                            PushTokenManager.getInstance().getEntryByKey(url, ZingAnalyticsManager.getInstance().getDeviceId());
                        }
                    }

                    showAdLayer(true);
                    playNextAd();
                }
            });

            this.closeButtonReady = true;

            this.adCloseView.setFocusable(true);
            this.adCloseView.requestFocus();
        }

        if (this.adCountdownView != null) {
            if (this.adImageView != null && this.adImageView.getVisibility() == View.VISIBLE) {
                String label = this.currentAd.language;

                if (this.adList != null) {
                    for (int i = 0; i < this.adList.size(); ++i) {
                        SubtitleData ad2 = adList.get(i);

                        if (ad2.language.equals(label)) {
                            ad2.hasContent();
                        }
                    }
                }
            }
        }
    }

    /**
     * Advances the ad queue. An empty queue starts content. A head without a usable creative is
     * retried through its wrapper URL up to a limit. A head that resolves leaves the queue, starts
     * its countdown, and has its impression and creative URLs pinged once.
     */
    public void playNextAd() {
        setAdViewsVisible(false);
        List<SubtitleData> adList = this.pendingAds;

        if (adList == null || adList.size() == 0) {
            showAdLayer(true);
            playContent();
            return;
        }

        currentAd = this.pendingAds.get(0);

        // Example with the default limit of 2: the first two failing visits each send a wrapper
        // request, and the third gives up, clears the queue and plays content.
        if (currentAd == null || !chooseAdCreative(currentAd) || TextUtils.isEmpty(currentAd.source)) {
            AppConfig c = ZingTvApplication.getAppConfig();
            int adCount = (c != null) ? c.sessionId : 2;

            if (adAttemptCount < adCount) {
                ++adAttemptCount;
                // Cleared so the wrapper response is accepted even after an earlier timeout.
                adsCancelled = false;
                ++adRequestIndex;

                if (currentAd != null && !TextUtils.isEmpty(currentAd.url)) {
                    PushTokenManager pushTokenManager = PushTokenManager.getInstance();
                    String wrapperUrl = currentAd.url;
                    int requestIndex = adRequestIndex;
                    String deviceId = ZaloSDK.Instance.getDeviceId();
                    ResponseCallback<HttpFetchTask> service = pushTokenManager.cache;
                    if (service != null) {
                        service.getAdsWrapper(wrapperUrl, requestIndex, deviceId);
                    } else {
                        HttpFetchTask.create();
                    }

                    // Same wait as for the ad list, maxConcurrent seconds, or 5000 ms without a
                    // config.
                    int timeout = (c != null) ? c.maxConcurrent * 1000 : 5000;
                    handler.postDelayed(adTimeoutRunnable, timeout);

                } else {
                    // Without a wrapper URL there is nothing to fetch, so the pending timeout is
                    // cancelled, the queue is dropped and content starts.
                    handler.removeCallbacks(adTimeoutRunnable);

                    currentAd.loop = true;
                    currentAd = null;

                    List<SubtitleData> tmpAds = pendingAds;
                    if (tmpAds != null) {
                        tmpAds.clear();
                    }
                    playContent();
                }
                return;
            }

            currentAd.loop = true;

            List<SubtitleData> tmpAds = pendingAds;
            if (tmpAds != null) {
                tmpAds.clear();
            }
            playContent();
            return;
        }

        // The head resolved: it leaves the queue, the retry count resets, and the close button
        // waits for the countdown again.
        currentAd.loop = true;
        pendingAds.remove(0);
        adAttemptCount = 0;
        adPending = false;
        closeButtonReady = false;

        startAdsCountdown();

        if (adsTimerTask != null) {
            adsTimerTask.loadTimedOut = true;
        }

        new View.OnClickListener() {
            @Override
            public void onClick(View adClose) {
                checkAdState(VideoPlayerActivity.this);
            }
        };

        onAdsLoaded();

        SubtitleData pendingAd = currentAd;
        if (pendingAd != null) {
            // Impression and creative lists are cleared after pinging, so re-entering this ad does
            // not send them twice.
            List<String> fontNames = pendingAd.fontNames;

            if (fontNames != null && !fontNames.isEmpty()) {
                for (String url : this.currentAd.fontNames) {
                    PushTokenManager.getInstance().getEntryByKey(url, ZingAnalyticsManager.getInstance().getDeviceId());
                }

                logTrack("ADS Track ListImpression...");
                this.currentAd.fontNames.clear();
            }

            List<String> labels = this.currentAd.tags;

            if (labels != null && !labels.isEmpty()) {
                for (String url : this.currentAd.tags) {
                    PushTokenManager.getInstance().getEntryByKey(url, ZingAnalyticsManager.getInstance().getDeviceId());
                }

                logTrack("ADS Track ListCreative...");
                this.currentAd.tags.clear();
            }
        }
    }

    /**
     * Builds the end-of-video queue from the post-roll ads whose hasContent is false and puts any
     * mid-roll found at the player's duration at its head. It returns true only when something was
     * queued, after calling playNextAd.
     */
    public boolean loadPostRollAds() {
        List<SubtitleData> tmpList = this.adList;
        List<SubtitleData> postRollList = new ArrayList<>();

        if (tmpList != null && tmpList.size() != 0) {
            for (int i = 0; i < tmpList.size(); ++i) {
                SubtitleData ad = tmpList.get(i);
                if ("post-roll".equals(ad.language) && !ad.hasContent()) {
                    postRollList.add(ad);
                }
            }
        }

        this.pendingAds = postRollList;
        MediaPlayerControl mediaPlayer = this.player;

        if (mediaPlayer != null) {
            long playerDuration = mediaPlayer.getDuration();
            // The duration is cast to int milliseconds before the lookup.
            SubtitleData midRollAd = AppUtils.findMidRollAd(this.adList, (int) playerDuration);

            if (midRollAd != null) {
                if (this.pendingAds.isEmpty()) {
                    this.pendingAds.add(midRollAd);
                } else {
                    this.pendingAds.add(0, midRollAd);
                }
            }
        }

        List<SubtitleData> pendingList = this.pendingAds;
        boolean hasPendingAds = pendingList != null && !pendingList.isEmpty();

        if (hasPendingAds) {
            playNextAd();
        }

        return hasPendingAds;
    }

    /**
     * Switches the state to ad mode. A link is set only when a creative was chosen and has a
     * source; otherwise it stays null and playPreparedVideo parses an empty URI.
     */
    public void prepareAdState() {
        mPlayState = new QualityState();
        mPlayState.adRunning = true;

        SubtitleData adData = this.currentAd;
        if (adData != null && chooseAdCreative(adData) && !TextUtils.isEmpty(this.currentAd.source)) {
            StreamUrl resource = new StreamUrl(VideoQuality.unknow, this.currentAd.source);
            mPlayState.link = resource;
        }
    }

    /**
     * Rebuilds the content links for the video, or for the live event when there is no video, and
     * decides HLS mode. Any HD link turns HLS on. A config with wifiOnly false then turns it off,
     * while a missing config leaves it on. HLS mode starts at pAuto.
     */
    public void loadQualityLinks() {

        mPlayState = new QualityState();
        mPlayState.adRunning = false;

        if (video != null) {
            isHlsMode = false;

            // HD links for HLS
            if (video.hdStreamMap != null && !video.hdStreamMap.isEmpty()) {
                // putLink files each link under its server string, not under this map's key.
                for (VideoQuality hv : video.hdStreamMap.keySet()) {
                    StreamUrl hdUrl = video.hdStreamMap.get(hv);
                    mPlayState.putLink(true, hdUrl);

                    String log = "HLS PUSH: Q = " + hv.toString() + " - LINK: " + hdUrl.url;

                    isHlsMode = true;
                    mPlayState.useHls = true;
                }
            }

            // SD links for MP4
            if (video.streamMap != null && !video.streamMap.isEmpty()) {
                for (VideoQuality q : video.streamMap.keySet()) {
                    StreamUrl url = video.streamMap.get(q);
                    mPlayState.putLink(false, url);

                    String log = "MP4 PUSH: Q = " + q.toString() + " - LINK: " + url.url;
                }
            }

        } else if (liveEvent != null) {
            isHlsMode = false;

            if (liveEvent.primaryTasks != null && !liveEvent.primaryTasks.isEmpty()) {
                for (VideoQuality q : liveEvent.primaryTasks.keySet()) {
                    StreamUrl url = liveEvent.primaryTasks.get(q);
                    mPlayState.putLink(false, url);

                    String log = "HTTP PUSH: Q = " + q.toString() + " - LINK: " + url.url;

                    isHlsMode = false;
                    mPlayState.useHls = false;
                }
            }
        }

        if (isHlsMode) {
            AppConfig appConfig = ZingTvApplication.getAppConfig();
            if (appConfig != null && !appConfig.wifiOnly) {
                isHlsMode = false;
            }
        }

        if (isHlsMode) {
            mPlayState.quality = VideoQuality.pAuto;
        }

        String log = "mHLSSupport: " + isHlsMode;
    }

    /**
     * Saves where playback stopped and makes this video previousVideo. Only videos over 10 minutes
     * watched past 5 minutes go to the history store, but the position is set on the video and the
     * recent cache in every case with a player and video. Example: 400000 ms of 1200000 stores 400
     * s; at 200000 ms only the video records 200 s.
     */
    public void saveWatchProgress() {
        MediaPlayerControl mediaPlayer = this.player;
        if (mediaPlayer != null) {
            Video currentVideo = video;
            if (currentVideo != null) {
                previousVideo = currentVideo;
                long duration = mediaPlayer.getDuration();
                long position = this.player.getCurrentPosition();
                int positionSeconds = (int) (position / 1000L);

                if (duration > 600000L && position > 300000L) {
                    video.setResumePosition(positionSeconds);
                    VideoHistoryStore historyDao = new VideoHistoryStore();
                    if (historyDao.findVideoById(videoId) != null) {
                        historyDao.updateHistoryEntry(video);
                    } else {
                        historyDao.insertHistoryEntry(video);
                    }
                }

                trackHistory(duration, positionSeconds);
                video.setResumePosition(positionSeconds);
                video.setLastPlayedPosition((long) positionSeconds);
                RecentVideoCache.getInstance().recordPlay(video);
            }
        }
    }

    /**
     * Gets the audio service on first use, requests music focus, and reads the maximum music
     * volume that the gestures and the percentage use.
     */
    public void requestAudioFocus() {
        if (audioManager == null) {
            audioManager = (AudioManager) getApplicationContext()
                    .getSystemService(Context.AUDIO_SERVICE);
        }
        audioManager.requestAudioFocus(audioFocusListener, AudioManager.STREAM_MUSIC,
                AudioManager.AUDIOFOCUS_GAIN);

        if (audioManager != null) {
            maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        }
    }

    /**
     * Zeroes the ad retry counters, clears the cancel flag and resets the seek position for ad
     * playback.
     */
    public void resetState() {
        this.adLoadAttempts = 0;
        this.adsCancelled = false;
        this.adAttemptCount = 0;
        this.adRequestIndex = 0;
        this.seekPosition = 0L;
    }

    /**
     * Refreshes the ad label from the player position. Example: a skippable ad (enabled) with
     * startSeconds 5 at 3200 ms has 5 - 3 = 2 seconds left, and at 5000 ms the close button
     * appears. A non-skippable ad counts down from maxLines with the auto-close text and never
     * gets the button here.
     */
    public void updateAdCountdown() {
        MediaPlayerControl mediaPlayer = this.player;

        if (mediaPlayer != null) {
            SubtitleData currentAdItem = currentAd;

            if (currentAdItem == null) {
                return;
            }

            long playerPositionMillis = mediaPlayer.getCurrentPosition();
            // Whole seconds played, so 3999 ms counts as 3.
            int currentSeconds = (int) playerPositionMillis / 1000;

            int totalSeconds = currentAd.maxLines;

            if ((currentAd != null) && currentAd.enabled) {
                totalSeconds = currentAd.startSeconds;
            }

            int remainingSeconds = totalSeconds - currentSeconds;
            String adText = getString(currentAd.enabled ?
                    R.string.ads_countdown_x0 :
                    R.string.ads_countdown_auto_close_x0);
            final String finalText = String.format(adText, remainingSeconds);

            SubtitleData previousAdItem = this.currentAd;

            boolean isValidCountdown = false;

            if (totalSeconds - currentSeconds <= 0) {
                if ((previousAdItem != null) && previousAdItem.enabled) {
                    isValidCountdown = true;
                }
            }

            if (isValidCountdown) {

                // The caller may be on another thread, so view changes go through runOnUiThread
                // unless the call is already on the main thread.
                if (Looper.getMainLooper().getThread() == Thread.currentThread()) {
                    showAdCloseButton();
                } else {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            showAdCloseButton();
                        }
                    });
                }
            } else {
                if (Looper.getMainLooper().getThread() == Thread.currentThread()) {
                    showAdCountdown(finalText);
                } else {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            showAdCountdown(finalText);
                        }
                    });
                }
            }
        }
    }

    public void enableSubtitleStyle() {
        if (playerView != null) {
            SubtitleInfo info = this.subtitleInfo;
            if (info != null) {
                info.backgroundEnabled = true;
            }
            playerView.setSubtitleStyle(subtitleStyleOn);
        }
    }

    /**
     * Compares heights, so any quality at least as tall as p1080 counts.
     */
    public boolean isFullHd(VideoQuality hv) {
        return (hv != null && hv.height >= VideoQuality.p1080.height);
    }

    /**
     * Starts or restarts the once-per-second ad check. The observable and the timer are built once
     * and reused. Any existing check task is cancelled before a new one is scheduled at delay 0,
     * so repeated calls replace the task rather than add one.
     */
    public void startAdTimer() {
        if (adsManager == null) {
            adsManager = new Observable2();
            adsManager.addObserver(this);
        }

        if (adsTimerTask == null) {
            WeakReference<Observable2> timerRef = new WeakReference<>(adsManager);
            adsTimerTask = new AdsTimer(timerRef);
        }

        AdsTimer adsTimer = this.adsTimerTask;
        TimerTask checkTask = adsTimer.checkTask;

        if (checkTask != null) {
            checkTask.cancel();
            adsTimer.checkTask = null;
        }

        adsTimer.checkTask = adsTimer.new AdsCheckTask(null);
        adsTimer.schedule(adsTimer.checkTask, 0L, 1000L);
    }

    /**
     * Applies a quality the user picked. In HLS mode the player switches track in place: auto
     * takes the first track, and a quality with no matching track leaves the current one. In any
     * other mode playback restarts at the current position with the new link.
     */
    public void selectQuality(VideoQuality q) {
        QualityState playState = mPlayState;
        if (playState != null) {
            playState.quality = q;
        }

        if (isHlsMode && (player != null) && (video != null)) {
            List<TrackInfo> trackList = player.getTracks(2);
            // With no video tracks the HLS stream cannot switch, so an error is shown instead.
            if (trackList == null || trackList.isEmpty()) {
                showAdLayer(false);
                showError(new Exception(getString(R.string.failed_unknown)), -1);

                AppUtils2.showInfoToast(getActivityContext(), R.string.error_hls);
                return;
            }

            if (q == VideoQuality.pAuto) {
                player.selectTrack(trackList.get(0));
            } else {
                String qName = q.toString();
                for (int i = 0; i < trackList.size(); ++i) {
                    TrackInfo trackInfo = trackList.get(i);
                    Format format = trackInfo.format;
                    if (format != null && qName.equals(format.a)) {
                        player.selectTrack(trackInfo);
                        return;
                    }
                }
            }
        } else {
            startPlayback(true);
        }
    }

    public void recordStartTime() {
        this.startTime = System.currentTimeMillis();
    }

    /**
     * Does the same switching as selectQuality, sending an analytics event for the chosen height
     * first. Unlike selectQuality, its HLS branch does not need a loaded video.
     */
    public void selectQualityAndLog(VideoQuality q) {
        QualityState playState = mPlayState;
        if (playState != null) {
            playState.quality = q;
        }

        try {
            if (q == VideoQuality.pAuto) {
                AppUtils2.logAnalyticsEvent("click_auto");
            } else if (q == VideoQuality.p240) {
                AppUtils2.logAnalyticsEvent("click_240");
            } else if (q == VideoQuality.p360) {
                AppUtils2.logAnalyticsEvent("click_360");
            } else if (q == VideoQuality.p480) {
                AppUtils2.logAnalyticsEvent("click_480");
            } else if (q == VideoQuality.p720) {
                AppUtils2.logAnalyticsEvent("click_720");
            } else if (q == VideoQuality.p1080) {
                AppUtils2.logAnalyticsEvent("click_1080");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (isHlsMode && (player != null)) {
            List<TrackInfo> trackList = player.getTracks(2);
            if (trackList == null || trackList.isEmpty()) {
                showAdLayer(false);

                showError(new Exception(getString(R.string.failed_unknown)), -1);
                AppUtils2.showInfoToast(this, R.string.error_hls);
                return;
            }

            if (q == VideoQuality.pAuto) {
                player.selectTrack(trackList.get(0));
            } else {
                String qName = q.toString();
                for (int i = 0; i < trackList.size(); ++i) {
                    TrackInfo trackInfo = trackList.get(i);
                    Format format = trackInfo.format;
                    if (format != null && qName.equals(format.a)) {
                        player.selectTrack(trackInfo);
                        return;
                    }
                }
            }
        } else {
            startPlayback(true);
        }
    }

    /**
     * The subclass hook runs after normal dispatch and cannot change the returned result.
     */
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        boolean result = super.dispatchKeyEvent(event);

        VideoPlayerActivity.this.handleKeyEvent(event);

        return result;
    }

    /**
     * Ignored while an ad is running, so ad time is not recorded as a pending track.
     */
    public synchronized void setPendingTrack(String displayName) {
        if (!isAdRunning()) {
            this.pendingTrack = new Pair<>(displayName, System.currentTimeMillis());
        }
    }

    /**
     * Starts one analytics timer per playback, ticking every 1000 ms from now. trackedEvents is
     * emptied so each milestone can fire again for this playback.
     */
    public void startPlaybackTracking() {
        if (playbackTimer != null || video == null) {
            return;
        }

        this.tenSecondPending = true;
        this.trackedEvents.clear();

        this.playbackMillis = 0;
        this.playbackTimer = new Timer();
        this.playbackTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                try {
                    // playbackMillis is 0 on the first tick and 10000 on the eleventh, about ten
                    // seconds in. Exact equality plus the pending flag make this fire once.
                    if (playbackMillis == 10 * 1000 && tenSecondPending) {
                        tenSecondPending = false;

                        AnalyticsTracker.getInstance().trackScreenView("/Video Player");

                        AnalyticsTracker.sendListenEvent(getApplicationContext(),
                                videoId, getCurrentQuality().toString());

                        AnalyticsTracker.sendHistoryEvent(
                                getApplicationContext(), videoId, 0);

                        if (video != null) {
                            Video currentVideo = video;

                            AppUtils2.trackVideoEvent("ZTVMobile - Video",
                                    "ZTVMobile - Play 10s", currentVideo);
                        }

                        logTrack("track 10s");
                    }

                    if (video != null) {
                        List<ProgressPoint> episodes = video.getEpisodes();

                        // Each progress point fires once, when counted time reaches its seconds: a
                        // point at 30 fires on the first tick where playbackMillis is at least
                        // 30000.
                        for (int i = 0; i < episodes.size(); ++i) {
                            ProgressPoint event = episodes.get(i);

                            if (event.tracked) {
                                continue;
                            }

                            TrackingTask trackingTask = new TrackingTask(event.urls);
                            if (playbackMillis >= (event.seconds * 1000)) {
                                trackingTask.run();

                                event.tracked = true;
                                logTrack("track video...");
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                try {
                    if (player != null && player.isPlaying() && playerView != null && !isAdRunning()) {
                        long playerPos = player.getCurrentPosition();
                        // Integer percentage: 300000 ms of 1200000 ms gives 25. A zero duration
                        // throws, and the catch below absorbs it.
                        long percent = ((playerPos * 100) / player.getDuration());

                        if (video != null) {
                            video.getTitle();

                            // The first-play event needs a tick to land while the position is
                            // within its first second.
                            if (playerPos >= 0 && playerPos <= 999
                                    && !trackedEvents.containsKey("first")) {
                                trackedEvents.put("first", "");

                                AppUtils2.trackVideoEvent("ZTVMobile - Video", "ZTVMobile - Play", video);
                                logTrack("track first played...");
                            } else if (playerPos < 10000 || playerPos > 10999
                                    || trackedEvents.containsKey("10s")) {
                                // Each milestone needs a tick while the integer percentage equals
                                // it exactly, and trackedEvents lets it fire once per tracking
                                // session.
                                if (percent == 25 && !trackedEvents.containsKey("25%")) {
                                    trackedEvents.put("25%", "");
                                    AppUtils2.trackVideoEvent(
                                            "ZTVMobile - Video", "ZTVMobile - Play 25%", video);
                                    logTrack("track 25%...");

                                } else if (percent == 50 && !trackedEvents.containsKey("50%")) {
                                    trackedEvents.put("50%", "");
                                    AppUtils2.trackVideoEvent(
                                            "ZTVMobile - Video", "ZTVMobile - Play 50%", video);
                                    logTrack("track 50%...");

                                } else if (percent == 75 && !trackedEvents.containsKey("75%")) {
                                    trackedEvents.put("75%", "");
                                    AppUtils2.trackVideoEvent(
                                            "ZTVMobile - Video", "ZTVMobile - Play 75%", video);
                                    logTrack("track 75%...");

                                } else if (percent == 95 && !trackedEvents.containsKey("95%")) {
                                    trackedEvents.put("95%", "");
                                    AppUtils2.trackVideoEvent(
                                            "ZTVMobile - Video", "ZTVMobile - Play completed", video);
                                    logTrack("track 95% - Completed...");
                                }
                            }
                        }
                    }
                } catch (Exception exception) {
                    exception.printStackTrace();
                }

                // Advanced after both blocks, even when one of them threw.
                playbackMillis += 1000;
            }
        }, 0L, 1000L);
    }

    @Override
    public void hideContentMessage() {
        View cm = VideoPlayerActivity.this.findViewById(R.id.vc_error);
        if (cm != null) {
            cm.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Cancels the ad timer and detaches its observers. Both fields are set to null so that
     * startAdTimer builds fresh ones.
     */
    public void releaseAds() {
        if (adsTimerTask != null) {
            this.adsTimerTask.cancel();
        }
        if (adsManager != null) {
            adsManager.clearObservers();
        }
        this.adsManager = null;
        this.adsTimerTask = null;
    }

    /**
     * Setting the timer to null lets startPlaybackTracking start again.
     */
    public void stopPlaybackTracking() {
        try {
            if (playbackTimer != null) {
                playbackTimer.cancel();
                playbackTimer = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends the pending track with the player position and the time since setPendingTrack. The
     * pair is kept, so a later call reports it again with a longer elapsed time.
     */
    public synchronized void pendingTrackReport() {
        if (!isAdRunning() && pendingTrack != null) {
            String displayName = pendingTrack.first;
            long playerPosition = (player != null) ? player.getCurrentPosition() : 0L;
            long elapsed = System.currentTimeMillis() - pendingTrack.second.longValue();

            AnalyticsTracker.sendVideoPlayedEvent(displayName,
                    playerPosition, elapsed, 0, getVolumePercent());
        }
    }

    /**
     * After leaving, stored quality preferences go back to defaults: 240 as the default on mobile
     * data, 240 under get3gQualityKey(false), and auto for the automatic choice.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();

        try {
            if (AppUtils2.isMobileDataEnabled(ZingTvApplication.getAppContext())) {
                AppUtils2.setDefaultQuality(VideoQuality.p240);
            }

            AppUtils2.getPreferencesEditor()
                    .putInt(AppUtils2.get3gQualityKey(false), VideoQuality.p240.height).apply();

            AppUtils2.setAutoQuality(VideoQuality.pAuto);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Writes the default quality preferences, then reads the intent: either a video id with
     * optional positions and ids, or else a live event. Missing position extras become -1. Without
     * an intent the activity finishes.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        AppUtils2.getPreferencesEditor()
                .putInt(AppUtils2.getQuaKey(true), VideoQuality.pAuto.height).apply();

        AppUtils2.getPreferencesEditor()
                .putInt(AppUtils2.get3gQualityKey(true), VideoQuality.p240.height).apply();

        Intent intent = getIntent();
        if (intent != null) {
            if (intent.hasExtra("extra_video_id")) {
                videoId = intent.getStringExtra("extra_video_id");
                resumePosition = intent.getIntExtra("extra_current_position", -1);
                castResumePosition = intent.getIntExtra("extra_current_position_cast", -1);

                mediaId = intent.getStringExtra("extra_media_id");
                programId = intent.getStringExtra("extra_program_id");

                if (!TextUtils.isEmpty(mediaId)) {
                    TextUtils.isEmpty(programId);
                }
            } else if (intent.hasExtra("LIVE_EVENT_ITEM")) {
                liveEvent = (TaskRegistry) intent.getSerializableExtra("LIVE_EVENT_ITEM");
            }

            ActionBar supportActionBar = getSupportActionBar();
            if (supportActionBar != null) {
                supportActionBar.hide();
            }
        } else {
            finish();
        }
    }

    /**
     * Audio focus and observer registration happen on every start, but the content load runs only
     * on the first start, guarded by started.
     */
    @Override
    public void onStart() {
        super.onStart();
        requestAudioFocus();

        PushTokenManager.getInstance().addObserver(this);

        if (!started) {
            started = true;

            if (liveEvent != null) {
                onLiveEventLoaded(liveEvent);
            } else {
                loadVideoDetail();
            }
        }
    }

    /**
     * Undoes onStart: unregisters the observer, stops the analytics and ad timers, and abandons
     * audio focus.
     */
    @Override
    public void onStop() {
        super.onStop();

        PushTokenManager.getInstance().removeObserver(this);

        stopPlaybackTracking();
        releaseAds();

        if (this.audioManager != null) {
            this.audioManager.abandonAudioFocus(this.audioFocusListener);
        }
    }

    public boolean isAdRunning() {
        QualityState playState = this.mPlayState;
        return playState != null && playState.adRunning;
    }

    /**
     * Clears autoPlay on every ad so mid-rolls can trigger again, and drops the resume skip.
     */
    public void resetAdSeen() {
        this.hasResumePosition = false;
        List<SubtitleData> adList = this.adList;
        if (adList != null) {
            for (int index = 0; index < adList.size(); ++index) {
                adList.get(index).autoPlay = false;
            }
        }
    }

    /**
     * resetState runs before the onPlaybackStart hook.
     */
    public void resetAll() {
        this.resetState();
        this.onPlaybackStart();
    }

    /**
     * Shows both bars, the control view with its seek bar and play button, and the action bar;
     * hideControls reverses each step.
     */
    public void showControls() {
        if (this.topBar != null) {
            this.topBar.setVisibility(View.VISIBLE);
        }

        if (this.bottomBar != null) {
            this.bottomBar.setVisibility(View.VISIBLE);
        }

        PlaybackControlView pc = this.controlView;

        if (pc != null) {
            pc.setControlsVisible(true);
            pc.setSeekBarEnable(true);

            View playBtn = pc.findViewById(R.id.play);

            if (playBtn != null) {
                playBtn.setVisibility(View.VISIBLE);
            }
        }

        ActionBar actionBar = this.actionBar;
        if (actionBar != null) {
            actionBar.show();
        }
    }

    public void hideControls() {
        if (this.topBar != null) {
            this.topBar.setVisibility(View.INVISIBLE);
        }

        if (this.bottomBar != null) {
            this.bottomBar.setVisibility(View.INVISIBLE);
        }

        PlaybackControlView pc = this.controlView;

        if (pc != null) {
            pc.setControlsVisible(false);
            pc.setSeekBarEnable(false);
            View playBtn = pc.findViewById(R.id.play);

            if (playBtn != null) {
                playBtn.setVisibility(View.INVISIBLE);
            }
        }

        ActionBar actionBar = this.actionBar;
        if (actionBar != null) {
            actionBar.hide();
        }
    }

    /**
     * Reports the time since recordStartTime as buffer time, then starts playback analytics.
     * startTime is zeroed in all cases, so only the first call after recordStartTime reports.
     */
    public void reportVideoPlayed() {
        if (startTime > 0) {
            long elapsedTime = System.currentTimeMillis() - startTime;

            String videoTitle = (video != null) ?
                    video.getTitle() + "_" + video.getName() : videoId;

            String log = videoTitle
                    + " | Time: "
                    + elapsedTime + "ms = "
                    + (elapsedTime / 1000) + "s";

            Video video = this.video;
            if (video != null) {
                String duration = String.valueOf(elapsedTime);

                AppUtils2.trackVideoEvent("ZTVMobile - Video", "ZTVMobile - Buffertime", video);

                AnalyticsTracker.getInstance().trackEvent("Player", this.video.getProgram().title
                        + " | play video H/D", this.video.getProgram().title);

                AnalyticsTracker.getInstance().logVideoPlayed(this.video);
            }

            logTrack("send video played logs...");
            startPlaybackTracking();
        }

        startTime = 0;
    }

    /**
     * Needs mPlayState and its quality to be set.
     */
    public int getCurrentQualityCode() {
        return mPlayState.quality.height;
    }

    public static boolean checkAdState(VideoPlayerActivity activity) {
        activity.isAdsDisabled();
        return false;
    }

    /**
     * Picks the creative URL by screen density from links sorted by numeric title, smallest first.
     * At 120 dpi or less it takes the first link, from 160 to 320 the middle one, and otherwise
     * the last. Example: five links at 240 dpi take index 5 >> 1 = 2, while 140 dpi falls between
     * the ranges and takes the last. If sorting throws, the first unsorted link is used.
     */
    public final boolean chooseAdCreative(SubtitleData adData) {
        if (adData != null) {
            try {
                if (adData.links != null && !adData.links.isEmpty()) {
                    ZingTvApplication appInstance = ZingTvApplication.instance;
                    int dpi = appInstance.getApplicationContext().getResources().getDisplayMetrics().densityDpi;
                    ArrayList<SubtitleData.Link> links = new ArrayList<>();

                    for (SubtitleData.Link link : adData.links) {
                        links.add(link);
                    }
                    sortCreatives(links);

                    if (!links.isEmpty()) {

                        SubtitleData.Link selected;
                        if (dpi <= 120) {
                            selected = links.get(0);
                            adData.source = selected.href;
                            Logger2.log();
                        } else if (dpi >= 160 && dpi <= 320) {
                            selected = links.get(links.size() >> 1);
                            adData.source = selected.href;
                            Logger2.log();
                        } else {
                            selected = links.get(links.size() - 1);
                            adData.source = selected.href;
                            Logger2.log();
                        }
                        return true;
                    }
                }
            } catch (Exception exception) {
                if (adData.links != null && !adData.links.isEmpty()) {
                    adData.source = adData.links.get(0).href;
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Prepares the player with the link for the current quality, plus Vietnamese and English
     * subtitle tracks when present. With restart set, it first saves the position and stops, then
     * starts and seeks back there after preparing. Without restart the player is only prepared.
     */
    public void startPlayback(boolean restart) {
        try {
            if (player != null) {
                hideContentMessage();

                if (restart) {
                    resumePosition = player.getCurrentPosition();
                    player.stop();
                }

                ArrayList<SubtitleTrack> subtitles = new ArrayList<>();
                if (video != null) {
                    SubtitleInfo info = video.getVideoInfo();
                    if (info != null) {
                        if (info.hasVietnamese()) {
                            subtitles.add(new SubtitleTrack(Uri.parse(info.viUrl), "vi"));
                        }
                        if (info.hasEnglish()) {
                            subtitles.add(new SubtitleTrack(Uri.parse(info.enUrl), "en"));
                        }
                    }
                }

                SubtitleTrack[] subtitleArray = new SubtitleTrack[subtitles.size()];
                StreamUrl stream = mPlayState.selectLink(isHlsMode, getCurrentQuality());
                // In HLS mode a missing link for the chosen quality falls back to the auto link
                // before giving up.
                if (isHlsMode && (stream == null || TextUtils.isEmpty(stream.url))) {
                    stream = mPlayState.selectLink(isHlsMode, VideoQuality.pAuto);
                }

                String qualityLog = " getCurrentVideoQuality(): " + getCurrentQuality();
                // The cache key is videoId, an underscore and the link's server string. An empty
                // key prepares without caching.
                String cacheKey = getCacheKey(stream);
                if (stream != null) {
                    String linkLog = " getCurrentVideoQuality(): " + stream.url;
                    if (!TextUtils.isEmpty(cacheKey)) {
                        player.prepare(this, Uri.parse(stream.url), subtitles.toArray(subtitleArray), cacheKey);
                    } else {
                        player.prepare(this, Uri.parse(stream.url), subtitles.toArray(subtitleArray), null);
                    }

                    if (restart) {
                        player.start();
                        player.seekTo(resumePosition);
                    }
                } else {
                    showAdLayer(false);
                    showError(new Exception(getString(R.string.failed_to_play)), -1);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            showAdLayer(false);
            showError(e, -1);
        }
    }

    /**
     * Shows plain countdown text. Removing the listener keeps the label unclickable until
     * showAdCloseButton runs.
     */
    public void showAdCountdown(String text) {
        TextView view = this.adCloseView;
        if (view != null) {
            view.setCompoundDrawables(null, null, null, null);
            this.adCloseView.setVisibility(View.VISIBLE);
            this.adCloseView.setOnClickListener(null);
            this.adCloseView.setText(text);
        }
    }

    /**
     * Prepares the ad link from mPlayState, using an empty URI when no creative was chosen. When
     * starting from the beginning, it stops the player first and afterwards starts and seeks to
     * seekPosition.
     */
    public void playPreparedVideo(boolean fromStart) {
        try {
            if (this.player != null) {
                hideContentMessage();

                if (fromStart) {
                    this.player.stop();
                }

                MediaPlayerControl mediaPlayer = this.player;
                Uri uri = Uri.parse((mPlayState.link != null) ? mPlayState.link.url : "");
                ((PlayerImpl) mediaPlayer).prepare(this, uri, null, null);

                if (fromStart) {
                    this.player.start();
                    this.player.seekTo(seekPosition);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            showAdLayer(false);
            showError(e, -1);
        }
    }

    public void logTrack(String logEvent) {
        Logger2.log();
    }

    /**
     * Hidden views become GONE. Hiding also hides the countdown and clears the close label's text
     * and icons for the next ad.
     */
    public void setAdViewsVisible(boolean visible) {
        int visibility = visible ? View.VISIBLE : View.GONE;

        if (this.adCloseView != null) {
            this.adCloseView.setVisibility(visibility);
        }

        if (this.adImageView != null) {
            this.adImageView.setVisibility(visibility);
        }

        if (!visible) {
            if (this.adCountdownView != null) {
                this.adCountdownView.setVisibility(View.GONE);
            }

            if (this.adCloseView != null) {
                this.adCloseView.setText("");
                this.adCloseView.setCompoundDrawables(null, null, null, null);
            }
        }
    }

    /**
     * Returns "" for a null link, which startPlayback treats as no cache key.
     */
    public String getCacheKey(StreamUrl stream) {
        return (stream != null) ? (videoId + "_" + stream.server.toString()) : "";
    }

    /**
     * Sends history only for videos longer than 10 minutes. A position of 300 seconds or less is
     * sent as 0.
     */
    public void trackHistory(long duration, int positionSeconds) {
        if (duration > 600000L) {
            if (positionSeconds > 300) {
                AnalyticsTracker.sendHistoryEvent(getApplicationContext(), videoId, positionSeconds);
            } else {
                AnalyticsTracker.sendHistoryEvent(getApplicationContext(), videoId, 0);
            }
            logTrack("trackHistory");
        }
    }

    /**
     * Handles three string messages. "check_ads" hides visible ad controls and, with no ad running
     * and an empty queue, queues the mid-roll at the current position. "check_ads_load_timeout"
     * counts load timeouts during an ad. "ads_count_down" refreshes the label and sends quartile
     * and progress tracking.
     */
    @Override
    public void accept(String adString) {
        boolean isAdRunning = isAdRunning();

        if ("check_ads".equals(adString)) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    PlaybackControlView pc = VideoPlayerActivity.this.controlView;
                    if (pc != null && pc.isShown()) {
                        hideAdControls();
                    }
                }
            });

            if (adList != null && !isAdRunning() && playerView != null) {
                List<SubtitleData> pending = this.pendingAds;
                if (pending != null && pending.size() == 0) {
                    try {
                        SubtitleData ad = AppUtils.findMidRollAd(adList, (int) this.player.getCurrentPosition());

                        if (ad != null) {
                            // After a resume, the first mid-roll found is marked autoPlay and
                            // skipped instead of played.
                            if (hasResumePosition) {
                                ad.autoPlay = true;
                                hasResumePosition = false;
                                return;
                            }
                            this.pendingAds.add(ad);
                        }

                        if (this.pendingAds != null && this.pendingAds.size() > 0) {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    showAdLayer(true);
                                    playNextAd();
                                }
                            });
                        }
                    } catch (Exception exception) {
                    }
                }
            }
        } else if ("check_ads_load_timeout".equals(adString) && isAdRunning) {
            AppConfig config = ZingTvApplication.getAppConfig();
            // Example with 5 attempts, the default without a config: the first five timeouts only
            // count, and the sixth disables the countdown and moves to the next ad.
            int attempts = (config != null) ? config.retryCount : 5;

            if (adLoadAttempts >= attempts) {
                if (adsTimerTask != null) {
                    adsTimerTask.countDownEnabled = false;
                }
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        playNextAd();
                    }
                });
            } else {
                ++adLoadAttempts;
            }
        } else if ("ads_count_down".equals(adString)) {
            MediaPlayerControl mediaPlayer = player;
            if (mediaPlayer != null && currentAd != null && isAdRunning) {
                int currentSeconds = (int) mediaPlayer.getCurrentPosition() / 1000;

                int totalSeconds = currentAd.maxLines;

                updateAdCountdown();

                // Quartiles use integer seconds, so a 30 s ad fires at 7, 15 and 22 seconds. Each
                // list is cleared after its pings, so later ticks in the same second send nothing
                // more.
                if (currentSeconds == totalSeconds / 4) {
                    SubtitleData ad = this.currentAd;
                    if (ad != null) {
                        for (String url : ad.hosts) {
                            PushTokenManager.getInstance().getEntryByKey(url, ZingAnalyticsManager.getInstance().getDeviceId());
                        }

                        logTrack("ADS Track FirstQurtile...");
                        this.currentAd.hosts.clear();
                    }
                }

                if (currentSeconds == totalSeconds / 2) {
                    SubtitleData ad = this.currentAd;
                    if (ad != null) {
                        for (String url : ad.paths) {
                            PushTokenManager.getInstance().getEntryByKey(url, ZingAnalyticsManager.getInstance().getDeviceId());
                        }

                        this.currentAd.paths.clear();
                        logTrack("ADS Track Mid...");
                    }
                }

                if (currentSeconds == totalSeconds * 3 / 4) {
                    SubtitleData ad = this.currentAd;
                    if (ad != null) {
                        for (String url : ad.keys) {
                            PushTokenManager.getInstance().getEntryByKey(url, ZingAnalyticsManager.getInstance().getDeviceId());
                        }

                        this.currentAd.keys.clear();
                        logTrack("ADS Third Mid...");
                    }
                }

                List<SubtitleData.Marker> markers = this.currentAd.markers;
                if (markers != null && !markers.isEmpty()) {
                    // Walking backwards keeps the indices valid while fired markers are removed.
                    // Marker times are milliseconds compared in whole seconds: 5500 fires at
                    // second 5.
                    for (int i = this.currentAd.markers.size() - 1; i >= 0; --i) {
                        SubtitleData.Marker marker = this.currentAd.markers.get(i);

                        if (currentSeconds >= (marker.time / 1000L)) {
                            PushTokenManager.getInstance().getEntryByKey(marker.label, ZingAnalyticsManager.getInstance().getDeviceId());
                            this.currentAd.markers.remove(i);

                            logTrack("ADS ProgressTracking...");
                        }
                    }
                }
            }
        }
    }

    /**
     * Asks the user to log in or get VIP. Confirming opens the login screen with the video id.
     * Declining plays previousVideo, or finishes when there is none. The dialog is dismissed in
     * both cases.
     */
    public void showVipDialog(final Video video, boolean requireVip, final Video previousVideo) {
        final LoginRequiredDialog dialog = new LoginRequiredDialog();
        Bundle bundle = new Bundle();
        bundle.putParcelable("CURRENT_VIDEO", video);
        bundle.putBoolean("CONTENT_REQUIRE_VIP", requireVip);
        dialog.setArguments(bundle);
        dialog.setConfirmListener(new EventListener2() {
            @Override
            public void onEvent(String tag, boolean confirmed, Object data) {
                if (confirmed) {
                    Intent intent = new Intent(VideoPlayerActivity.this, LoginActivity.class);
                    intent.putExtra("extra_video_id", video.getId());
                    VideoPlayerActivity.this.startActivity(intent);
                    intent.removeExtra("extra_video_id");
                } else {
                    Video fallback = previousVideo;
                    if (fallback == null) {
                        VideoPlayerActivity.this.finish();
                    } else {
                        VideoPlayerActivity.this.playFallbackVideo(fallback);
                    }
                }
                dialog.dismissAllowingStateLoss();
            }
        });
        dialog.show(getSupportFragmentManager(), LoginRequiredDialog.class.getSimpleName());
    }

    /**
     * Builds an alert that cannot be cancelled, wires both buttons to the given callbacks, shows
     * it and returns it.
     */
    public AlertDialogFragment showLoginAlert(DialogCallback positiveCallback, DialogCallback negativeCallback) {
        String title = getString(R.string.alert);
        String cancelText = getString(R.string.cancel);
        String okText = getString(R.string.ok);
        AlertDialogFragment dialog = new AlertDialogFragment();
        dialog.icon = null;
        dialog.message = "Vui l\u00f2ng \u0111\u0103ng nh\u1eadp \u0111\u1ec3 xem video ch\u1ea5t l\u01b0\u1ee3ng cao";
        dialog.title = title;
        dialog.negativeText = cancelText;
        dialog.positiveText = okText;
        dialog.cancelable = false;
        dialog.showNegativeButton = true;
        dialog.showPositiveButton = true;
        dialog.setPrimaryCallback(positiveCallback);
        dialog.setSecondaryCallback(negativeCallback);
        dialog.show(getSupportFragmentManager(), AlertDialogFragment.class.getSimpleName());
        return dialog;
    }

    /**
     * Ignores results once the activity is finishing. Each handled response cancels the pending
     * timeout first.
     */
    @Override
    public void onEvent(HttpFetchTask request, TaskResult response) {
        if (request != null && response != null && !isFinishing()) {
            // 15: ad list request, 16: ad wrapper request
            int ordinal = request.getRequestType().ordinal();
            if (ordinal != 15) {
                if (ordinal == 16) {
                    handler.removeCallbacks(adTimeoutRunnable);
                    if (response.getError() == null) {
                        SubtitleData wrapper = (SubtitleData) response.getData();
                        // A null wrapper or a timed-out request drops the queue. Content starts
                        // only when the timeout has not already started it.
                        if (wrapper == null || adsCancelled) {
                            List<SubtitleData> pending = this.pendingAds;
                            if (pending != null) {
                                pending.clear();
                            }
                            if (!adsCancelled) {
                                playContent();
                            }
                            return;
                        }

                        // Tracking lists are appended to the ad's own. Duration, skip offset,
                        // source, URL and links are replaced, so playNextAd re-checks the merged ad.
                        SubtitleData ad = this.currentAd;
                        if (ad != null) {
                            ad.fontNames.addAll(wrapper.fontNames);
                            this.currentAd.tags.addAll(wrapper.tags);
                            this.currentAd.hosts.addAll(wrapper.hosts);
                            this.currentAd.paths.addAll(wrapper.paths);
                            this.currentAd.keys.addAll(wrapper.keys);
                            this.currentAd.ids.addAll(wrapper.ids);
                            this.currentAd.extras.addAll(wrapper.extras);
                            this.currentAd.labels.addAll(wrapper.labels);
                            this.currentAd.events.addAll(wrapper.events);
                            this.currentAd.notes.addAll(wrapper.notes);
                            SubtitleData target = this.currentAd;
                            target.maxLines = wrapper.maxLines;
                            target.startSeconds = wrapper.startSeconds;
                            target.enabled = wrapper.enabled;
                            target.source = wrapper.source;
                            target.url = wrapper.url;
                            if (!TextUtils.isEmpty(wrapper.author)) {
                                this.currentAd.author = wrapper.author;
                            }
                            this.currentAd.links = wrapper.links;
                        }
                        playNextAd();
                    } else if (!adsCancelled) {
                        // A failed wrapper request moves on to the next queued ad, or to content
                        // when none remain. After a timeout it does nothing.
                        List<SubtitleData> pending = this.pendingAds;
                        if (pending != null && pending.size() > 0) {
                            playNextAd();
                        } else {
                            playContent();
                        }
                    }
                }
            } else {
                // For the ad list, the pre-roll ads whose hasContent is false become the new
                // queue. After a timeout the queue is emptied and nothing else runs, since content
                // already started. A failed request plays content.
                handler.removeCallbacks(adTimeoutRunnable);
                if (response.getError() == null) {
                    this.adList = (List<SubtitleData>) response.getData();
                    List<SubtitleData> ads = this.adList;
                    List<SubtitleData> preRollList = new ArrayList<>();
                    if (ads != null && ads.size() != 0) {
                        for (int i = 0; i < ads.size(); i++) {
                            if ("pre-roll".equals(ads.get(i).language) && !ads.get(i).hasContent()) {
                                preRollList.add(ads.get(i));
                            }
                        }
                    }
                    this.pendingAds = preRollList;
                    if (adsCancelled) {
                        List<SubtitleData> pending = this.pendingAds;
                        if (pending != null) {
                            pending.clear();
                        }
                        return;
                    }
                    List<SubtitleData> pending = this.pendingAds;
                    if (pending != null && pending.size() > 0) {
                        playNextAd();
                    } else {
                        playContent();
                    }
                } else {
                    playContent();
                }
            }
        }
    }

    /**
     * Returns hv when a quality of the same height passes the filter, and pAuto otherwise,
     * including when hv is null.
     */
    public VideoQuality resolveQuality(VideoQuality hv, QualityFilter qualityFilter) {
        if (hv != null) {
            ArrayList<VideoQuality> available = new ArrayList<>();

            if (qualityFilter.doFilter(VideoQuality.pAuto)) {
                available.add(VideoQuality.pAuto);
            }

            if (qualityFilter.doFilter(VideoQuality.p240)) {
                available.add(VideoQuality.p240);
            }

            if (qualityFilter.doFilter(VideoQuality.p360)) {
                available.add(VideoQuality.p360);
            }

            if (qualityFilter.doFilter(VideoQuality.p480)) {
                available.add(VideoQuality.p480);
            }

            if (qualityFilter.doFilter(VideoQuality.p720)) {
                available.add(VideoQuality.p720);
            }

            if (qualityFilter.doFilter(VideoQuality.p1080)) {
                available.add(VideoQuality.p1080);
            }

            for (VideoQuality d : available) {
                if (d.height == hv.height) {
                    return hv;
                }
            }
        }

        return VideoQuality.pAuto;
    }

    // Selection sort of the creatives by their numeric value, ascending
    public final void sortCreatives(ArrayList<SubtitleData.Link> links) {
        if (!links.isEmpty()) {
            for (int i = 0; i < links.size() - 1; i++) {
                int minIndex = i;
                for (int j = i + 1; j < links.size(); j++) {
                    // Titles are parsed as integers. A link with an empty title is never compared,
                    // so it is never chosen as the minimum. A title that is not a number throws,
                    // and chooseAdCreative catches that.
                    if (!TextUtils.isEmpty(links.get(j).title) && !TextUtils.isEmpty(links.get(minIndex).title)
                            && Integer.parseInt(links.get(j).title) < Integer.parseInt(links.get(minIndex).title)) {
                        minIndex = j;
                    }
                }
                SubtitleData.Link smallest = links.get(minIndex);
                links.set(minIndex, links.get(i));
                links.set(i, smallest);
            }
        }
    }

    /**
     * Example: 3725000 ms gives "1:02:05" and 65000 ms gives "01:05"; hours appear only when above
     * zero. Digits follow the default locale.
     */
    public String formatTime(long time) {
        StringBuilder formatBuilder = new StringBuilder();
        Formatter formatter = new Formatter(formatBuilder, Locale.getDefault());

        final int secondsInHour = 60 * 60;

        long totalSeconds = time / 1000;
        long seconds = totalSeconds % 60;
        long minutes = (totalSeconds / 60) % 60;
        long hours = totalSeconds / secondsInHour;

        formatBuilder.setLength(0);
        return hours > 0
                ? formatter.format("%d:%02d:%02d", hours, minutes, seconds).toString()
                : formatter.format("%02d:%02d", minutes, seconds).toString();
    }

    /**
     * Chooses a live quality from the mobile-data or default preference, then downgrades it.
     * Without the stored VIP flag, 1080 and taller become 360. For a logged-out user, 720 becomes
     * 360 with a warning toast. Each downgrade is saved as the new default, and matchQuality falls
     * back to 360 when the stream lacks the result.
     */
    public VideoQuality pickLiveQuality(int streamCount, TaskRegistry liveEvent,
            QualityFilter streamAvailableFilter)
    {
        VideoQuality videoQuality = null;
        if (streamCount > -1 && liveEvent != null) {

            if (AppUtils2.isMobileDataEnabled(getActivityContext())) {
                videoQuality = AppUtils2.get3gQuality();
            } else {
                videoQuality = AppUtils2.getDefaultQuality();
            }

            boolean isVipUserZalo = AppUtils2.getBooleanPref(
                    getActivityContext(), "user_vip_zalo", false);

            if (!isVipUserZalo && isFullHd(videoQuality)) {
                videoQuality = VideoQuality.p360;
                AppUtils2.setDefaultQuality(videoQuality);
            }

            if (!AppUtils.isUserLoggedIn() && isHd720(videoQuality)) {
                videoQuality = VideoQuality.p360;
                AppUtils2.setDefaultQuality(videoQuality);

                AppUtils2.showWarningToastMessage(
                        getActivityContext(), "Vui l\u00f2ng \u0111\u0103ng nh\u1eadp \u0111\u1ec3 xem \u0111\u01b0\u1ee3c ch\u1ea5t l\u01b0\u1ee3ng " + videoQuality.toString());
            }

            return matchQuality(videoQuality, streamAvailableFilter);
        }

        return VideoQuality.p360;
    }

    /**
     * Applies the same rules as pickLiveQuality with the video's MP4 filter; a null video gives
     * 360.
     */
    public VideoQuality pickVideoQuality(int streamCount, Video video, QualityFilter streamAvailableFilter) {
        VideoQuality videoQuality = null;
        if (streamCount > -1 && video != null) {

            if (AppUtils2.isMobileDataEnabled(getActivityContext())) {
                videoQuality = AppUtils2.get3gQuality();
            } else {
                videoQuality = AppUtils2.getDefaultQuality();
            }

            boolean isVipUserZalo = AppUtils2.getBooleanPref(
                    getActivityContext(), "user_vip_zalo", false);

            if (!isVipUserZalo && isFullHd(videoQuality)) {
                videoQuality = VideoQuality.p360;
                AppUtils2.setDefaultQuality(videoQuality);
            }

            if (!AppUtils.isUserLoggedIn() && isHd720(videoQuality)) {
                videoQuality = VideoQuality.p360;
                AppUtils2.setDefaultQuality(videoQuality);

                AppUtils2.showWarningToastMessage(
                        getActivityContext(), "Vui l\u00f2ng \u0111\u0103ng nh\u1eadp \u0111\u1ec3 xem \u0111\u01b0\u1ee3c ch\u1ea5t l\u01b0\u1ee3ng " + videoQuality.toString());
            }

            return matchQuality(videoQuality, streamAvailableFilter);
        }
        return VideoQuality.p360;
    }

    /**
     * Works like resolveQuality but falls back to p360. Example: a preferred 480 with only auto,
     * 240 and 360 available gives 360.
     */
    public VideoQuality matchQuality(VideoQuality videoQuality, QualityFilter streamAvailableFilter) {
        if (videoQuality != null) {
            ArrayList<VideoQuality> availableQualities = new ArrayList<>();

            if (streamAvailableFilter.doFilter(VideoQuality.pAuto)) {
                availableQualities.add(VideoQuality.pAuto);
            }

            if (streamAvailableFilter.doFilter(VideoQuality.p240)) {
                availableQualities.add(VideoQuality.p240);
            }

            if (streamAvailableFilter.doFilter(VideoQuality.p360)) {
                availableQualities.add(VideoQuality.p360);
            }

            if (streamAvailableFilter.doFilter(VideoQuality.p480)) {
                availableQualities.add(VideoQuality.p480);
            }

            if (streamAvailableFilter.doFilter(VideoQuality.p720)) {
                availableQualities.add(VideoQuality.p720);
            }

            if (streamAvailableFilter.doFilter(VideoQuality.p1080)) {
                availableQualities.add(VideoQuality.p1080);
            }

            for (VideoQuality d : availableQualities) {
                if (d.height == videoQuality.height) {
                    return videoQuality;
                }
            }
        }

        return VideoQuality.p360;
    }

    /**
     * Only p720 itself counts, not taller qualities.
     */
    public boolean isHd720(VideoQuality hv) {
        return (hv != null && hv == VideoQuality.p720);
    }

    /**
     * HLS counterpart of pickVideoQuality. Preferences come from the HLS getters, downgrades go to
     * pAuto instead of 360, and resolveQuality falls back to pAuto.
     */
    public VideoQuality pickQualityFromPrefs(int streamCount, QualityFilter streamAvailableFilter) {
        VideoQuality videoQuality = null;
        if (streamCount > -1) {
            if (AppUtils2.isMobileDataEnabled(this.getActivityContext())) {
                videoQuality = AppUtils2.get3gHlsQuality();
            } else {
                videoQuality = AppUtils2.getAutoQuality();
            }

            if (!getSharedPreferences("zingtv", MODE_PRIVATE).getBoolean("user_vip_zalo", false) && isFullHd(videoQuality)) {
                videoQuality = VideoQuality.pAuto;
                AppUtils2.setDefaultQuality(videoQuality);
            }

            if (!AppUtils.isUserLoggedIn() && isHd720(videoQuality)) {
                videoQuality = VideoQuality.pAuto;
                AppUtils2.setDefaultQuality(videoQuality);
                AppUtils2.showWarningToastMessage(this.getActivityContext(),
                        "Vui l\u00f2ng \u0111\u0103ng nh\u1eadp \u0111\u1ec3 xem \u0111\u01b0\u1ee3c ch\u1ea5t l\u01b0\u1ee3ng " + videoQuality.toString());
            }

            return resolveQuality(videoQuality, streamAvailableFilter);
        }
        return VideoQuality.pAuto;
    }

    public abstract void setupSubtitles();

    public abstract void setupAds();

    public abstract void showAdOverlay();

    public abstract boolean isAdShowing();

    public final boolean isAdsDisabled() {
        return false;
    }

    /**
     * Hook that playNextAd runs right after an ad is accepted and before its tracking pings.
     */
    public void onAdsLoaded() { }

    /**
     * Called after each volume step with the new level and maxVolume.
     */
    public abstract void onSeekBarChanged(int volume, int maxVolume);

    public abstract void handleKeyEvent(KeyEvent event);

    public abstract void onVideoLoaded(Video video);

    public abstract void showError(Exception exception, int errorCode);

    public abstract void onLiveEventLoaded(TaskRegistry liveEvent);

    /**
     * Receives the direction and absolute pixel distance when a horizontal drag ends.
     */
    public abstract void onPlayerStateChanged(boolean forward, int offset);

    public abstract void playFallbackVideo(Video fallbackVideo);

    /**
     * Receives the same values on each move of a horizontal drag.
     */
    public abstract void onPlaybackError(boolean forward, int offset);

    public abstract void showAdLayer(boolean visible);

    public abstract void startAdsCountdown();

    @Override
    public int getLayoutResId() {
        return R.layout.act_zplayer;
    }

    /**
     * Called with false for a downward step and true for an upward step on the left half.
     */
    public abstract void setControlsEnabled(boolean enabled);

    /**
     * Called when ads finish, fail, time out or are not requested at all.
     */
    public abstract void playContent();

    public abstract void hidePlayerOverlay();

    public void onPlaybackStart() { }

    public abstract void hideAdControls();

    /**
     * Links and choices for one load. Links are held in an HLS map and an MP4 map, both keyed by
     * the link's server string.
     */
    public class QualityState {
        public StreamUrl link;

        public boolean useHls = false;
        public boolean adRunning = false;
        public VideoQuality quality;

        public HashMap<String, StreamUrl> mp4Links = new HashMap<>();
        public HashMap<String, StreamUrl> hlsLinks = new HashMap<>();

        /**
         * Records the requested flag and quality, then looks up the quality's string in the HLS
         * map when HLS is requested and that map is not empty. Otherwise it uses a non-empty MP4
         * map and clears useHls. A non-empty HLS map without the key returns null without trying
         * MP4, and empty maps give null.
         */
        public StreamUrl selectLink(boolean isHls, VideoQuality hv) {
            useHls = isHls;
            quality = hv;

            if (useHls) {
                if (hlsLinks != null && !hlsLinks.isEmpty()) {
                    return hlsLinks.get(hv.toString());
                }
            }

            if (mp4Links != null && !mp4Links.isEmpty()) {
                useHls = false;
                return this.mp4Links.get(hv.toString());
            }

            return null;
        }

        /**
         * Null links are ignored, and a later link with the same server string replaces the
         * earlier one.
         */
        public void putLink(boolean isHls, StreamUrl url) {
            if (url != null) {
                if (isHls) {
                    hlsLinks.put(url.server.toString(), url);
                } else {
                    mp4Links.put(url.server.toString(), url);
                }
            }
        }
    }

    /**
     * Availability test that the quality pickers apply to each candidate in fixed order.
     */
    public interface QualityFilter {
        boolean doFilter(VideoQuality quality);
    }

    /**
     * Sends each URL as a third-party view through the cached service. Without a service,
     * HttpFetchTask.create() is called once per URL instead.
     */
    public class TrackingTask implements Runnable {
        public List<String> urls;

        public TrackingTask(List<String> urls) {
            this.urls = urls;
        }

        @Override
        public void run() {
            for (int i = 0; i < this.urls.size(); i++) {
                PushTokenManager pushTokenManager = PushTokenManager.getInstance();
                String url = this.urls.get(i);
                ResponseCallback<HttpFetchTask> service = pushTokenManager.cache;
                if (service != null) {
                    service.trackThirdPartyView(url);
                } else {
                    HttpFetchTask.create();
                }
            }
        }
    }
}
