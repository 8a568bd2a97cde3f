/*
 * A player view that picks one of two rendering paths at construction, based on
 * FeatureFlags.useExoPlayer. On the Exo path it adds a PlayerView to the inflated root container.
 * On the other path it uses a ZSurfaceView from the Android layout. setPlayer gives the chosen
 * path's render target to the player and moves the shared component listener from the old player
 * to the new one. The style and subtitle setters forward to whichever of playerView and
 * subtitleView exists, so on the other path they do nothing. dispatchKeyEvent sends keys through
 * handleKeyEvent first, which drives playback and the control view.
 */
package com.quadeno.zalo.zmediaplayer.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.SurfaceView;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.quadeno.android.exoplayer2.ui.AspectRatioFrameLayout;

import unnamed.BasePlayerView;
import unnamed.ExoPlayerCore;
import unnamed.FeatureFlags;
import com.ralravel.tv.androidtv2.R;
import unnamed.Logger;
import unnamed.MediaPlayerControl;
import unnamed.PlayerImpl;
import unnamed.PlayerView;
import unnamed.SubtitleController;
import unnamed.SubtitleStyle;
import unnamed.TextureSurface;

public class VideoView extends BasePlayerView {

    /**
     * Set only on the non-Exo path. setPlayer hands it to the player there.
     */
    public ZSurfaceView surfaceView;
    /**
     * Set only on the Exo path. Every setter that null-checks it is a no-op on the other path.
     */
    public PlayerView playerView;

    /**
     * Read from the setZOrderOnTop attribute. It is passed again each time the surface type
     * changes.
     */
    public boolean zOrderOnTop = false;

    public VideoView(Context context) {
        this(context, null);
    }

    public VideoView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VideoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Kept when attrs is null or the surface_type attribute is absent.
        int surfaceType = 2;
        if (attrs != null) {
            TypedArray a = context.getTheme().obtainStyledAttributes(attrs,
                    R.styleable.VideoView, 0, 0);

            try {
                surfaceType = a.getInt(R.styleable.VideoView_surface_type, 2);
                zOrderOnTop = a.getBoolean(R.styleable.VideoView_setZOrderOnTop, false);
            } finally {
                // Recycling in finally returns the TypedArray even if a read throws.
                a.recycle();
            }
        }

        if (FeatureFlags.useExoPlayer) {
            LayoutInflater.from(context).inflate(R.layout.video_view_exo, this);
            // controlContainer and aspectRatioFrame are not declared here. Both branches assign
            // them from their own layout.
            controlContainer = findViewById(R.id.root_view);

            playerView = new PlayerView(getContext());
            ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT);
            playerView.setLayoutParams(params);
            playerView.setFocusable(true);

            playerView.setUseArtwork(true);

            controlContainer.addView(playerView);

            // On the Exo path the aspect-ratio frame is the PlayerView's own content frame, not a
            // view from the inflated layout.
            aspectRatioFrame = ((AspectRatioFrameLayout) playerView.getContentFrame());
            playerView.setVideoSurfaceType(surfaceType, zOrderOnTop);

        } else {
            LayoutInflater.from(context).inflate(R.layout.video_view_android, this);
            controlContainer = findViewById(R.id.root_view);
            surfaceView = findViewById(R.id.surfView);

            aspectRatioFrame = (AspectRatioFrameLayout) findViewById(R.id.content_frame);
        }

        setFocusable(true);
        setFocusableInTouchMode(true);
    }

    /**
     * Looked up only in setPlayer on the non-Exo path, so it stays null until a player is set
     * there. The subtitle setters skip it while null.
     */
    public TextView subtitleView;

    @Override
    public void setSurfaceType(int surfaceType) {
        this.applySurfaceType(surfaceType, false);
    }

    /**
     * Switches the surface type and reattaches the current player to the new surface. Any
     * exception, including one from having no player yet, is printed and swallowed. A new
     * TextureSurface is always set up, whatever force says.
     */
    public void applySurfaceType(int surfaceType, boolean force){
        if (playerView != null) {
            // The surface type changes first, and the surface view is read back afterwards. The
            // player is then attached to whichever surface now exists.
            playerView.setVideoSurfaceType(surfaceType, zOrderOnTop);
            try {
                if (FeatureFlags.useExoPlayer && playerView.getVideoSurfaceView() != null) {
                    if (playerView.getVideoSurfaceView() instanceof TextureSurface) {
                        // A TextureSurface is set up by the player inside the content frame. Any
                        // other surface view is handed straight to the ExoPlayerCore as a
                        // SurfaceView.
                        mPlayer.setupTextureView(getContext(), playerView.getContentFrame(), 0, R.id.sdk_texture_view);
                    } else {
                        ExoPlayerCore localExoPlayer = (ExoPlayerCore) mPlayer.getInternalPlayer();
                        localExoPlayer.setVideoSurfaceView((SurfaceView) playerView.getVideoSurfaceView());
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void setPlayer(MediaPlayerControl player) {
        // Returning early for the same player keeps the component listener from being registered
        // twice.
        if (this.mPlayer == player) {
            return;
        }
        // The listener leaves the previous player's event sink, so that player no longer calls back
        // into this view.
        if (this.mPlayer != null) {
            ((PlayerImpl) this.mPlayer).removeListener(this.mComponentListener);
        }
        this.mPlayer = player;
        // A null player only detaches: the old listener is removed and mPlayer is cleared, with no
        // other view touched.
        if (player == null) {
            return;
        }

        Logger.info(VideoView.class.getSimpleName(), "setPlayer ", player);
        if (FeatureFlags.useExoPlayer) {
            playerView.setPlayer((ExoPlayerCore) player.getInternalPlayer());
            // Same choice as in applySurfaceType. The texture path goes through the player, and
            // the SurfaceView path goes through the internal ExoPlayerCore.
            if (playerView.getVideoSurfaceView() != null) {
                if (playerView.getVideoSurfaceView() instanceof TextureSurface) {
                    player.setupTextureView(getContext(), playerView.getContentFrame(), 0, R.id.sdk_texture_view);
                } else {
                    ExoPlayerCore localExoPlayer = (ExoPlayerCore) mPlayer.getInternalPlayer();
                    localExoPlayer.setVideoSurfaceView((SurfaceView) playerView.getVideoSurfaceView());
                }
            }

        } else {
            player.setSurfaceView(surfaceView);

            // subtitleView becomes non-null here, so native subtitle styling and text size only
            // take effect once a player has been set.
            subtitleView = (TextView) findViewById(R.id.offLine_subtitleText);
            SubtitleController lstn = new SubtitleController(this);
            player.setSubtitleListener(lstn);

        }

        PlayerListener componentListener = mComponentListener;
        // The player must be a PlayerImpl, or this cast throws a ClassCastException after mPlayer
        // has already been replaced.
        PlayerImpl apiImpl = (PlayerImpl) player;
        apiImpl.eventHandler.addListener(componentListener);

        if (playbackControlView != null) {
            playbackControlView.setPlayer(player);
        }
    }

    /**
     * Callers must check subtitleView first. setSubtitleStyle does.
     */
    private void setNativeSubtitleStyle(SubtitleStyle s) {
        subtitleView.setTextColor(s.textColor);
        subtitleView.setBackgroundColor(s.backgroundColor);
    }

    /**
     * Handles a key event. Play/pause and headset keys toggle playback, the play key starts it
     * and the stop and pause keys pause it; any other key shows the controls. Repeated presses
     * and the back, volume, menu and call keys are ignored.
     *
     * @param event the key event to be handled.
     * @return Whether the event was handled.
     */
    public boolean handleKeyEvent(KeyEvent event) {
        int keyCode = event.getKeyCode();
        // Excluded keys are never consumed here, so they always reach super.dispatchKeyEvent.
        boolean isHandledKey =
                keyCode != KeyEvent.KEYCODE_BACK
                        && keyCode != KeyEvent.KEYCODE_VOLUME_UP
                        && keyCode != KeyEvent.KEYCODE_VOLUME_DOWN
                        && keyCode != KeyEvent.KEYCODE_VOLUME_MUTE
                        && keyCode != KeyEvent.KEYCODE_MENU
                        && keyCode != KeyEvent.KEYCODE_CALL
                        && keyCode != KeyEvent.KEYCODE_ENDCALL;
        // Without a player or control view nothing is consumed, and the event falls through to the
        // default dispatch.
        if (mPlayer == null || playbackControlView == null) {
            return false;
        }
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            if (event.getRepeatCount() == 0 && isHandledKey) {
                if (keyCode == KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE
                        || keyCode == KeyEvent.KEYCODE_HEADSETHOOK) {
                    if (mPlayer.isPlaying()) {
                        mPlayer.pause();
                        playbackControlView.show();
                    } else {
                        mPlayer.play();
                        playbackControlView.scheduleHide();
                    }
                    return true;
                } else if (keyCode == KeyEvent.KEYCODE_MEDIA_PLAY) {
                    if (!mPlayer.isPlaying()) {
                        mPlayer.play();
                        playbackControlView.scheduleHide();
                    }
                    return true;
                } else if (keyCode == KeyEvent.KEYCODE_MEDIA_STOP
                        || keyCode == KeyEvent.KEYCODE_MEDIA_PAUSE) {
                    if (mPlayer.isPlaying()) {
                        mPlayer.pause();
                        playbackControlView.show();
                    }
                    return true;
                } else {
                    playbackControlView.show();
                }
            }
        }
        // Key-up events, repeats and excluded keys all end here unconsumed.
        return false;
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Short-circuiting means a key consumed by handleKeyEvent never reaches the default
        // dispatch.
        return handleKeyEvent(event) || super.dispatchKeyEvent(event);
    }

    /**
     * Both targets are tried because only one of them exists on a given path.
     */
    public void setSubtitleTextSize(int type, float size) {
        if (playerView != null) {
            playerView.setSubtitleTextSize(type, size);
        }
        if (subtitleView != null) {
            subtitleView.setTextSize(type, size);
        }
    }

    @Override
    public void setResizeMode(int resizeMode) {
        if (playerView != null) {
            playerView.setResizeMode(resizeMode);
        }
    }

    @Override
    public void setShutterViewColor(int shutterViewColor) {
        if (playerView != null) {
            playerView.setShutterViewColor(shutterViewColor);
        }
    }

    @Override
    public void setSubtitleStyle(SubtitleStyle subtitleStyle) {
        if (playerView != null) {
            playerView.setSubtitleStyle(subtitleStyle);
        }
        if (subtitleView != null) {
            setNativeSubtitleStyle(subtitleStyle);
        }
    }

    @Override
    public void setSubtitleBottomPaddingFraction(float fraction) {
        if (playerView != null) {
            playerView.setSubtitleBottomPaddingFraction(fraction);
        }
    }

    @Override
    public void setSubtitleBottomPaddingByPixel(int pixel) {
        if (playerView != null) {
            playerView.setSubtitleBottomPaddingByPixel(pixel);
        }
    }

    @Override
    public void setVideoThumb(Bitmap defaultArtwork) {
        if (playerView != null) {
            playerView.setDefaultArtwork(defaultArtwork);
        }
    }

    /**
     * Returns null on the non-Exo path, where there is no PlayerView to read a frame from.
     */
    @Override
    public Bitmap getCurrentFrame() {
        if (playerView != null){
            return playerView.getCurrentFrame();
        }
        return null;
    }

    @Override
    public void clearSurface() {
        if (playerView != null) {
            playerView.clearSubtitles();
        }
    }

    @Override
    public void setKeepContentOnPlayerReset(boolean retain) {
        if (playerView != null) {
            playerView.setKeepContentOnPlayerReset(retain);
        }
    }

    @Override
    public PlayerView getInternalExoPlayerView() {
        return playerView;
    }
}
