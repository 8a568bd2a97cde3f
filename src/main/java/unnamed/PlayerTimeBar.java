/*
 * A playback control view for the player activity that formats time labels and turns each skip
 * press into a 30-second step of a pending seek offset kept on the activity. A skip press also
 * shows the controls and a seek hint such as "01:10 / +00:30". It then re-posts the activity's
 * seek hint runnable one second later, replacing any earlier posting. The offset adds up across
 * presses, so the value returned is the total distance so far, not a single step.
 */
package unnamed;

import android.content.Context;
import android.view.View;

import com.ralravel.tv.smartv.activity.ZPlayerActivity;

import java.util.Formatter;

public class PlayerTimeBar extends PlaybackControlView {

    public final ZPlayerActivity playerActivity;
    public final Formatter formatter;
    public final StringBuilder formatBuilder;

    public PlayerTimeBar(ZPlayerActivity playerActivity, Context context, StringBuilder formatBuilder, Formatter formatter) {
        super(context);
        this.playerActivity = playerActivity;
        this.formatBuilder = formatBuilder;
        this.formatter = formatter;
    }

    @Override
    public String formatTime(long timeMs) {
        // an unset time is shown as zero
        if (timeMs == -9223372036854775807L) {
            timeMs = 0;
        }
        try {
            // Example: 3,725,000 ms gives 3725 s, which is 5 seconds, 2 minutes and 1 hour, shown
            // as "01:02:05".
            int totalSeconds = (int) (timeMs / 1000);
            int seconds = totalSeconds % 60;
            int minutes = (totalSeconds / 60) % 60;
            int hours = totalSeconds / 3600;

            // The formatter appends into this shared builder, so it must be cleared first;
            // otherwise each result would contain all earlier ones.
            formatBuilder.setLength(0);
            if (hours > 0) {
                return formatter.format("%02d:%02d:%02d", hours, minutes, seconds).toString();
            } else {
                long duration = 0;
                if (playerActivity.player != null) {
                    duration = playerActivity.player.getDuration();
                }

                // When the media lasts an hour or more, positions under an hour still get a "00:"
                // hour field, so labels keep the same width. For example, 125,000 ms in a two-hour
                // video gives "00:02:05" instead of "02:05".
                if (duration > 0) {
                    totalSeconds = (int) (duration / 1000);
                    hours = totalSeconds / 3600;
                    if (hours > 0) {
                        return formatter.format("00:%02d:%02d", minutes, seconds).toString();
                    }
                }
                return formatter.format("%02d:%02d", minutes, seconds).toString();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            // On any failure, the superclass formats the same time, already normalized.
            return super.formatTime(timeMs);
        }
    }

    @Override
    public int getSkipBackwardMs() {
        int ms = 0;
        try {
            if (playerActivity.controlView != null) {
                playerActivity.controlView.show();
                playerActivity.seekHintView.setVisibility(View.VISIBLE);
                playerActivity.handler.removeCallbacks(playerActivity.seekHintRunnable);
                playerActivity.handler.postDelayed(playerActivity.seekHintRunnable, 1000);

                // Each backward press subtracts 30,000 ms. Three presses from zero give -90,000,
                // which is shown as "current / -01:30" and returned.
                playerActivity.pendingSeekOffset -= 30000;
                if (playerActivity.player != null) {
                    String curTime = formatTime(playerActivity.player.getCurrentPosition());
                    String forwardTime = formatTime(Math.abs(playerActivity.pendingSeekOffset));
                    playerActivity.seekHintView.setText(curTime + " / -" + forwardTime);
                    // The return stays 0 without a control view or a player. The offset is still
                    // decremented when only the player is missing.
                    ms = playerActivity.pendingSeekOffset;
                }
            }
        } catch (Exception e) {}
        return ms;
    }

    @Override
    public int getSkipForwardMs() {
        try {
            if (playerActivity.controlView != null) {
                playerActivity.controlView.show();
                playerActivity.seekHintView.setVisibility(View.VISIBLE);
                playerActivity.handler.removeCallbacks(playerActivity.seekHintRunnable);
                playerActivity.handler.postDelayed(playerActivity.seekHintRunnable, 1000);

                playerActivity.pendingSeekOffset = playerActivity.pendingSeekOffset + 30000;
                if (playerActivity.player != null) {
                    String curTime = formatTime(playerActivity.player.getCurrentPosition());
                    String forwardTime = formatTime(Math.abs(playerActivity.pendingSeekOffset));
                    playerActivity.seekHintView.setText(curTime + " / +" + forwardTime);
                    // Returns the running total, not 30,000. It returns 0 when there is no control
                    // view or player, or when an exception occurs.
                    return playerActivity.pendingSeekOffset;
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return 0;
    }

    @Override
    public void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);

        if (visibility == View.VISIBLE) {
            if (playerActivity.controlView != null) {
                // The seek bar is disabled while an ad is running.
                playerActivity.controlView.setSeekBarEnable(!playerActivity.isAdRunning());
            }

            playerActivity.hideAdControls();
        }

        // UI visibility is applied on every visibility change, not only when the view becomes
        // visible.
        ZPlayerActivity.applyUiVisibility(playerActivity, visibility);
    }
}
