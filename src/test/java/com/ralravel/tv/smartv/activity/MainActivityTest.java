/*
 * Tests the main screen as the app opens it. openMain runs the splash against the local server
 * until it asks for MainActivity, then builds MainActivity from that intent step by step, so a
 * focus listener is attached before the first focus. The tests check the home rows, D-pad menu
 * navigation, the menu when signed out and signed in, back-key handling, and the update and non-TV
 * paths. waitFor moves the looper clock and sleeps so that background answers can arrive.
 * closeMain destroys the activity and resets the update answer after each test.
 */
package com.ralravel.tv.smartv.activity;

import com.ralravel.tv.smartv.WithApiServer;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.UiModeManager;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ralravel.tv.androidtv2.R;
import com.ralravel.tv.smartv.AppStart;
import com.ralravel.tv.smartv.application.ZingTvApplication;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import unnamed.BannerAdapter;
import unnamed.ProgramAdapter;
import unnamed.VideoAdapter;

/** The main screen as the app opens it (Splash, then MainActivity), against the API replacement. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest extends WithApiServer {
    /**
     * JUnit makes a new instance for each test, so this stays null until a test opens the screen,
     * and closeMain then skips the teardown.
     */
    ActivityController<MainActivity> controller;
    MainActivity activity;

    @After
    public void closeMain() {
        // Destroys the activity so its callbacks end before the next test, and restores the update
        // answer that two tests raise.
        if (controller != null) controller.pause().stop().destroy();
        server.setUpdate(1, false);
    }

    /**
     * Runs the splash until it opens MainActivity, then builds that activity from its intent, on a
     * TV, where Activity.getCurrentFocus() (which Robolectric answers from a field) follows the
     * focused view.
     */
    public static ActivityController<MainActivity> openMain() {
        AppStart.asTv();
        ZingTvApplication.appConfig = null; // a fresh start reads the app info again
        Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        Intent[] next = new Intent[1];
        // The array lets the lambda keep the intent it takes. getNextStartedActivity removes that
        // intent from the queue, so it could not be read a second time.
        waitFor(() -> (next[0] = shadowOf(splash).getNextStartedActivity()) != null);
        assertEquals(MainActivity.class.getName(), next[0].getComponent().getClassName());
        // Only create() runs here, so the focus listener is in place before start and resume give
        // out the first focus.
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class, next[0]).create();
        MainActivity activity = main.get();
        activity.getWindow().getDecorView().getViewTreeObserver()
                .addOnGlobalFocusChangeListener((oldFocus, newFocus) -> shadowOf(activity).setCurrentFocus(newFocus));
        // Runs the remaining lifecycle steps; topActivityResumed(true) also marks the activity as
        // the top resumed one.
        return main.start().postCreate(null).resume().visible().topActivityResumed(true);
    }

    private void open() {
        controller = openMain();
        activity = controller.get();
        // Waits until the home fragment exists and its list holds the four rows these tests expect
        // from the server's home data.
        waitFor(() -> activity.homeFragment != null && activity.homeFragment.mMainList.getChildCount() == 4);
        shadowOf(activity).clearNextStartedActivities(); // the storage permission request
    }

    @Test
    public void homeShowsTheServedRowsByType() {
        open();
        ViewGroup rows = activity.homeFragment.mMainList;
        assertTrue(adapterOf(rows.getChildAt(0)) instanceof BannerAdapter);
        assertTrue(adapterOf(rows.getChildAt(1)) instanceof ProgramAdapter);
        assertTrue(adapterOf(rows.getChildAt(2)) instanceof VideoAdapter);
        assertEquals("Chương trình mới cập nhật", ((TextView) rows.getChildAt(1).findViewById(R.id.tvTitle)).getText().toString());
        // The banner row holds five items, the most the server sends for its featured box.
        assertEquals(5, adapterOf(rows.getChildAt(0)).getItemCount());
        // a program card opens its detail screen, a video card the player
        clickFirstCard(rows.getChildAt(1));
        // getNextStartedActivity takes the intent off the queue, so the check after the second
        // click sees only the player's intent.
        assertEquals(ProgramDetailActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        clickFirstCard(rows.getChildAt(2));
        assertEquals(ZPlayerActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void menuItemsLeadToTheirScreens() {
        open();
        // focusAndEnter asserts that the item took focus before it presses, so a menu item that
        // cannot be focused fails at once.
        focusAndEnter(activity, activity.findViewById(R.id.ll_search));
        assertEquals(MainActivity.Screen.SEARCH, activity.currentScreen);
        focusAndEnter(activity, activity.findViewById(R.id.ll_films));
        // The films item opens the category screen with genre "82", the same id the server uses
        // for its movies filter.
        assertEquals("82", activity.categoryFragment.genreId);
        assertEquals(MainActivity.Screen.CATEGORY_DETAIL, activity.currentScreen);
        focusAndEnter(activity, activity.findViewById(R.id.ll_home));
        assertEquals(MainActivity.Screen.HOME, activity.currentScreen);
        focusAndEnter(activity, activity.findViewById(R.id.ll_menu));
        assertTrue(activity.subMenuOpen);
        // The settings item is pressed only after the check that the submenu is open.
        focusAndEnter(activity, activity.findViewById(R.id.ll_setting));
        assertEquals(SettingActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        focusAndEnter(activity, activity.findViewById(R.id.ll_user)); // signed out: sign in first, for result 10000
        // getNextStartedActivityForResult also gives the request code, which plain
        // getNextStartedActivity does not.
        assertEquals(10000, shadowOf(activity).getNextStartedActivityForResult().requestCode);
    }

    @Test
    public void menuShowsSignInWhenSignedOutAndTheUserWhenSignedIn() {
        open();
        // Signed out, the main screen adds the LoginRequiredDialog fragment and the menu shows the
        // sign-in text.
        assertNotNull(activity.getSupportFragmentManager().findFragmentByTag("LoginRequiredDialog"));
        assertEquals(activity.getString(R.string.login_text), activity.leftMenuFragment.tvUserName.getText().toString());
        // The first screen is destroyed before signing in, so the second open starts a new
        // MainActivity while signed in.
        controller.pause().stop().destroy();
        AccountTestSupport.signIn();
        open();
        // The user's name shows up only after the app's background work finishes, so the test
        // waits instead of checking at once.
        waitFor(() -> "Nguyễn Văn An".equals(activity.leftMenuFragment.tvUserName.getText().toString()));
        assertNull(activity.getSupportFragmentManager().findFragmentByTag("LoginRequiredDialog"));
    }

    @Test
    public void backFromARowOpensTheMenuAndTwoBacksExit() {
        open();
        // Takes the first card of the second row; requestFocus must succeed so that back is
        // pressed from a row.
        View card = ((RecyclerView) activity.homeFragment.mMainList.getChildAt(1).findViewById(R.id.rvPanel)).getChildAt(0);
        assertTrue(card.requestFocus());
        activity.onBackPressed();
        // From a row, back expands the left menu and moves focus into it; the wait covers both.
        waitFor(() -> activity.leftMenuFragment.isMenuExpanded() && activity.leftMenuFragment.hasMenuFocus());
        activity.onBackPressed(); // the first back only warns
        // After the first back from the menu, exitPending is set and the activity keeps running;
        // the second back finishes it.
        assertTrue(activity.exitPending && !activity.isFinishing());
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void newerVersionOpensTheUpdateScreen() {
        server.setUpdate(2, false);
        controller = openMain();
        activity = controller.get();
        // Every intent taken here that is not UpdateActivity is lost. The wait succeeds only when
        // an UpdateActivity intent comes out of the queue, and otherwise fails after about 300
        // rounds.
        waitFor(() -> {
            Intent next = shadowOf(activity).getNextStartedActivity();
            return next != null && next.getComponent() != null && next.getComponent().getClassName().equals(UpdateActivity.class.getName());
        });
    }

    @Test
    public void nonTvDeviceGetsTheWarningInsteadOfTheUpdateCheck() {
        server.setUpdate(2, false);
        controller = openMain();
        activity = controller.get();
        // Pauses, switches to the normal UI mode and resumes, so the resume-time check sees a
        // non-TV device. The started-activity queue is cleared in between, so earlier intents are
        // gone.
        controller.pause();
        shadowOf((UiModeManager) activity.getSystemService(Context.UI_MODE_SERVICE)).setCurrentModeType(Configuration.UI_MODE_TYPE_NORMAL);
        shadowOf(activity).clearNextStartedActivities();
        controller.resume();
        assertNotNull(activity.getSupportFragmentManager().findFragmentByTag("WarningDialogFragment"));
    }

    static RecyclerView.Adapter adapterOf(View row) {
        // Each row keeps its cards in the RecyclerView with id rvPanel.
        return ((RecyclerView) row.findViewById(R.id.rvPanel)).getAdapter();
    }

    private void clickFirstCard(View row) {
        ((RecyclerView) row.findViewById(R.id.rvPanel)).getChildAt(0).performClick();
    }

    public static void focusAndEnter(Activity activity, View view) {
        assertTrue(view.requestFocus());
        // Sends a full press, down then up, as a remote does; idle then runs whatever the press
        // posted.
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_CENTER));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_DPAD_CENTER));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Lets the main looper run (and the clock move) until the condition holds: API answers land meanwhile. */
    public static void waitFor(BooleanSupplier condition) {
        // Checks once before moving the clock, so a condition that already holds costs no time.
        // Otherwise it runs up to 300 rounds of 20 ms of looper time and 10 ms of sleep, about 6 s
        // and 3 s, before the assertion fails.
        boolean met = condition.getAsBoolean();
        for (int i = 0; i < 300 && !met; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
            met = condition.getAsBoolean();
        }
        assertTrue(met);
    }
}
