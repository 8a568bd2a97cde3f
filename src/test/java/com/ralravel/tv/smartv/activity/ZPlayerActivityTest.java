/*
 * Drives the player screen under Robolectric against the API replacement: playback, pre-roll ads,
 * keys, seeking, episodes, sign-in and VIP gates, history and resume, errors, quality and
 * subtitles. Each test starts the app through the splash, then open() builds ZPlayerActivity from
 * an Intent and stores it in the shared activity and controller fields, which waitPlaying(),
 * showControls(), position() and key() all read, so open() must come first. Time advances only
 * through waitFor(), which polls a condition while running the main looper, and idle(), which
 * moves the clock by a fixed amount.
 */
package com.ralravel.tv.smartv.activity;

import com.ralravel.tv.smartv.WithApiServer;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.ralravel.tv.androidtv2.R;
import com.ralravel.tv.smartv.AppStart;
import com.ralravel.tv.smartv.application.ZingTvApplication;
import com.ralravel.tv.smartv.widget.ZSeekBar;
import com.quadeno.zingtv.data.model.Video;

import java.io.InputStream;
import java.net.URL;
import java.time.Duration;
import java.util.Scanner;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import unnamed.AppUtils2;
import unnamed.LoginRequiredDialog;
import unnamed.PlayerImpl;
import unnamed.VideoQuality;

/** The player screen opened with extra_video_id, against the API replacement. */
@RunWith(RobolectricTestRunner.class)
public class ZPlayerActivityTest extends WithApiServer {
    ZPlayerActivity activity;
    ActivityController<ZPlayerActivity> controller;

    /** The app starts as it does for a user: the splash initializes it. */
    @Before
    public void startApp() {
        // signInAndOpen() sets this property. Clearing it here means a sign-in from an earlier
        // test does not carry into the next one.
        System.clearProperty("zalo.oauth.code");
        AppStart.asTv();
        Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // The splash starting another activity marks the end of app start-up, so tests begin only
        // after initialization.
        waitFor(() -> shadowOf(splash).getNextStartedActivity() != null);
    }

    /**
     * Checks once, then runs up to 600 rounds of AppStart.runMainLooper at 100 ms each, about 60
     * seconds of looper time, and fails the test if the condition never holds.
     */
    static void waitFor(BooleanSupplier condition) {
        boolean met = condition.getAsBoolean();
        for (int i = 0; i < 600 && !met; i++) {
            AppStart.runMainLooper(Duration.ofMillis(100));
            met = condition.getAsBoolean();
        }
        assertTrue(met);
    }

    static void idle(int ms) {
        // Advances Robolectric's main-looper clock by ms and runs tasks due in that span, with no
        // condition check.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    ZPlayerActivity open(String videoId) {
        return open(new Intent().putExtra("extra_video_id", videoId));
    }

    ZPlayerActivity open(Intent intent) {
        // A second open() replaces both fields without destroying the previous activity.
        controller = Robolectric.buildActivity(ZPlayerActivity.class, intent).setup();
        activity = controller.get();
        return activity;
    }

    void waitPlaying(String videoId) {
        // Ads play through the same player, so a video is counted as playing only when the ids
        // match and no ad is running.
        waitFor(() -> videoId.equals(activity.videoId) && activity.player != null && activity.player.isPlaying()
                && !activity.isAdRunning());
    }

    /** The controls as a user gets them: they hide by themselves, then a key shows them. */
    void showControls() {
        // Hiding first and then showing, with time to settle after each, puts the controls in the
        // state a user reaches with a key press.
        activity.controlView.hideControls();
        idle(500);
        activity.controlView.show();
        idle(500);
    }

    long position() {
        return activity.player.getCurrentPosition();
    }

    void key(int keyCode) {
        // Sends a full press, down then up, because some handlers may act on either event.
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, keyCode));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, keyCode));
    }

    /** Signs in through LoginActivity (as the gate does), which reopens the player on the video. */
    ZPlayerActivity signInAndOpen(String videoId) {
        System.setProperty("zalo.oauth.code", "oauth-demo-1");
        Activity login = AppStart.open(new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class)
                .putExtra("extra_video_id", videoId));
        Intent[] next = new Intent[1];
        // The one-element array lets the lambda hand the started Intent back out, since a lambda
        // cannot assign a local variable.
        waitFor(() -> (next[0] = shadowOf(login).getNextStartedActivity()) != null);
        assertEquals(ZPlayerActivity.class.getName(), next[0].getComponent().getClassName());
        return open(next[0]);
    }

    @Test
    public void opensVideoWithRelatedListAndPlays() {
        open("v501");
        waitPlaying("v501");
        waitFor(() -> activity.controlView.relatedAdapter.getItemCount() > 0);
        long before = position();
        idle(3000);
        // After 3000 ms of idle time, the position must have moved at least 3000 ms, so playback
        // runs at least in step with the clock.
        assertTrue(position() >= before + 3000);
        PlayerImpl first = (PlayerImpl) activity.player;
        activity.playerView.setPlayer(null);
        // Detaching the player from the view must also remove the view's listener from the old
        // player.
        assertFalse(first.eventHandler.listeners.contains(activity.playerView.mComponentListener));
    }

    @Test
    public void preRollAdsCountDownAndTheSkippableOneCloses() {
        open("v501");
        waitFor(() -> activity.isAdRunning() && activity.player != null && activity.player.isPlaying());
        assertTrue(activity.player.getSource().toString().endsWith("/media/ad1.mp4"));
        TextView countdown = activity.findViewById(R.id.tv_detail);
        // Taking the text before %d gives a prefix that matches the countdown whatever number it
        // shows.
        String autoClose = activity.getString(R.string.ads_countdown_auto_close_x0).split("%d")[0];
        waitFor(() -> countdown.getText().toString().startsWith(autoClose));
        String skip = activity.getString(R.string.ads_countdown_x0).split("%d")[0];
        // The auto-close countdown belongs to ad1. The skip countdown only appears after the
        // player has moved on to ad2.
        waitFor(() -> countdown.getText().toString().startsWith(skip));
        assertTrue(activity.player.getSource().toString().endsWith("/media/ad2.mp4"));
        waitFor(() -> countdown.getText().toString().equals(activity.getString(R.string.click_to_close_ads)));
        countdown.performClick();
        assertFalse(activity.isAdRunning());
        waitPlaying("v501");
        // Once the skippable ad is closed, the source switches to a v501_ stream.
        assertTrue(activity.player.getSource().toString().contains("/media/v501_"));
    }

    @Test
    public void playPauseByMediaKeyAndControlBar() {
        open("v501");
        waitPlaying("v501");
        key(KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE);
        assertFalse(activity.player.isPlaying());
        long paused = position();
        idle(2000);
        // With playback paused, 2000 ms of idle time must leave the position exactly where it was.
        assertEquals(paused, position());
        showControls();
        activity.controlView.playButton.performClick();
        assertTrue(activity.player.isPlaying());
    }

    @Test
    public void seeksByDigitAndDpadWithHint() {
        open("v501");
        waitPlaying("v501");
        key(KeyEvent.KEYCODE_5);
        // Digit 5 must land at 360000 ms, within 1000 ms either way.
        assertEquals(360000, position(), 1000);
        showControls();
        activity.controlView.seekBar.requestFocus();
        key(KeyEvent.KEYCODE_DPAD_RIGHT);
        TextView hint = activity.findViewById(R.id.tv_forward);
        assertEquals(View.VISIBLE, hint.getVisibility());
        assertTrue(hint.getText().toString().endsWith(" / +00:30"));
        long before = position();
        idle(1000);
        // Worked case: before plus 1000 ms of play during idle(1000) plus the 30000 ms jump from
        // the hint, within 1 second. The hint must also be hidden again by then.
        assertEquals(before + 1000 + 30000, position(), 1000);
        assertEquals(View.INVISIBLE, hint.getVisibility());
        // 36,000,000 ms is exactly 10 hours, so the result is 10:00:00.
        assertEquals("10:00:00", activity.controlView.formatTime(36_000_000L)); // hours keep two digits
        ZSeekBar bar = (ZSeekBar) activity.controlView.seekBar;
        assertEquals(activity.getResources().getDimensionPixelSize(R.dimen.zseekbar_size), bar.getHeight());
        bar.layout(40, 8, 40 + bar.getWidth(), 8 + bar.getHeight()); // an offset inside its row
        bar.draw(new Canvas(Bitmap.createBitmap(bar.getWidth(), bar.getHeight(), Bitmap.Config.ARGB_8888)));
        // Even though the bar is laid out at x = 40, its track must start at 0 and end at its own
        // width, because drawing uses the bar's own coordinates.
        assertEquals(0, bar.trackRect.left); // the canvas is the bar's own
        assertEquals(bar.getWidth(), bar.trackRect.right);
    }

    @Test
    public void nextEpisodeByKeyAtTheEndAndRelatedVideo() {
        open("v101");
        waitPlaying("v101");
        // The media-next key moves from v101 to v102. Below, key 9 followed by 160 seconds of idle
        // time must reach v103 on its own.
        key(KeyEvent.KEYCODE_MEDIA_NEXT);
        waitPlaying("v102");
        key(KeyEvent.KEYCODE_9);
        idle(160000);
        waitPlaying("v103");
        waitFor(() -> activity.controlView.relatedList.getChildCount() > 0);
        View card = activity.controlView.relatedList.getChildAt(0);
        // The card's tag is a Video, so its id says which video the click should start.
        String related = ((Video) card.getTag()).getId();
        card.performClick();
        waitPlaying(related);
    }

    @Test
    public void signInGateOpensLoginForForcedLoginVideo() {
        open("v801");
        // v801 needs sign-in, so instead of playing, the screen adds a LoginRequiredDialog.
        waitFor(() -> activity.getSupportFragmentManager().findFragmentByTag("LoginRequiredDialog") != null);
        LoginRequiredDialog dialog = (LoginRequiredDialog) activity.getSupportFragmentManager().findFragmentByTag("LoginRequiredDialog");
        dialog.getDialog().findViewById(R.id.fr_login).performClick();
        Intent login = shadowOf(activity).getNextStartedActivity();
        // (The code removes extra_video_id from its Intent right after starting it.)
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
    }

    @Test
    public void vipGateShowsPromptForPremiumVideo() {
        signInAndOpen("v701");
        // After signing in, a video that needs VIP makes the activity finish and leaves this
        // toast.
        waitFor(() -> activity.isFinishing());
        assertEquals(activity.getString(R.string.please_vip_to_view_video),
                ((TextView) ShadowToast.getLatestToast().getView()).getText().toString());
    }

    @Test
    public void leavingRecordsHistoryAndReopeningResumes() {
        signInAndOpen("v501");
        waitPlaying("v501");
        key(KeyEvent.KEYCODE_5);
        long left = position();
        // Pausing and stopping the activity is what sends the watch position to the server's
        // history.
        controller.pause().stop();
        String session = ZingTvApplication.sessionStore.session;
        // The server records history asynchronously, so the history endpoint is polled until it
        // lists v501.
        waitFor(() -> history(session).contains("\"v501\""));
        open("v501");
        waitPlaying("v501");
        // Reopening resumes within a window of 1 s before to 5 s after the position where the user
        // left.
        assertTrue(position() >= left - 1000 && position() < left + 5000);
    }

    static String history(String session) {
        try (InputStream in = new URL(server.baseUrl() + "3.1/user/history?page=1&count=20&session_key=" + session).openStream()) {
            // The \A delimiter reads the whole body as one token. An empty body, or any failure,
            // returns an empty string, so waitFor() just keeps polling.
            return new Scanner(in, "UTF-8").useDelimiter("\\A").next();
        } catch (Exception e) {
            return "";
        }
    }

    @Test
    public void failedLoadShowsErrorWithRetry() {
        // An id the server does not know makes loading fail, and that failure shows
        // ErrorDialogFragment.
        open("no-such-video");
        waitFor(() -> activity.getSupportFragmentManager().findFragmentByTag("ErrorDialogFragment") != null);
        assertTrue(((DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("ErrorDialogFragment")).isAdded());
    }

    @Test
    public void qualityDialogListsQualitiesAndSwitchesToTheChoice() {
        signInAndOpen("v501");
        waitPlaying("v501");
        // The first stream is the 360 one; the test checks this before switching.
        assertTrue(activity.player.getSource().toString().endsWith("/media/v501_360.mp4"));
        showControls();
        activity.controlView.leftPanel.performClick();
        idle(100);
        assertNotNull(activity.adState);
        // Every child of the panel except one is a quality, and there must be two of them.
        assertEquals(2, activity.adState.panel.getChildCount() - 1);
        View p720 = activity.adState.panel.getChildAt(2);
        assertEquals(VideoQuality.p720, p720.getTag());
        p720.performClick();
        waitPlaying("v501");
        // Choosing a quality also saves it as the default and restarts playback on the 720 stream.
        assertEquals(VideoQuality.p720, AppUtils2.getDefaultQuality());
        assertTrue(activity.player.getSource().toString().endsWith("/media/v501_720.mp4"));
    }

    @Test
    public void videoWithoutStreamSaysItCannotBePlayed() {
        open("v402");
        waitFor(() -> activity.getSupportFragmentManager().findFragmentByTag("ErrorDialogFragment") != null);
        // v402 has no stream, so the error dialog's message ends with failed_to_play.
        assertTrue(activity.errorDialog.message.endsWith(activity.getString(R.string.failed_to_play)));
    }

    @Test
    public void qualityGateAsksSignInFor720() {
        // This test does not sign in, so picking 720 brings up an alert instead of switching
        // streams.
        open("v501");
        waitPlaying("v501");
        showControls();
        activity.controlView.leftPanel.performClick();
        idle(100);
        View p720 = activity.adState.panel.getChildAt(2);
        assertEquals(VideoQuality.p720, p720.getTag());
        p720.performClick();
        idle(100);
        DialogFragment alert = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("AlertDialogFragment");
        ((AlertDialog) alert.getDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle(100);
        // The alert's positive button starts an activity for result with request code 10000.
        assertEquals(10000, shadowOf(activity).getNextStartedActivityForResult().requestCode);
    }

    @Test
    public void subtitlesShowCuesAtTheirTimesAndTurnOff() {
        open("v501");
        waitPlaying("v501");
        TextView line = activity.findViewById(R.id.offLine_subtitleText);
        // A cue covers 1500 ms but not 4500 ms, so it shows at the first seek and hides at the
        // second.
        activity.player.seekTo(1500);
        waitFor(() -> line.getVisibility() == View.VISIBLE);
        assertEquals("Ai đã lấy cá khô của bà Ba?", line.getText().toString());
        activity.player.seekTo(4500);
        assertEquals(View.INVISIBLE, line.getVisibility());
        showControls();
        activity.controlView.rightPanel.performClick();
        idle(100);
        // The subtitle panel must not offer anything marked VIP to this viewer.
        assertFalse(AppStart.visibleTexts(activity.adConfig.panel).contains("VIP"));
        activity.adConfig.panel.findViewWithTag("en").performClick();
        activity.player.seekTo(5500);
        waitFor(() -> line.getVisibility() == View.VISIBLE);
        assertEquals("These paw prints lead to the garden.", line.getText().toString());
        showControls();
        activity.controlView.rightPanel.performClick();
        idle(100);
        activity.adConfig.panel.findViewWithTag("bg_off").performClick();
        // bg_off leaves a ColorDrawable with color 0 behind the subtitle text.
        assertEquals(0, ((ColorDrawable) line.getBackground()).getColor());
        showControls();
        activity.controlView.rightPanel.performClick();
        idle(100);
        activity.adConfig.panel.findViewWithTag("off").performClick();
        activity.player.seekTo(1500);
        idle(1000);
        // After choosing off, seeking back to a cue time and waiting 1 s must leave the subtitle
        // hidden.
        assertEquals(View.INVISIBLE, line.getVisibility());
    }
}
