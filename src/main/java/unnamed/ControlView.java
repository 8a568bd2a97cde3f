/*
 * Subclasses supply the actual controls and their state through the abstract methods. This base
 * holds the MediaPlayerControl given to setPlayer and reads its position and duration to seek and
 * to convert progress. show makes the view visible and calls refreshState. scheduleHide posts
 * hideAction after showTimeoutMs, and hide cancels any pending post before hiding. Listeners and
 * components are only stored here.
 */
package unnamed;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import java.util.Formatter;
import java.util.Locale;

/**
 * Base of the player's control bar: holds the player, shows and hides itself, and converts between
 * positions and the 0..1000 seek bar scale.
 */
public abstract class ControlView extends FrameLayout {
    public static final int REWIND_MS = 5000;
    public static final int FAST_FORWARD_MS = 15000;

    public MediaPlayerControl player;
    /**
     * A value of 0 or less turns off the auto-hide in scheduleHide.
     */
    public int showTimeoutMs = 5000;
    public VisibilityListener visibilityListener;
    public ProgressUpdateListener progressUpdateListener;
    public PlayerComponents.VideoComponent videoComponent;
    public PlayerComponents.TextComponent textComponent;
    public final Runnable hideAction = new Runnable() {
        @Override
        public void run() {
            hide();
        }
    };

    public ControlView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public interface NavigationListener {
    }

    public interface PlaybackListener {
    }

    public interface FullscreenListener {
    }

    public interface VisibilityListener {
    }

    public interface ProgressUpdateListener {
    }

    public void setPlayer(MediaPlayerControl player) {
        this.player = player;
    }

    public boolean isShowing() {
        return getVisibility() == VISIBLE;
    }

    /** Ready once the player has prepared its media. */
    public boolean isReady() {
        return player != null && player.isPrepared();
    }

    public void show() {
        setVisibility(VISIBLE);
        refreshState();
    }

    public void hide() {
        removeCallbacks(hideAction);
        setVisibility(GONE);
    }

    public void scheduleHide() {
        // Removing the pending hide first restarts the countdown, so repeated calls leave only one
        // hide pending.
        removeCallbacks(hideAction);
        if (showTimeoutMs > 0) {
            postDelayed(hideAction, showTimeoutMs);
        }
    }

    public void setVisibilityListener(VisibilityListener listener) {
        this.visibilityListener = listener;
    }

    public void setProgressUpdateListener(ProgressUpdateListener listener) {
        this.progressUpdateListener = listener;
    }

    public void setVideoComponent(PlayerComponents.VideoComponent videoComponent) {
        this.videoComponent = videoComponent;
    }

    public void setTextComponent(PlayerComponents.TextComponent textComponent) {
        this.textComponent = textComponent;
    }

    public void rewind() {
        seekBy(-REWIND_MS);
    }

    public void fastForward() {
        seekBy(FAST_FORWARD_MS);
    }

    public void seekBy(long offsetMs) {
        if (player != null && player.canSeek()) {
            // The target is clamped to 0..duration. At 3000 ms, rewind asks for -2000 and seeks to
            // 0; near the end, fast forward stops at the duration.
            player.seekTo(Math.max(0, Math.min(player.getDuration(), player.getCurrentPosition() + offsetMs)));
        }
    }

    public String formatTime(long timeMs) {
        // Negative times show as zero, and hours appear only when present: 3725000 ms gives
        // 1:02:05 and 65000 ms gives 01:05.
        long totalSeconds = Math.max(0, timeMs) / 1000;
        long hours = totalSeconds / 3600;
        Formatter formatter = new Formatter(new StringBuilder(), Locale.getDefault());
        return hours > 0
                ? formatter.format("%d:%02d:%02d", hours, (totalSeconds / 60) % 60, totalSeconds % 60).toString()
                : formatter.format("%02d:%02d", (totalSeconds / 60) % 60, totalSeconds % 60).toString();
    }

    public long progressToPosition(int progress) {
        long duration = player == null ? 0 : player.getDuration();
        // Multiplies before dividing so the long arithmetic keeps precision: progress 250 of a
        // 60000 ms duration gives 15000 ms. An unknown or zero duration gives 0.
        return duration <= 0 ? 0 : duration * progress / 1000;
    }

    public int positionToProgress(long position) {
        long duration = player == null ? 0 : player.getDuration();
        // Inverse of progressToPosition. The duration <= 0 guard avoids dividing by zero, and
        // 15000 ms of 60000 ms gives 250.
        return duration <= 0 ? 0 : (int) (position * 1000 / duration);
    }

    public abstract void refreshState();

    public abstract void hideControls();

    public abstract long getCurrentPosition();

    public abstract long getDuration();

    public abstract int getPlayerState();

    public abstract void setNavigationListener(NavigationListener listener);

    public abstract void setSeekListener(FullscreenListener listener);

    public abstract void setPlayButtonVisility(int visibility);

    public abstract void setSeekBarEnable(boolean enable);

    public abstract void setEnableAnimation(boolean enable);

    public abstract void addListener(PlaybackListener listener);

    public abstract boolean isLocked();
}
