package com.ralravel.tv.smartv.activity;

import com.ralravel.tv.smartv.fragment.CategoryFragment;

/** CategoryFragment's host: its first render hands the banner to the activity as lastFocusedView. */
public class MainActivityHostListener implements CategoryFragment.HostListener {
    public final MainActivity mainActivity;

    public MainActivityHostListener(MainActivity mainActivity) {
        this.mainActivity = mainActivity;
    }
}
