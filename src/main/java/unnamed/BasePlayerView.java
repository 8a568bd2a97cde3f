/*
 * An abstract frame layout that hosts a video player and sizes, covers and overlays its picture.
 * It holds the player, an aspect ratio frame, a shutter view and a container for playback
 * controls. The inner PlayerListener is added to the player's event handler when the view is
 * attached and removed when it is detached. While registered, it keeps the aspect ratio in step
 * with the video size, hides the shutter and toggles keep-screen-on. Taps toggle the control view.
 * Subclasses supply the surface, frame capture and player binding, and the player must be set
 * before attachment for the listener to be registered.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.quadeno.android.exoplayer2.source.TrackGroupArray;
import com.quadeno.android.exoplayer2.ui.AspectRatioFrameLayout;

import java.util.Timer;
import java.util.TimerTask;

public abstract class BasePlayerView extends FrameLayout {

    /**
     * Null until set; the methods below check for null before using it.
     */
    public MediaPlayerControl mPlayer;

    /**
     * Last applied width/height ratio, with -1 meaning none yet. Because updateVideoRatio divides
     * by this value, -1 never matches a positive ratio, so the first reported size is always
     * applied.
     */
    public float videoRatio = -1.0f;

    public AspectRatioFrameLayout aspectRatioFrame;

    /**
     * Parent of the attached control view and the view whose keep-screen-on flag the listener
     * drives.
     */
    public ViewGroup controlContainer;

    public GestureHandler gestureHandler;

    public View shutterView;

    /**
     * A single final instance, so the object added on attach is the same one removed on detach.
     */
    public final PlayerListener mComponentListener = new PlayerListener();

    /**
     * Touches reach the gesture detector only while this is true.
     */
    public boolean gestureEnabled = false;

    public ControlView playbackControlView;

    public AdsView adsView;

    /**
     * Cancelled and cleared on detach; nothing in this class schedules it.
     */
    public TimerTask timerTask;

    public Timer timer;

    public abstract void clearSurface();

    public abstract Bitmap getCurrentFrame();

    public abstract PlayerView getInternalExoPlayerView();

    public AdsView getzAdsView() {
        if (!AdsSupport.isSupported()) {
        }
        return null;
    }

    public ControlView getPlaybackControlView() {
        return playbackControlView;
    }

    public MediaPlayerControl getPlayer() {
        return mPlayer;
    }

    /**
     * Returns 0 when no player is bound.
     */
    public long getPlayerPosition() {
        MediaPlayerControl mediaPlayerControl = mPlayer;
        if (mediaPlayerControl != null) {
            return mediaPlayerControl.getCurrentPosition();
        }
        return 0;
    }

    /**
     * Returns false when no player is bound.
     */
    public boolean getShouldAutoPlay() {
        MediaPlayerControl mediaPlayerControl = mPlayer;
        return mediaPlayerControl != null && mediaPlayerControl.getPlayWhenReady();
    }

    public long getTimeOutBuffer() {
        if (!AdsSupport.isSupported()) {
        }
        return Long.MAX_VALUE;
    }

    public float getVideoRatio() {
        return videoRatio;
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The cast requires a PlayerImpl. Any other player type, or a null event handler, throws
        // here; the exception is only logged, and the listener stays unregistered.
        try {
            if (mPlayer != null) {
                ((PlayerImpl) mPlayer).eventHandler.addListener(mComponentListener);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onDetachedFromWindow() {
        MediaPlayerControl mediaPlayerControl = this.mPlayer;
        // Before unregistering, the event handler is told of a state change, carrying whether
        // playback was still requested.
        if (mediaPlayerControl instanceof PlayerImpl && ((PlayerImpl) mediaPlayerControl).eventHandler != null) {
            boolean z = false;
            if (mediaPlayerControl == null || mediaPlayerControl.getPlayWhenReady()) {
                z = true;
            }
            ((PlayerImpl) this.mPlayer).eventHandler.notifyStateChanged(z, 5);
            try {
                if (this.mPlayer != null) {
                    ((PlayerImpl) this.mPlayer).removeListener(this.mComponentListener);
                }
            } catch (Exception e2) {
                e2.printStackTrace();
            }
        }
        // A cancelled Timer cannot schedule again, so it is dropped as well as cancelled.
        if (this.timer != null) {
            this.timer.cancel();
            this.timer.purge();
            this.timer = null;
        }
        if (this.timerTask != null) {
            this.timerTask.cancel();
            this.timerTask = null;
        }
        super.onDetachedFromWindow();
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        MediaPlayerControl mediaPlayerControl = this.mPlayer;
        if (mediaPlayerControl != null) {
            // The player's surface is kept the same size as this view.
            mediaPlayerControl.setSurfaceSize(w, h);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent motionEvent) {
        // With no control view, touches are not consumed and the gesture detector is not fed.
        if (this.playbackControlView == null) {
            return false;
        }
        if (this.gestureEnabled) {
            if (this.gestureHandler != null) {
                this.gestureHandler.detector.handle(motionEvent);
            }
        }
        // Action 0 is ACTION_DOWN; consuming it lets this view receive the rest of the gesture,
        // including the ACTION_UP handled below.
        if (motionEvent.getActionMasked() == 0) {
            return true;
        }
        // Anything other than ACTION_UP (1) gets the default handling.
        if (motionEvent.getActionMasked() != 1) {
            return super.onTouchEvent(motionEvent);
        }
        MediaPlayerControl mediaPlayerControl = this.mPlayer;
        if (mediaPlayerControl != null) {
            int d = mediaPlayerControl.getPlaybackState();
            // At position 0 with playback state 2, the tap is logged and ignored without toggling
            // the controls.
            if (this.mPlayer.getCurrentPosition() == 0 && d == 2) {
                Logger.log("onTouchEvent", new Object[]{"return false"});
                return false;
            }
        }
        // On ACTION_UP, control visibility flips. False is returned either way, even though the
        // event was acted on.
        if (this.playbackControlView.isShowing()) {
            this.playbackControlView.hide();
            return false;
        }
        this.playbackControlView.show();
        return false;
    }

    public void setAdsView(AdsView adsView) {
        throw null;
    }

    public void setClickThroughOpenBrowser(boolean z) {
        if (!AdsSupport.isSupported()) {
        }
    }

    public void setCloseAdsWhenClick(boolean z) {
        if (!AdsSupport.isSupported()) {
        }
    }

    public void setEnablePlayPauseButton(boolean z) {
        if (!AdsSupport.isSupported()) {
        }
    }

    public void setMuteAdSound(boolean z) {
        if (!AdsSupport.isSupported()) {
        }
    }

    public abstract void setKeepContentOnPlayerReset(boolean z);

    /**
     * Stores the control view and binds it to the player. The casts require the player to be a
     * PlayerImpl whose event handler implements both listener interfaces; otherwise they throw,
     * and nothing catches that here. Passing null only clears the field. When z is true, the view
     * is reparented into controlContainer.
     */
    public void attachControlView(ControlView controlView, boolean z) {
        this.playbackControlView = controlView;
        if (this.playbackControlView != null) {
            if (this.mPlayer != null) {
                this.playbackControlView.setPlayer(this.mPlayer);
                this.playbackControlView.setVisibilityListener((ControlView.VisibilityListener) ((PlayerImpl) this.mPlayer).eventHandler);
                this.playbackControlView.setProgressUpdateListener((ControlView.ProgressUpdateListener) ((PlayerImpl) this.mPlayer).eventHandler);
            }
            if (z) {
                // -1 is MATCH_PARENT, so the controls fill the container.
                this.playbackControlView.setLayoutParams(new LayoutParams(-1, -1));
                try {
                    // A view can have only one parent, so it is first detached from any previous
                    // one before addView.
                    if (this.playbackControlView.getParent() != null) {
                        ((ViewGroup) this.playbackControlView.getParent()).removeView(this.playbackControlView);
                    }
                    this.controlContainer.addView(this.playbackControlView);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    public abstract void setPlayer(MediaPlayerControl mediaPlayerControl);

    public void setPlaybackControlView(ControlView controlView) {
        // Always reparents the controls into controlContainer.
        attachControlView(controlView, true);
    }

    public abstract void setResizeMode(int i);

    public abstract void setShutterViewColor(int i);

    public abstract void setSubtitleBottomPaddingByPixel(int i);

    public abstract void setSubtitleBottomPaddingFraction(float f);

    public abstract void setSubtitleStyle(SubtitleStyle subtitleStyle);

    public void setTimeOutLoading(long j) {
        if (!AdsSupport.isSupported()) {
        }
    }

    public void setTimeSkipVideoAds(int i) {
        if (!AdsSupport.isSupported()) {
        }
    }

    public abstract void setSurfaceType(int i);

    public abstract void setVideoThumb(Bitmap bitmap);

    /**
     * Unlike the listener path, this applies the ratio unconditionally, with no 1% tolerance
     * check.
     */
    public void setVideoRatio(float f) {
        if (this.aspectRatioFrame != null) {
            this.aspectRatioFrame.setAspectRatio(f);
        }
        this.videoRatio = f;
    }

    public BasePlayerView(Context context) {
        this(context, null);
    }

    public BasePlayerView(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, 0);
    }

    public BasePlayerView(Context context, AttributeSet attributeSet, int i) {
        super(context, attributeSet, i);
        // FOCUS_AFTER_DESCENDANTS
        setDescendantFocusability(262144);
        new Handler();
        // The controller callback is an empty anonymous implementation.
        this.gestureHandler = new GestureHandler(getContext(), new ControllerInputHandler(new ControllerCallback() {
        }));
    }

    /**
     * Receives player events for the enclosing view and writes to its aspect frame, shutter,
     * controlContainer and videoRatio.
     */
    public class PlayerListener extends PlayerEventAdapter implements VideoSizeListener, PlayerComponent.EventSink {

        @Override
        public void onRenderedFirstFrame() {
            // Called once the first frame is drawn, so the subclass can clear whatever the surface
            // showed before.
            clearSurface();
        }

        public PlayerListener() {
        }

        public final void updateVideoRatio(int videoWidth, int videoHeight, float pixelWidthHeightRatios) {
            // The ratio is width times pixel aspect over height, or 1.0 when the height is 0. For
            // example, 1920x1080 at pixel ratio 1.0 gives 1.778.
            float aspectRatio = videoHeight == 0 ? 1.0f : (((float) videoWidth) * pixelWidthHeightRatios) / ((float) videoHeight);
            Logger.log("onVideoSizeChanged", new Object[]{videoWidth + "x" + videoHeight + " ratio: " + String.format("%.2f", new Object[]{Float.valueOf(aspectRatio)}) + " pixelWidthHeightRatio: " + pixelWidthHeightRatios});
            try {
                // Changes within 1% are skipped to avoid needless relayouts. With 1.78 already
                // stored, 1.778 gives |0.9988 - 1| = 0.0012 and returns early. With 1.333 stored,
                // it gives 0.333, and the new ratio is applied.
                if (Math.abs((aspectRatio / BasePlayerView.this.videoRatio) - 1.0f) <= 0.01f) {
                    return;
                }
            } catch (Exception unused) {
            }
            if (BasePlayerView.this.aspectRatioFrame != null) {
                BasePlayerView.this.aspectRatioFrame.setAspectRatio(aspectRatio);
            }
            BasePlayerView.this.videoRatio = aspectRatio;
        }

        @Override
        public void onVideoSizeChanged(int i, int i2, float f) {
            updateVideoRatio(i, i2, f);
        }

        @Override
        public void onVideoSizeChangedWithPixelRatio(int ratioWidth, int ratioHeight, int unappliedRotationDegrees, float pixelWidthHeightRatio) {
            updateVideoRatio(ratioWidth, ratioHeight, pixelWidthHeightRatio);
        }

        @Override
        public void onSurfaceSizeChanged(int i, int i2) {
            // Handling is delegated to the helper, which receives this listener.
            SurfaceSizeHelper.onSurfaceSizeChanged(this, i, i2);
        }

        @Override
        public void hideShutter() {
            // Hides the shutter so the video shows through; INVISIBLE keeps its layout space.
            if (BasePlayerView.this.shutterView != null) {
                BasePlayerView.this.shutterView.setVisibility(View.INVISIBLE);
            }
        }

        @Override
        public void onLoadingChanged(boolean z) {
            if (BasePlayerView.this.aspectRatioFrame != null) {
                // Loading changes force a redraw and relayout of the aspect frame, so its size is
                // recomputed.
                BasePlayerView.this.aspectRatioFrame.invalidate();
                BasePlayerView.this.aspectRatioFrame.requestLayout();
            }
        }

        @Override
        public void onTracksChanged(TrackGroupArray trackGroups, TrackSelectionArray trackSelections) {
            // A track change hides the shutter in the same way as hideShutter.
            if (BasePlayerView.this.shutterView != null) {
                BasePlayerView.this.shutterView.setVisibility(View.INVISIBLE);
            }
        }

        @Override
        public void onPlayerError(PlayerError error) {
        }

        @Override
        public void updateKeepScreenOn(final boolean shouldKeepScreenOn, final int playbackState) {
            // Keep-screen-on is tied to the control container, so nothing happens without one.
            if (BasePlayerView.this.controlContainer == null) {
                return;
            }
            // keep the screen on only while buffering or ready with playback requested
            if (shouldKeepScreenOn && (playbackState == 2 || playbackState == 3)) {
                // View.post runs the change on the UI thread, whichever thread delivered the
                // event.
                BasePlayerView.this.controlContainer.post(new Runnable() {
                    @Override
                    public void run() {
                        BasePlayerView.this.controlContainer.setKeepScreenOn(true);
                    }
                });
            } else {
                BasePlayerView.this.controlContainer.post(new Runnable() {
                    @Override
                    public void run() {
                        BasePlayerView.this.controlContainer.setKeepScreenOn(false);
                    }
                });
            }
        }

        /**
         * These callbacks are intentionally no-ops for this view.
         */
        @Override
        public void onRepeatModeChanged(int repeatMode) {
        }

        @Override
        public void onShuffleModeChanged(boolean enabled) {
        }

        @Override
        public void onTimelineChanged(MediaTimeline timeline, Object manifest, int reason) {
        }

        @Override
        public void onMetadataUpdate() {
        }

        @Override
        public void onPlaybackParametersChanged(PlaybackSettings playbackParameters) {
        }

        @Override
        public void onSeekProcessed() {
        }
    }

}
