/*
 * Tests the personal screen under Robolectric against the API replacement: watch history, followed
 * programs, paging in the view-more screen, the logout tab and expired sessions. Each test resets
 * account state, usually signs in, and seeds server data through call() before opening
 * MainActivity and showing the personal fragment.
 */
package com.ralravel.tv.smartv.fragment;

import com.ralravel.tv.smartv.WithApiServer;
import static com.ralravel.tv.smartv.activity.AccountTestSupport.call;
import static com.ralravel.tv.smartv.activity.AccountTestSupport.latestToast;
import static com.ralravel.tv.smartv.activity.AccountTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.view.View;
import android.widget.FrameLayout;

import com.quadeno.zingtv.data.model.Video;
import com.ralravel.tv.smartv.activity.AccountTestSupport;
import com.ralravel.tv.smartv.activity.MainActivity;
import com.ralravel.tv.smartv.activity.PersonalViewMoreActivity;
import com.ralravel.tv.smartv.application.ZingTvApplication;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import unnamed.AppUtils;
import unnamed.AppUtils2;
import unnamed.QualityInfo;
import unnamed.VideoGridAdapter;

/** The personal screen's lists, paging, sign-out and expired session, against the API replacement. */
@RunWith(RobolectricTestRunner.class)
public class PersonalFragmentTest extends WithApiServer {

    @Before
    public void reset() {
        AccountTestSupport.reset();
    }

    private PersonalFragment openPersonal() {
        // The returned fragment may not have loaded its lists yet, so callers wait on its
        // adapters.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.showPersonalFragment();
        return main.personalFragment;
    }

    @Test
    public void showsWatchHistoryThenFollowedPrograms() throws Exception {
        AccountTestSupport.signIn();
        // Adds v101 to the signed-in user's history and follows program p2, so the two lists have
        // known first items.
        call("3.1/history/add?media_id=v101&time=60");
        call("3.1/subscription/subs?program_id=p2");
        PersonalFragment personal = openPersonal();
        waitFor(() -> personal.historyAdapter != null);
        assertEquals("v101", ((Video) personal.historyAdapter.items.get(0)).getId());

        personal.tvSubscription.performClick();
        waitFor(() -> personal.subscriptionAdapter != null);
        // Items in the subscription adapter are QualityInfo objects, and their id is the program
        // id.
        assertEquals("p2", ((QualityInfo) personal.subscriptionAdapter.items.get(0)).id);
    }

    @Test
    public void viewMorePagesThroughTheHistory() throws Exception {
        AccountTestSupport.signIn();
        for (String id : new String[]{"v101", "v102", "v103"}) call("3.1/history/add?media_id=" + id + "&time=1");
        ActivityController<PersonalViewMoreActivity> controller = Robolectric.buildActivity(PersonalViewMoreActivity.class).create();
        PersonalViewMoreActivity more = controller.get();
        // mPageSize is set between create() and start(), so the first load already uses a page
        // size of 2.
        more.mPageSize = 2;
        controller.start().resume().visible();
        waitFor(() -> more.mVideoList != null && more.mVideoList.size() == 3); // two videos and "view more"
        VideoGridAdapter.VideoViewHolder card = (VideoGridAdapter.VideoViewHolder) more.mVideoAdapter.onCreateViewHolder(new FrameLayout(more), more.mVideoAdapter.viewTypeVideo);
        more.mVideoAdapter.onBindViewHolder(card, 0);
        // History comes newest first: index 0 is the last entry added, and v101, the oldest, only
        // arrives on page 2.
        assertEquals("Tập 3: Mùa nước nổi", card.title.getText().toString());

        View tile = new View(more);
        // The view-more entry sits at index 2, and clicking a tile that carries it as its tag
        // loads the next page.
        tile.setTag(more.mVideoList.get(2));
        more.mVideoAdapter.itemClickListener.onClick(tile);
        // Page 2 replaces the view-more entry with v101, so the list stays at three items and
        // mHasMore becomes false.
        waitFor(() -> more.mPage == 2 && more.mVideoList.size() == 3 && !more.mHasMore);
        assertEquals("v101", more.mVideoList.get(2).getId());
        assertEquals(3, more.mVideoAdapter.getItemCount());
    }

    @Test
    public void logoutTabSignsOutAndGoesHome() {
        AccountTestSupport.signIn();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.showPersonalFragment();
        PersonalFragment personal = main.personalFragment;
        waitFor(() -> personal.tvLogout != null);
        personal.tvLogout.performClick();
        waitFor(() -> main.currentScreen == MainActivity.Screen.HOME);
        assertFalse(AppUtils.isUserLoggedIn());
    }

    @Test
    public void sessionExpiringWhileSignedInShowsTheSessionDialogAndSignsOut() {
        AccountTestSupport.signIn();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitFor(() -> !ZingTvApplication.initialized); // the session was fetched; later requests read it back
        // After this, the server answers as expired, so the request made for the personal screen
        // gets the expired reply.
        server.setExpired(true);
        main.showPersonalFragment();
        // The expiry shows ConfirmDialogFragment2 and also signs the user out.
        waitFor(() -> main.getSupportFragmentManager().findFragmentByTag("ConfirmDialogFragment2") != null);
        assertFalse(AppUtils.isUserLoggedIn());
    }

    @Test
    public void expiredSessionSignsOut() {
        // This stores a session the server does not know, without calling signIn().
        AppUtils2.putStringPref(ZingTvApplication.getAppContext(), "session_zalo", "stale-session");
        PersonalFragment personal = openPersonal();
        waitFor(() -> !AppUtils.isUserLoggedIn());
        assertEquals("Phiên đăng nhập đã hết hạn", latestToast());
    }
}
