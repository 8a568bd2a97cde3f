/*
 * Runs the settings screen under Robolectric against the API replacement and checks the signed-out
 * and signed-in account header, logout, the auto-resume toggle and clearing search history. Each
 * test resets account state first, opens the screen with open(), which waits until every setting
 * tile is laid out, then drives tiles by title through click().
 */
package com.ralravel.tv.smartv.activity;

import com.ralravel.tv.smartv.WithApiServer;
import static com.ralravel.tv.smartv.activity.AccountTestSupport.latestToast;
import static com.ralravel.tv.smartv.activity.AccountTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.view.View;

import com.ralravel.tv.smartv.application.ZingTvApplication;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import unnamed.AppUtils;
import unnamed.AppUtils2;
import unnamed.SearchHistoryManager;

/** The settings screen: account header, auto-resume, clearing search history and logout. */
@RunWith(RobolectricTestRunner.class)
public class SettingActivityTest extends WithApiServer {

    /**
     * Clearing SearchHistoryManager.instance makes getInstance() build a new store, so history
     * added in one test is not seen by the next.
     */
    @Before
    public void reset() {
        AccountTestSupport.reset();
        SearchHistoryManager.instance = null;
    }

    private SettingActivity open() {
        // setup() runs the activity through create, start and resume, but the tiles arrive later,
        // so the wait below is what makes click() able to find them.
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        waitFor(() -> settings.rvSettings.getChildCount() == settings.settingItems.size());
        return settings;
    }

    private void click(SettingActivity settings, String key) {
        // Every child whose CategoryItem tag has the given title is clicked; if none matches,
        // nothing is clicked and the test fails later on its assertions.
        for (int i = 0; i < settings.rvSettings.getChildCount(); i++) {
            View tile = settings.rvSettings.getChildAt(i);
            if (key.equals(((com.quadeno.zingtv.data.model.CategoryItem) tile.getTag()).getTitle())) tile.performClick();
        }
    }

    @Test
    public void headerShowsTheSignedInUserAndLogoutSignsOut() {
        SettingActivity signedOut = open();
        assertEquals(View.VISIBLE, signedOut.tvSettingTitle.getVisibility());
        // Signed out, the list has two items; after logout below it must return to the same two.
        assertEquals(2, signedOut.settingItems.size());

        AccountTestSupport.signIn();
        SettingActivity settings = open();
        assertEquals(View.VISIBLE, settings.llUserInfo.getVisibility());
        assertEquals("Nguyễn Văn An", settings.tvUserName.getText().toString());
        assertEquals("Hạn VIP: N/A", settings.tvVipExp.getText().toString());

        click(settings, "LOGOUT");
        assertFalse(AppUtils.isUserLoggedIn());
        assertEquals(View.INVISIBLE, settings.llUserInfo.getVisibility());
        assertEquals(2, settings.settingItems.size());
    }

    @Test
    public void autoResumeFlipsThePreferenceThePlayerReads() {
        SettingActivity settings = open();
        // The pref starts at 1, one click sets it to 2 and a second click sets it back to 1, so
        // the toggle only flips between these two values.
        assertEquals(1, AppUtils2.getIntPref(settings, "resume"));
        click(settings, "AUTO_RESUME");
        assertEquals(2, AppUtils2.getIntPref(settings, "resume"));
        // The first item's imageCacheKey holds the label shown for the current mode.
        assertEquals("Xem từ đầu", settings.settingItems.get(0).imageCacheKey);
        click(settings, "AUTO_RESUME");
        assertEquals(1, AppUtils2.getIntPref(settings, "resume"));
    }

    @Test
    public void clearHistoryEmptiesSearchHistory() {
        SearchHistoryManager history = SearchHistoryManager.getInstance();
        history.addHistory("nha", true, null);
        SettingActivity settings = open();
        click(settings, "CLEAR_HISTORY");
        waitFor(() -> "Đã xóa lịch sử tìm kiếm".equals(latestToast()));

        // The listener is registered only after the clear, and the first result it receives must
        // be an empty list.
        List<Object> left = new ArrayList<>();
        history.registerListener(new SearchHistoryManager.Listener() {
            @Override
            public void onResult(String event, Object data) {
                left.add(data);
            }
        });
        waitFor(() -> !left.isEmpty());
        assertEquals(0, ((List<?>) left.get(0)).size());
    }
}
