/*
 * Retry click handler that SuggestionCallback passes to showThrowable. A click reruns
 * fetchSuggestions with the same fragment and keyword that the callback was built with.
 */
package com.ralravel.tv.smartv.fragment;

import android.view.View;

public class SearchFragment$SuggestionCallback$RetryClickListener implements View.OnClickListener {
    public final SearchFragment$SuggestionCallback $listener;

    public SearchFragment$SuggestionCallback$RetryClickListener(SearchFragment$SuggestionCallback callback) {
        this.$listener = callback;
    }

    @Override
    public void onClick(View view) {
        SearchFragment.triggerSuggestions(this.$listener.searchFragment, this.$listener.keyword);
    }
}
