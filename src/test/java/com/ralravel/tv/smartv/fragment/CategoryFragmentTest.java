/*
 * Tests genre browsing from the main screen under Robolectric against the API replacement: the
 * chip row and section rows, switching views by chip, the side list of genres, the error view with
 * retry, and the CategoryActivity grid. openTvShows() opens MainActivity through
 * MainActivityTest.openMain(), stores it in the shared controller and activity fields, and moves
 * focus with focusAndEnter() the way key presses would. closeMain() tears the activity down after
 * each test.
 */
package com.ralravel.tv.smartv.fragment;

import com.ralravel.tv.smartv.WithApiServer;
import static com.ralravel.tv.smartv.activity.MainActivityTest.focusAndEnter;
import static com.ralravel.tv.smartv.activity.MainActivityTest.openMain;
import static com.ralravel.tv.smartv.activity.MainActivityTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import apiserver.ApiServer;

import com.ralravel.tv.androidtv2.R;
import com.ralravel.tv.smartv.activity.CategoryActivity;
import com.ralravel.tv.smartv.activity.MainActivity;
import com.ralravel.tv.smartv.activity.ProgramDetailActivity;
import com.ralravel.tv.smartv.activity.SplashActivity;
import com.ralravel.tv.smartv.widget.TvRecyclerView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** Genre browsing from the main screen's menu and side list, and the genre grid, against the API replacement. */
@RunWith(RobolectricTestRunner.class)
public class CategoryFragmentTest extends WithApiServer {
    ActivityController<MainActivity> controller;
    MainActivity activity;

    @After
    public void closeMain() {
        // genreGridShowsFiveColumns() never sets controller, which is why the null check is needed
        // here.
        if (controller != null) controller.pause().stop().destroy();
    }

    /** Opens the main screen, then the TV show genre (78) from the menu, and waits for its rows. */
    private CategoryFragment openTvShows() {
        controller = openMain();
        activity = controller.get();
        // The menu entry is pressed only after the home list has rows, so the home fragment has
        // finished its first load.
        waitFor(() -> activity.homeFragment != null && activity.homeFragment.mMainList.getChildCount() > 0);
        focusAndEnter(activity, activity.findViewById(R.id.ll_tv_show));
        CategoryFragment category = activity.categoryFragment;
        // More than two children means the chip row and at least one section row are present.
        waitFor(() -> category.dataLoaded && category.mainList.getChildCount() > 2);
        return category;
    }

    @Test
    public void genreShowsItsChipsAndRows() {
        CategoryFragment category = openTvShows();
        RecyclerView chips = (RecyclerView) category.mainList.getChildAt(0);
        assertEquals(3, chips.getAdapter().getItemCount()); // Highlights, then the two sub-genres of 78
        // The back-to-top view is always the last child, after all the sections.
        assertEquals(R.id.ll_back_top, category.mainList.getChildAt(category.mainList.getChildCount() - 1).getId());
        assertTrue(category.isFirstRow((TvRecyclerView) chips)); // up stops at the chip row
        // a program of the genre opens its detail screen
        View programRow = category.mainList.getChildAt(2);
        ((RecyclerView) programRow.findViewById(R.id.rvPanel)).getChildAt(0).performClick();
        assertEquals(ProgramDetailActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void chipShowsNewHotAndFullThenHighlightComesBack() {
        CategoryFragment category = openTvShows();
        RecyclerView chips = (RecyclerView) category.mainList.getChildAt(0);
        int sections = category.mainList.getChildCount();
        // Entering chip 1 replaces the highlight rows, and pendingRestore becomes true while that
        // view is up.
        focusAndEnter(activity, chip(chips, 1));
        waitFor(() -> category.pendingRestore);
        assertEquals(activity.getString(R.string.lastest_title), rowTitle(category.mainList, 1));
        assertEquals(activity.getString(R.string.view_popular_title), rowTitle(category.mainList, 2));
        focusAndEnter(activity, chip(chips, 0)); // "Highlights"
        // Returning to chip 0 must bring back the same number of sections and make row 1 visible
        // again.
        assertEquals(sections, category.mainList.getChildCount());
        assertEquals(View.VISIBLE, category.mainList.getChildAt(1).getVisibility());
    }

    @Test
    public void sideListOpensAnotherGenre() {
        openTvShows();
        focusAndEnter(activity, activity.findViewById(R.id.ll_menu));
        LinearLayout list = activity.llSubGenreContainer;
        // The side list must hold four children and give focus to child 1, the current genre.
        waitFor(() -> list.getChildCount() == 4 && list.getChildAt(1).hasFocus()); // header, then 78, 82, 83
        focusAndEnter(activity, list.getChildAt(2));
        assertEquals("82", activity.categoryFragment.genreId);
        // After switching genre from the side list, the fragment must report its focus as locked.
        assertTrue(activity.categoryFragment.isFocusLocked());
    }

    @Test
    public void failedLoadShowsTheRetryViewThatReloads() throws Exception {
        CategoryFragment category = openTvShows();
        RecyclerView chips = (RecyclerView) category.mainList.getChildAt(0);
        // The port is kept so the restarted server answers at the same base URL the app already
        // uses.
        int port = server.port();
        server.stop();
        focusAndEnter(activity, chip(chips, 1));
        // With the server stopped, loading chip 1 fails, and the test waits until isReady()
        // reports true.
        waitFor(category::isReady);
        View retry = category.rootView.findViewById(R.id.btnRetryError);
        server = ApiServer.start(port);
        focusAndEnter(activity, retry);
        // Retry must reload: isReady() turns false and row 1 shows again.
        waitFor(() -> !category.isReady() && category.mainList.getChildAt(1).getVisibility() == View.VISIBLE);
    }

    @Test
    public void genreGridShowsFiveColumns() {
        // The splash runs before CategoryActivity is built, just as it does when the app starts.
        Robolectric.buildActivity(SplashActivity.class).setup();
        CategoryActivity grid = Robolectric.buildActivity(CategoryActivity.class, new Intent()).setup().get();
        waitFor(() -> grid.mRecyclerView.getAdapter() != null && grid.mRecyclerView.getAdapter().getItemCount() == 3);
        // The grid must load three genres and lay them out in five columns.
        assertEquals(5, ((GridLayoutManager) grid.mRecyclerView.getLayoutManager()).getSpanCount());
    }

    /** The chip at an adapter position, scrolled into the row first. */
    private static View chip(RecyclerView chips, int position) {
        // Positions off screen have no view holder, so the chip is scrolled in first; waitFor()
        // fails the test instead of returning null.
        chips.scrollToPosition(position);
        waitFor(() -> chips.findViewHolderForAdapterPosition(position) != null);
        return chips.findViewHolderForAdapterPosition(position).itemView;
    }

    private static String rowTitle(LinearLayout list, int index) {
        // The child at index must contain a tvTitle TextView, otherwise this throws.
        return ((TextView) list.getChildAt(index).findViewById(R.id.tvTitle)).getText().toString();
    }
}
