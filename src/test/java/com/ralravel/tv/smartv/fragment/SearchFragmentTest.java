/*
 * Tests the search screen under Robolectric against the API replacement, driven like a remote:
 * focus moves to on-screen keys and each is entered, then results, view-more paging, not-found,
 * recent searches and voice input are checked. openSearch() opens the main screen and the search
 * fragment before each test; closeMain() destroys the activity and drops the shared history store
 * afterwards. type(), focusAndEnter() and text() all work on the shared activity field.
 */
package com.ralravel.tv.smartv.fragment;

import com.ralravel.tv.smartv.WithApiServer;
import static com.ralravel.tv.smartv.activity.MainActivityTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.speech.RecognizerIntent;
import android.view.View;
import android.widget.TextView;

import com.ralravel.tv.androidtv2.R;
import com.ralravel.tv.smartv.activity.MainActivity;
import com.ralravel.tv.smartv.activity.MainActivityTest;
import com.ralravel.tv.smartv.activity.ProgramDetailActivity;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import unnamed.SearchHistoryManager;

/** The search screen, reached and driven with keys from the main screen, against the API replacement. */
@RunWith(RobolectricTestRunner.class)
public class SearchFragmentTest extends WithApiServer {
    private ActivityController<MainActivity> controller;
    private MainActivity activity;
    private SearchFragment search;

    @Before
    public void openSearch() {
        // The same start-up as MainActivityTest, so this screen is reached from the main menu as a
        // user would reach it.
        controller = MainActivityTest.openMain();
        activity = controller.get();
        focusAndEnter(activity.findViewById(R.id.ll_search));
        search = activity.searchFragment;
        // The field is read inside the lambda, so the wait also covers searchFragment still being
        // null.
        waitFor(() -> search != null && search.isResumed());
    }

    /** The bus and the history store are process-wide: the next test starts with neither this screen nor its history. */
    @After
    public void closeMain() {
        controller.pause().stop().destroy();
        // The store is closed before its reference is cleared, so the next getInstance() opens a
        // new, empty store.
        SearchHistoryManager.instance.close();
        SearchHistoryManager.instance = null;
    }

    @Test
    public void typedTermGivesResultsAndIsRemembered() {
        type("nha");
        assertEquals("nha", text(R.id.tv_contentSearch));
        focusAndEnter(activity.findViewById(R.id.iv_search));
        waitFor(() -> search.programAdapter != null && search.videoAdapter != null);
        assertEquals(4, search.programAdapter.getItemCount()); // three programs and "view more"
        assertEquals(4, search.videoAdapter.getItemCount());
        // Running the search stores the term, and the history row below lists it as its only
        // entry.
        waitFor(() -> search.mLlHistorySearch.getChildCount() == 1);
        assertEquals("nha", ((TextView) search.mLlHistorySearch.getChildAt(0).findViewById(R.id.tv_history)).getText().toString());
        waitFor(() -> search.programList.getChildCount() > 0);
        focusAndEnter(search.programList.getChildAt(0)); // a program card opens its detail screen
        Intent detail = shadowOf(activity).getNextStartedActivity();
        assertEquals(ProgramDetailActivity.class.getName(), detail.getComponent().getClassName());
        // The first card is p1, and its id goes to the detail screen as extra_program_id.
        assertEquals("p1", detail.getStringExtra("extra_program_id"));
    }

    @Test
    public void noResultShowsTheNotFoundMessage() {
        type("zz");
        focusAndEnter(activity.findViewById(R.id.iv_search));
        waitFor(() -> search.tvError.getVisibility() == View.VISIBLE);
        // The not-found text is the search_not_found_x0 format filled with the term.
        assertEquals(activity.getString(R.string.search_not_found_x0, "zz"), text(R.id.tv_error_search));
    }

    @Test
    public void viewMoreAddsTheNextPage() {
        type("nha");
        focusAndEnter(activity.findViewById(R.id.iv_search));
        waitFor(() -> search.programAdapter != null && search.programList.getChildCount() == 4);
        // Child 3 is the view-more card that follows the three programs.
        focusAndEnter(search.programList.getChildAt(3));
        waitFor(() -> search.programAdapter.getItemCount() == 6); // the view-more card gave way to page 1's three
    }

    @Test
    public void enterOnARecentSearchRunsItAgain() {
        type("nha");
        focusAndEnter(activity.findViewById(R.id.iv_search));
        waitFor(() -> search.programAdapter != null);
        // tv_keyClear empties the typed term, so the second search is just "zz".
        focusAndEnter(activity.findViewById(R.id.tv_keyClear));
        type("zz");
        focusAndEnter(activity.findViewById(R.id.iv_search));
        waitFor(() -> search.tvError.getVisibility() == View.VISIBLE && search.mLlHistorySearch.getChildCount() == 2);
        focusAndEnter(search.mLlHistorySearch.getChildAt(1)); // newest first: "zz", then "nha"
        waitFor(() -> search.tvError.getVisibility() == View.GONE && search.programList.getVisibility() == View.VISIBLE);
        // Entering the older entry runs it again: the error hides, the results return and
        // currentKeyword becomes "nha".
        assertEquals("nha", search.currentKeyword);
    }

    @Test
    public void voiceSearchTakesTheRecognizerResult() {
        IntentFilter filter = new IntentFilter(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        ComponentName recognizer = new ComponentName("test.recognizer", "test.recognizer.Recognize");
        // A recognizer activity with the speech action and the default category is added to the
        // package manager, so the voice button has an activity to start.
        shadowOf(activity.getPackageManager()).addActivityIfNotPresent(recognizer);
        shadowOf(activity.getPackageManager()).addIntentFilterForActivity(recognizer, filter);
        focusAndEnter(activity.findViewById(R.id.img_voice));
        ShadowActivity.IntentForResult request = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(RecognizerIntent.ACTION_RECOGNIZE_SPEECH, request.intent.getAction());
        Intent result = new Intent().putStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS, new ArrayList<>(Arrays.asList("nha")));
        // Hands the recognizer's result back to the activity as if the user had spoken "nha".
        shadowOf(activity).receiveResult(request.intent, Activity.RESULT_OK, result);
        waitFor(() -> search.programAdapter != null && search.programAdapter.getItemCount() == 4);
        // The recognized word fills the search box and runs the search, giving four program items.
        assertEquals("nha", text(R.id.tv_contentSearch));
    }

    /** Types on the on-screen letter pad: keys 110..135 are a..z. */
    private void type(String term) {
        for (char c : term.toCharArray()) {
            focusAndEnter(activity.findViewById(110 + c - 'a'));
        }
    }

    private void focusAndEnter(View view) {
        // Passes the shared activity to MainActivityTest's helper.
        MainActivityTest.focusAndEnter(activity, view);
    }

    private String text(int id) {
        // The view with this id must be a TextView.
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
