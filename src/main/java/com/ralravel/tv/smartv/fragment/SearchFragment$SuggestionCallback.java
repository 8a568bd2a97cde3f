/*
 * Handles the result of one suggestion request and is bound to a single fragment and keyword.
 * onNext first resets both result rows: it scrolls each to the top, clears its selection and drops
 * its items, then resets both page counters. With items, it hands them to showSearchResults; with
 * none, it hides the rows, shows a not-found message with the keyword and moves focus to the first
 * history chip. onError hides loading and asks a BaseActivity host to show the error with a retry
 * listener that reruns the same keyword.
 */
package com.ralravel.tv.smartv.fragment;

import android.view.View;

import com.ralravel.tv.androidtv2.R;

import java.util.List;

import unnamed.AppUtils2;
import unnamed.BaseActivity;
import unnamed.BaseFragment;
import unnamed.SearchItem;
import unnamed.SearchSuggestion;

public class SearchFragment$SuggestionCallback extends BaseFragment.Callback {
    public final SearchFragment searchFragment;
    public final String keyword;

    public SearchFragment$SuggestionCallback(SearchFragment searchFragment, String keyword) {
        // Qualified superclass constructor call: BaseFragment.Callback is an inner class, so it
        // needs the enclosing fragment instance to be built.
        searchFragment.super();
        this.searchFragment = searchFragment;
        this.keyword = keyword;
    }

    @Override
    public void onCompleted() {
        this.searchFragment.dismissLoading();
    }

    @Override
    public void onError(Throwable error) {
        error.printStackTrace();
        this.searchFragment.dismissLoading();
        // When the host is not a BaseActivity, the error is only printed and loading dismissed,
        // and no retry is offered.
        if (this.searchFragment.getActivity() instanceof BaseActivity) {
            ((BaseActivity) this.searchFragment.getActivity()).showThrowable(false, error, new SearchFragment$SuggestionCallback$RetryClickListener(this), true);
        }
    }

    @Override
    public void onNext(Object response) {
        SearchSuggestion resp = (SearchSuggestion) response;
        this.searchFragment.dismissLoading();
        this.searchFragment.showContent();

        if (this.searchFragment.tvError != null) {
            this.searchFragment.tvError.setVisibility(View.GONE);
        }

        if (this.searchFragment.programList != null) {
            AppUtils2.scrollRecyclerToTop(this.searchFragment.programList);
            this.searchFragment.programList.resetSelection();
        }

        if (this.searchFragment.videoList != null) {
            AppUtils2.scrollRecyclerToTop(this.searchFragment.videoList);
            this.searchFragment.videoList.resetSelection();
        }

        if (this.searchFragment.videoAdapter != null) {
            // Old items are dropped before the new result is applied; showSearchResults later
            // assigns fresh lists to both adapters.
            this.searchFragment.videoAdapter.items = null;
            this.searchFragment.videoAdapter.notifyDataSetChanged();
        }

        if (this.searchFragment.programAdapter != null) {
            this.searchFragment.programAdapter.items = null;
            this.searchFragment.programAdapter.notifyDataSetChanged();
        }

        // Paging restarts for the new keyword, so the next loadMoreVideos or loadMorePrograms call
        // pre-increments to page 1.
        this.searchFragment.videoPage = 0;
        this.searchFragment.programPage = 0;
        List<SearchItem> searchItems = resp.data;
        // The items are read without a null check on resp.data, so the response is expected to
        // carry a list, possibly empty.
        if (searchItems.size() > 0) {
            this.searchFragment.showSearchResults(searchItems, this.keyword);
        } else {
            // Empty result: only rows that are currently visible get their selection cleared and
            // are hidden.
            if (this.searchFragment.programList != null && this.searchFragment.programList.getVisibility() == View.VISIBLE) {
                this.searchFragment.programList.resetSelection();
                this.searchFragment.programList.setVisibility(View.GONE);
            }

            if (this.searchFragment.videoList != null && this.searchFragment.videoList.getVisibility() == View.VISIBLE) {
                this.searchFragment.videoList.resetSelection();
                this.searchFragment.videoList.setVisibility(View.GONE);
            }

            if (this.searchFragment.tvError != null) {
                this.searchFragment.tvError.setVisibility(View.VISIBLE);
                // The not-found template from resources is filled with the raw keyword, not the
                // encoded form sent in the request.
                this.searchFragment.tvError.setText(String.format(this.searchFragment.getString(R.string.search_not_found_x0), this.keyword));
            }
            // Focus moves to the first history chip only when chips exist, collapsing the keyboard
            // first if it is still expanded.
            if (this.searchFragment.mLlHistorySearch != null && this.searchFragment.mLlHistorySearch.getChildCount() > 0) {
                if (this.searchFragment.keyboardExpanded) {
                    this.searchFragment.toggleKeyboard(true);
                }

                this.searchFragment.lastFocusedView = this.searchFragment.mLlHistorySearch.getChildAt(0);
                this.searchFragment.lastFocusedView.requestFocus();
            }
        }

    }
}
