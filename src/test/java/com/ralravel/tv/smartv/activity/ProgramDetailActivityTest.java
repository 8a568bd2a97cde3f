/*
 * Tests the program detail screen and its episode list against the local server. Opening a program
 * by id shows its title, description, episode count and quality, and plays its first video.
 * Following and unfollowing need sign-in and change the server's subscription list. The series
 * screen reverses its episodes and plays one, and an unknown id shows the error dialog.
 */
package com.ralravel.tv.smartv.activity;

import com.ralravel.tv.smartv.WithApiServer;
import static com.ralravel.tv.smartv.activity.AccountTestSupport.call;
import static com.ralravel.tv.smartv.activity.AccountTestSupport.latestToast;
import static com.ralravel.tv.smartv.activity.AccountTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import com.quadeno.zingtv.data.model.Video;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import unnamed.ErrorDialogFragment;

/** The program screen and its episode list, against the API replacement. */
@RunWith(RobolectricTestRunner.class)
public class ProgramDetailActivityTest extends WithApiServer {

    @Before
    public void reset() {
        AccountTestSupport.reset();
    }

    /** As a tile opens it: with the program id and its image as the background. */
    private ProgramDetailActivity open(String programId) {
        // The background URL is the server's image path for the id; the first test checks that it
        // comes back as the program's imageUrl.
        Intent intent = new Intent().putExtra("extra_program_id", programId)
                .putExtra("BACKGROUND_URL", server.baseUrl() + "img/" + programId + ".png");
        ProgramDetailActivity detail = Robolectric.buildActivity(ProgramDetailActivity.class, intent).setup().get();
        detail.onEnterAnimationComplete(); // a device's window manager sends it; Robolectric does not
        // Returns once the detail has loaded or the error dialog has been added, so both the
        // success tests and the failure test can use it.
        waitFor(() -> detail.programDetail != null || detail.errorDialog.isAdded());
        return detail;
    }

    @Test
    public void showsTheProgramAndPlaysIt() {
        ProgramDetailActivity detail = open("p1");
        assertEquals("Ngôi Nhà Bên Sông", detail.mTvTitle.getText().toString());
        assertTrue(detail.mTvDescription.getText().toString().startsWith("Ba thế hệ"));
        // p1 shows "12" episodes, matching the twelve items the series test waits for.
        assertEquals("12", detail.mTvEsposoide.getText().toString());
        assertEquals("HD", detail.mTvQualty.getText().toString());
        assertEquals(server.baseUrl() + "img/p1.png", detail.programDetail.imageUrl); // the background

        detail.mTvPlayNow.performClick();
        // peekNextStartedActivity leaves the intent on the queue, so the next line can still take
        // it.
        waitFor(() -> shadowOf(detail).peekNextStartedActivity() != null);
        assertEquals("v101", shadowOf(detail).getNextStartedActivity().getStringExtra("extra_video_id"));
    }

    @Test
    public void followAndUnfollowNeedSignInAndReachTheServer() throws Exception {
        ProgramDetailActivity signedOut = open("p2");
        // Signed out, the click only shows the sign-in toast.
        signedOut.mTvSubscription.performClick();
        assertEquals("Vui lòng đăng nhập", latestToast());

        AccountTestSupport.signIn();
        ProgramDetailActivity detail = open("p2");
        detail.mTvSubscription.performClick();
        waitFor(() -> detail.programDetail.followed);
        assertEquals("Bỏ quan tâm", detail.mTvSubscription.getText().toString());
        // call sends the stored session, so the subscription list it reads is the signed-in
        // user's.
        assertTrue(call("3.1/user/subscribe?page=1&count=10").contains("\"p2\""));

        detail.mTvSubscription.performClick();
        waitFor(() -> !detail.programDetail.followed);
        assertEquals("Quan tâm", detail.mTvSubscription.getText().toString());
        assertFalse(call("3.1/user/subscribe?page=1&count=10").contains("\"p2\""));
    }

    @Test
    public void seriesListReversesAndPlaysAnEpisode() {
        ProgramDetailActivity detail = open("p1");
        detail.mTvPlayList.performClick();
        Intent seriesIntent = shadowOf(detail).getNextStartedActivity();
        ProgramSeriesActivity series = Robolectric.buildActivity(ProgramSeriesActivity.class, seriesIntent).setup().get();
        // The adapter fills after the server answers; twelve is p1's episode count.
        waitFor(() -> series.adapter != null && series.adapter.getItemCount() == 12);
        assertEquals(View.VISIBLE, series.imgRevertList.getVisibility());

        series.imgRevertList.performClick();
        // After the reversal the first item is the last episode, v112.
        Video last = series.adapter.items.get(0);
        assertEquals("v112", last.getId());

        // Calls the adapter's click listener directly with a view tagged with the episode, so no
        // laid-out row is needed.
        View row = new View(series);
        row.setTag(last);
        series.adapter.clickListener.onClick(row);
        Intent play = shadowOf(series).getNextStartedActivity();
        assertNotNull(play);
        assertEquals("v112", play.getStringExtra("extra_video_id"));
    }

    @Test
    public void failedLoadOffersRetry() {
        // The server does not know this id, so the load fails and open() returns once the error
        // dialog is added.
        ProgramDetailActivity detail = open("no-such-program");
        assertTrue(detail.errorDialog.isAdded());
    }
}
