/*
 * Player control bar that refreshes its play/pause, volume and expand labels, its two time labels
 * and its seek bar from the MediaPlayerControl it holds. updateProgress posts updateProgressAction
 * again while playback continues. hideAction hides the bar after showTimeoutMs. hide and
 * onDetachedFromWindow cancel both callbacks. The attached flag, set only between attach and
 * detach, gates every refresh. show and hide can run showAnimator or hideAnimator first. Listeners
 * added through addListener are told when the expanded mode changes.
 */
package unnamed;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.annotation.TargetApi;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.LayerDrawable;
import android.os.Build;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import java.util.concurrent.CopyOnWriteArraySet;

public class PlaybackControlView2 extends ControlView {
    public View playPauseButton;
    public View volumeButton;
    public View fullscreenButton;
    public TextView currentTimeView;
    public TextView durationView;
    public SeekBar progressBar;
    /**
     * In NORMAL mode currentTimeView shows the duration. Any other value, including null, shows
     * the remaining time prefixed with "-".
     */
    public TimeMode timeMode;

    public Runnable updateProgressAction;
    public Runnable hideAction;
    public CopyOnWriteArraySet<PlaybackListener> listeners;

    /**
     * True only between onAttachedToWindow and onDetachedFromWindow. The update methods return
     * early while it is false, and scheduleHide posts nothing.
     */
    public boolean attached;
    /**
     * While true, updateProgress leaves durationView and the primary progress alone, but still
     * updates the secondary progress.
     */
    public boolean scrubbing;
    public boolean expanded;
    /**
     * Chooses between the immediate and the animated paths of hide, showWithTimeout and
     * showWithoutTimeout.
     */
    public boolean animationEnabled;

    public ObjectAnimator showAnimator;
    public ObjectAnimator hideAnimator;

    /**
     * The superclass gets null, null and 0. The views, runnables and listeners set are not
     * assigned here, so they must be set before addListener, setExpandedMode or any update runs.
     */
    protected PlaybackControlView2() {
        super(null, null, 0);
    }

    @Override
    public void setEnableAnimation(boolean enable) {
        this.animationEnabled = enable;
    }

    @Override
    public void setOnFullscreenListener(FullscreenListener l) {

    }

    @Override
    public void setNavigationListener(NavigationListener l) {

    }

    @Override
    public void setSeekBarEnable(boolean enable) {
        if (progressBar != null) progressBar.setEnabled(enable);
    }

    @Override
    public void setPlayButtonVisility(int visility) {
        if (playPauseButton != null) playPauseButton.setVisibility(visility);
    }

    @Override
    public void setPlayer(MediaPlayerControl player) {

        super.setPlayer(player);

        // The cast requires a PlayerImpl; any other non-null player throws ClassCastException
        // after super.setPlayer has already stored it.
        if (player != null) {
            ((PlayerImpl) player).engine.setListener((PlayerEventAdapter) null);
        }
    }

    @Override
    public void addListener(PlaybackListener listener) {
        this.listeners.add(listener);
    }

    @Override
    public boolean isExpanded() {
        return this.expanded;
    }

    public enum TimeMode {
        NORMAL,
        REVERSE
    }

    /**
     * Tints only when FeatureFlags.seekbarTintEnabled is on. Layer 0 is multiplied with black,
     * layer 1 is tinted white and layer 2 gets the given color. If the drawable is not a
     * LayerDrawable or lacks those layers, the whole drawable is tinted instead. The outer catch
     * prints any other failure, such as a null progressBar.
     */
    public void setSeekbarColor(int color) {
        try {
            if (FeatureFlags.seekbarTintEnabled) {
                try {
                    ((LayerDrawable) progressBar.getProgressDrawable()).getDrawable(0).setColorFilter(Color.BLACK, PorterDuff.Mode.MULTIPLY);
                    ((LayerDrawable) progressBar.getProgressDrawable()).getDrawable(1).setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_ATOP);
                    ((LayerDrawable) progressBar.getProgressDrawable()).getDrawable(2).setColorFilter(color, PorterDuff.Mode.SRC_ATOP);
                } catch (Exception e) {
                    progressBar.getProgressDrawable().setColorFilter(color, PorterDuff.Mode.SRC_ATOP);
                }
                progressBar.getThumb().setColorFilter(color, PorterDuff.Mode.SRC_ATOP);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setExpandedMode(int expandedMode) {
        // Only the value 1 expands; every other value, such as 0 or 2, collapses.
        boolean expand = 1 == expandedMode;
        this.expanded = expand;
        if (this.fullscreenButton instanceof TextView) {
            ((TextView) this.fullscreenButton).setText(getResources().getString(this.expanded ? PlayerStrings.material_button_collapse : PlayerStrings.material_button_expand));
        }
        // Each listener is cast to ControlListener. A listener of another type throws
        // ClassCastException and stops the loop, so later listeners are not notified.
        for (PlaybackListener listener : listeners) {
            ((ControlListener) listener).onExpandChanged(expanded);
        }
    }

    public void updatePlayPauseButton(boolean forceShow) {
        // Returns when detached, or when the bar is hidden and forceShow is false.
        if (!this.attached || (!(this.isShowing() || forceShow))) return;
        boolean z = true;
        // z stays true only when a player exists and reports that it is playing.
        if (this.player == null || !this.player.isPlaying()) {
            z = false;
        }
        Logger.debug("SimplePlaybackControl", "updatePlayPauseButton playing: " + z);
        if (this.playPauseButton instanceof TextView) {
            ((TextView) this.playPauseButton).setText(getResources().getString(z ? PlayerStrings.material_button_pause : PlayerStrings.material_button_play));
        }
    }

    public void updateProgress(boolean forceShow) {
        if (!this.attached || (!(this.isShowing() || forceShow))) return;

        // With no player, both duration and position fall back to 0.
        long duration = this.player == null ? 0 : this.player.getDuration();
        long position = this.player == null ? 0 : this.player.getCurrentPosition();
        if (TimeMode.NORMAL == this.timeMode) {
            this.currentTimeView.setText(stringForTime(duration));
        } else {
            // When the duration equals this exact value, the label shows "00:00" instead of
            // subtracting the position from it.
            if (duration == -9223372036854775807L) {
                this.currentTimeView.setText("00:00");
            } else {
                // Example: duration 90000 and position 30000 give "-" followed by
                // stringForTime(60000).
                this.currentTimeView.setText(StringUtils.of("-").append(stringForTime(duration - position)).toString());
            }
        }
        if (!this.scrubbing) this.durationView.setText(stringForTime(position));
        // progressBarValue maps the position to the bar's scale. Skipping it while scrubbing keeps
        // the thumb where the user is dragging it.
        if (!this.scrubbing) this.progressBar.setProgress(progressBarValue(position));
        long bufferedPosition = this.player == null ? 0 : this.player.getBufferedPosition();
        // The buffered position is shown as secondary progress even while scrubbing.
        this.progressBar.setSecondaryProgress(progressBarValue(bufferedPosition));
        // Remove scheduled updates.
        removeCallbacks(updateProgressAction);
        // Schedule an update if necessary.
        int playbackState = this.player == null ? 1 : this.player.getPlaybackState();
        // States 1 and 4 stop the refresh loop. State 1 is also the fallback with no player, so a
        // null player never reaches the isPlaying call below.
        if (playbackState == 1 || playbackState == 4) {
            return;
        }
        long delayMs;
        boolean isPlaying = this.player.isPlaying();
        if (isPlaying && playbackState == 3) {
            // Aims the next refresh at the next whole second of position. Example: position 12300
            // gives 700 ms. Position 12850 gives 150, which is under 200, so it becomes 1150 ms
            // and avoids a refresh right after this one.
            delayMs = 1000 - (position % 1000);
            if (delayMs < 200) {
                delayMs += 1000;
            }
        } else {
            // When not playing, or playing in a state other than 3, the bar polls once a second.
            delayMs = 1000;
        }
        this.postDelayed(updateProgressAction, delayMs);
    }

    @Override
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public void hide() {
        // The immediate path hides the bar and cancels both callbacks at once. The animated path
        // does the same only in onAnimationEnd, after hideAnimator runs.
        if (!animationEnabled) {
            setVisibility(GONE);
            removeCallbacks(updateProgressAction);
            removeCallbacks(hideAction);
        } else {
            AnimatorSet set = new AnimatorSet();
            set.play(hideAnimator);
            set.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {

                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    setVisibility(GONE);
                    removeCallbacks(updateProgressAction);
                    removeCallbacks(hideAction);
                }

                @Override
                public void onAnimationCancel(Animator animation) {

                }

                @Override
                public void onAnimationRepeat(Animator animation) {

                }
            });
            set.start();
        }
    }

    /**
     * Each updater applies its own attach and visibility gate. The same gate is checked again here
     * before the volume label is touched.
     */
    public void updateAll(boolean forceShow) {
        this.updatePlayPauseButton(forceShow);
        this.updateProgress(forceShow);

        if (!this.attached || (!(this.isShowing() || forceShow))) return;
        // With no player, muted is false, so the label shows the volume-on string.
        boolean muted = this.player != null && this.player.isMuted();
        if (this.volumeButton instanceof TextView) {
            ((TextView) this.volumeButton).setText(getResources().getString(!muted ? PlayerStrings.material_volume_on : PlayerStrings.material_volume_off));
        }
    }

    @Override
    public void show() {
        // In state 4 the bar stays up with no timeout; any other state, or no player, uses the
        // auto-hide timeout.
        if (this.player != null && this.player.getPlaybackState() == 4) {
            Logger.info("SimplePlaybackControlView", "showPlayBackControl");
            showWithoutTimeout();
        } else {
            Logger.info("SimplePlaybackControlView", "show(showTimeoutMs)");
            showWithTimeout(showTimeoutMs);
        }
    }

    public void scheduleHide() {
        // A timeout of 0 or less turns auto-hide off. Removing hideAction before posting it again
        // leaves at most one hide pending, and the timer restarts on each call.
        if (showTimeoutMs > 0) {
            if (attached) {
                removeCallbacks(hideAction);
                postDelayed(hideAction, showTimeoutMs);
            }
        }
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public void showWithTimeout(final int timeoutMs) {
        // showTimeoutMs is set before scheduleHide, because scheduleHide reads that field.
        if (!animationEnabled) {
            updateAll(true);
            this.setVisibility(VISIBLE);
            this.showTimeoutMs = timeoutMs;
            scheduleHide();
        } else {
        // The bar becomes visible and up to date at once. The new timeout is stored and the hide
        // scheduled only when showAnimator ends, so any hideAction already pending can still fire
        // during the animation.
        updateAll(true);
        this.setVisibility(VISIBLE);
        AnimatorSet set = new AnimatorSet();
        set.play(showAnimator);
        set.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                showTimeoutMs = timeoutMs;
                scheduleHide();
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        set.start();
        }
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public void showWithoutTimeout() {
        // Cancelling hideAction keeps the bar up until something calls hide.
        if (!animationEnabled) {
            updateAll(true);
            this.setVisibility(VISIBLE);
            this.removeCallbacks(hideAction);
        } else {
        updateAll(true);
        this.setVisibility(VISIBLE);
        AnimatorSet set = new AnimatorSet();
        set.play(showAnimator);
        set.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // In the animated path, a pending hideAction is cancelled only when the show
                // animation ends.
                removeCallbacks(hideAction);
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        set.start();
        }
    }

    @Override
    public long getCurrentPosition() {
        // Unlike updateProgress, these getters have no null fallback and need a player to be set.
        return player.getCurrentPosition();
    }

    @Override
    public long getDuration() {
        return player.getDuration();
    }

    @Override
    public int getPlayerState() {
        return player.getPlaybackState();
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // attached is set before updateAll so its gate can pass. With forceShow false, the labels
        // refresh only if the bar is already showing.
        this.attached = true;
        this.updateAll(false);
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        this.attached = false;
        // Cancels both pending callbacks so neither runs against a detached view.
        removeCallbacks(updateProgressAction);
        removeCallbacks(hideAction);
    }
}
