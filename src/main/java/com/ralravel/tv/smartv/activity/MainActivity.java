/*
 * Runs the TV main screen: a left menu fragment, one swappable content fragment in the main frame,
 * and a sub-genre list revealed by sliding the main frame to the right. Navigation comes from
 * left-menu callbacks, D-pad keys in dispatchKeyEvent and back presses, and each path updates
 * currentScreen so later key and back handling knows where focus lives. Shared fields such as
 * subMenuOpen, subGenreSelected and lastFocusedView carry focus state between these paths. Genre
 * rows are built from a static list on the application class, filled from a cached preference
 * string or a network fetch. Login and logout events arrive over EventBus between onStart and
 * onDestroy.
 */
package com.ralravel.tv.smartv.activity;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.app.UiModeManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.quadeno.zingtv.data.model.CategoryItem;
import com.ralravel.tv.androidtv2.R;
import com.ralravel.tv.smartv.application.ZingTvApplication;
import com.ralravel.tv.smartv.fragment.CategoryFragment;
import com.ralravel.tv.smartv.fragment.HomeFragment;
import com.ralravel.tv.smartv.fragment.MainLeftMenuFragment;
import com.ralravel.tv.smartv.fragment.PersonalFragment;
import com.ralravel.tv.smartv.fragment.SearchFragment;
import com.ralravel.tv.smartv.widget.TvRecyclerView;

import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.AppConfig;
import unnamed.AppUtils;
import unnamed.AppUtils2;
import unnamed.BaseActivity;
import unnamed.BaseFragment;
import unnamed.CategoryList;
import unnamed.CategoryListResponse;
import unnamed.ConfirmDialogFragment;
import unnamed.EventListener2;
import unnamed.HttpFetchTask;
import unnamed.LoginRequiredDialog;
import unnamed.PushTokenManager;
import unnamed.ResponseCallback;
import unnamed.StatCrypto;
import unnamed.StringUtils;
import unnamed.ToastStyle;
import unnamed.UserLoginEvent;
import unnamed.UserLogoutEvent;
import unnamed.WarningDialogFragment;
import unnamed.WarningDialogListener;
import unnamed.ApiClient;

/**
 * Every content screen goes into the main frame under one fragment tag, so replaceMainFragment and
 * isMainContainerBusy both act on whichever screen is showing.
 */
public class MainActivity extends BaseActivity {
    public FrameLayout rootContainer;
    public FrameLayout mainFrame;
    public FrameLayout subMenuGenre;
    /**
     * Holds a fixed first child followed by one row per category. Its tag is a HashMap from
     * category id to row view, which populateSubGenreList sets and animateSubMenuIn reads to focus
     * a preselected row.
     */
    public LinearLayout llSubGenreContainer;
    public HomeFragment homeFragment = null;
    public CategoryFragment categoryFragment = null;
    public MainLeftMenuFragment leftMenuFragment;
    public SearchFragment searchFragment;
    public View hideBySearch;
    public PersonalFragment personalFragment = null;
    /**
     * Set true when the reveal animation starts and false when the margin reset starts, so it
     * changes at the start of each animation, not at the end.
     */
    public boolean subMenuOpen = false;
    /**
     * Set true when a sub-genre row is clicked and cleared when that same genre is opened again.
     * While true, D-pad right from the left menu reopens the sub menu for the current genre.
     */
    public boolean subGenreSelected = false;
    /**
     * Picks the branch in onBackPressed and is set by each show/open method, by focusSubGenreItem
     * and by some D-pad moves out of the sub menu.
     */
    public Screen currentScreen;
    /**
     * Written by the three-second background thread in onBackPressed and read on the UI thread,
     * hence volatile.
     */
    public volatile boolean exitPending= false;
    /**
     * Routes left-menu selections to the screen methods below.
     */
    public final MainActivity.LeftMenuListener leftMenuListener = new MainActivity.LeftMenuListener() {
        // Passing true gives a category screen that is not focus-locked and has no host listener,
        // unlike one opened from a sub-genre row.
        public void onGenreSelected(String genreId) { openCategoryDetail(genreId, true); }
        public void onSearchSelected() { showSearchFragment(); }
        public void onUserSelected() {
            // Without a login, LoginActivity starts with request code 10000, and onActivityResult
            // opens the personal screen when it returns RESULT_OK.
            if (AppUtils.isUserLoggedIn()) showPersonalFragment();
            else startActivityForResult(new Intent(MainActivity.this, LoginActivity.class), 10000);
        }
        public void onHomeSelected() { showHomeFragment(); }
        // A null value preselects no row, so when the animation ends the first category row gets
        // focus.
        public void onMenuSelected() { openSubGenreMenu(null); }
        public void onSettingSelected() { startActivity(new Intent(MainActivity.this, SettingActivity.class)); }
    };
    /**
     * Makes checkForUpdate run at most once per activity instance, on the first resume that passes
     * the television check.
     */
    public boolean updateChecked = false;
    /**
     * Content view that focus returns to when D-pad right leaves a menu. It is used only while it
     * is still VISIBLE.
     */
    public View lastFocusedView = null;

    @Override
    public int getLayoutResId() {
        return R.layout.main_activity;
    }

    @Override
    public void setupToolbar() {
        super.setupToolbar();
        // The login prompt is shown, but setup still goes on for a logged-out user.
        if (!AppUtils.isUserLoggedIn()) {
            LoginRequiredDialog confirmDialogFragment = new LoginRequiredDialog();
            confirmDialogFragment.setConfirmListener(new WarningDialogListener(this,confirmDialogFragment));
            confirmDialogFragment.show(getSupportFragmentManager(), LoginRequiredDialog.class.getSimpleName());
        }

        mainLayout = (ViewGroup) findViewById(com.ralravel.zalo.zalosdk.R.id.root_container);
        leftMenuFragment = new MainLeftMenuFragment();
        leftMenuFragment.setActivityListener(leftMenuListener);
        // executePendingTransactions applies the add at once, so navigateHome on the next lines
        // runs against an attached fragment.
        getSupportFragmentManager().beginTransaction().add(R.id.fr_left_menu, leftMenuFragment).commitAllowingStateLoss();
        getSupportFragmentManager().executePendingTransactions();
        leftMenuFragment.navigateHome();
        // Builds rows from any categories already loaded. When none are loaded, it shows a loading
        // toast instead.
        populateSubGenreList();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request 10000 with RESULT_OK and a logged-in user opens the personal screen. A
        // cancelled login leaves the current screen as it is.
        if (10000 == requestCode
                && resultCode == RESULT_OK) {
            if (AppUtils.isUserLoggedIn()) {
                showPersonalFragment();
            }
        } else if (requestCode == 1110) {
            if (searchFragment != null && searchFragment.isAdded()) {
                searchFragment.onActivityResult(requestCode, resultCode, data);
            }
        }
    }

    @Override
    public void onBackPressed() {
        // A case that returns consumes the back press. A case that breaks (HOME with no row
        // focused, SUB_MENU with the menu closed) falls through to the exit confirmation below.
        switch (currentScreen) {
            case HOME:
                if (homeFragment != null && homeFragment.isRowFocused()) {
                    // Saves the row focus so D-pad right from the left menu can return to it.
                    lastFocusedView = homeFragment.getLastFocusedView();
                    showLeftMenu();
                    leftMenuFragment.restoreLastFocus();
                    return;
                }
                break;
            case SEARCH:
                // With focus inside search, a collapsed keyboard sends focus to the left menu. An
                // expanded keyboard is toggled first, and focus goes to the menu only when history
                // and results are both empty; otherwise search takes its initial focus. With focus
                // outside search, back opens home.
                if (searchFragment != null && searchFragment.isFocusInside()) {
                    if (!searchFragment.isKeyboardExpanded()) {
                        showLeftMenu();
                        leftMenuFragment.restoreLastFocus();
                        return;
                    }
                    searchFragment.toggleKeyboard(true);
                    if (searchFragment.isHistoryAndResultsEmpty()) {
                        showLeftMenu();
                        leftMenuFragment.restoreLastFocus();
                        return;
                    }
                    searchFragment.requestInitialFocus();
                    return;
                }
                showHomeFragment();
                return;
            case SUB_MENU:
                if (subMenuOpen) {
                    // Slides the main frame back but leaves currentScreen as SUB_MENU, so the next
                    // back press here breaks to the exit check.
                    resetMainFrameMargin();
                    leftMenuFragment.restoreLastFocus();
                    return;
                }
                break;
            case CATEGORY_DETAIL:
                // Read before tryRestoreFocus so the decision uses the value it had before that
                // call. When a restore was pending, the restore alone consumes the press.
                boolean wasPendingRestore = (categoryFragment != null && categoryFragment.pendingRestore);
                if (categoryFragment != null && categoryFragment.tryRestoreFocus()) {
                    if (wasPendingRestore) return;
                    lastFocusedView = categoryFragment.getLastFocusedView();
                    // A focus-locked category, opened from a sub-genre row, goes back to the sub
                    // menu with its genre preselected. Otherwise focus goes to the left menu.
                    if (categoryFragment.isFocusLocked()) {
                        openSubGenreMenu(categoryFragment.genreId);
                    } else {
                        showLeftMenu();
                        leftMenuFragment.restoreLastFocus();
                    }
                } else {
                    // With no category fragment, or when tryRestoreFocus returns false, back opens
                    // home.
                    showHomeFragment();
                }
                return;
            case PERSONAL:
                if (personalFragment != null) {
                    // 1: focus goes back to the left menu, 2: back to the home screen
                    switch (personalFragment.getFocusTarget()) {
                        case 1:
                            showLeftMenu();
                            leftMenuFragment.restoreLastFocus();
                            break;
                        case 2:
                            showHomeFragment();
                            break;
                        // Any other target consumes the back press without moving focus.
                        default:
                            break;
                    }
                } else {
                    showHomeFragment();
                }
                return;
        }

        // A second back press within three seconds closes the app
        if (!exitPending) {
            exitPending = true;
            AppUtils2.showWarningToast(this, R.string.exit);
            // Clears exitPending after 3000 ms, so a second press within that window reaches the
            // default handling below.
            new Thread() {
                @Override
                public void run() {
                    try {
                        sleep(3000);
                        exitPending = false;
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
            }.start();
        } else {
            // Default back handling, reached only while the first press's window is still open.
            super.onBackPressed();
        }
    }

    public void hideBySearchView() {
        hideBySearch.setVisibility(View.GONE);
    }

    public void showHomeFragment() {
        // The menu's children stay unfocusable while the new fragment is added, and they become
        // focusable again 200 ms later, when the menu also collapses.
        leftMenuFragment.setChildrenFocusable(false);
        // A fresh HomeFragment each time, so home row state is not carried over.
        homeFragment = new HomeFragment();
        replaceMainFragment(homeFragment);
        currentScreen = Screen.HOME;
        // This Handler is created on the UI thread, so the delayed block runs there.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (leftMenuFragment != null) {
                    leftMenuFragment.setChildrenFocusable(true);
                }
                collapseLeftMenu();
            }
        }, 200);
    }

    public void showPersonalFragment() {
        // Unlike home and search, this does not collapse the left menu.
        personalFragment = new PersonalFragment();
        replaceMainFragment(personalFragment);
        currentScreen = Screen.PERSONAL;
    }

    public void showSearchFragment() {
        searchFragment = new SearchFragment();
        // When focus leaves search, the view is remembered, and focus moves to the first sub-genre
        // row if the sub menu is open, otherwise to the left menu.
        searchFragment.setOnExitFocusListener(new SearchFragment.OnExitFocusListener() {
            @Override
            public void onExitFocus(View view) {
                lastFocusedView = view;
                if (subMenuOpen) {
                    focusSubGenreItem();
                } else {
                    showLeftMenu();
                    leftMenuFragment.restoreLastFocus();
                }
            }
        });
        collapseLeftMenu();
        replaceMainFragment(searchFragment);
        currentScreen = Screen.SEARCH;
    }

    public void showLeftMenu() {
        // Acts as a toggle: a collapsed menu expands to 285 dp over 200 ms, while an expanded one
        // (or a missing fragment) leads to collapseLeftMenu. Expanding also closes an open sub
        // menu.
        if (leftMenuFragment != null && !leftMenuFragment.isMenuExpanded()) {
            leftMenuFragment.animateMenuWidthExpand(200, AppUtils2.dpToPx(285));
            leftMenuFragment.restoreLastFocus();
            if (subMenuOpen) {
                resetMainFrameMargin();
            }
        } else {
            collapseLeftMenu();
        }
    }

    public void showBySearchView() {
        hideBySearch.setVisibility(View.VISIBLE);
    }

    public final void openSubGenreMenu(String value) {
        // The animation starts before the data check, so with no categories the rows come from
        // loadCachedGenres during or after the reveal.
        animateSubMenuIn(200, value);
        if (ZingTvApplication.categories == null || ZingTvApplication.categories.isEmpty()) {
            // loadCachedGenres makes rebuilt rows focusable when subMenuOpen is already true.
            loadCachedGenres();
            AppUtils2.logSelectContent("/RELOAD_SUB_CATEGORY");
        } else {
            AppUtils2.logSelectContent("/OPEN_SUBMENU");
        }
    }

    public void animateSubMenuIn(int animation_time, final String selectValue) {
        // Animates the main frame's left margin from 0 to sub_menu_width, uncovering the sub-genre
        // list to its left.
        ValueAnimator valueAnimator = ValueAnimator.ofInt(0, (int) getResources().getDimension(R.dimen.sub_menu_width));
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) mainFrame.getLayoutParams();
                // Each step writes the margin back through setLayoutParams so the frame is laid
                // out again.
                params.setMargins((Integer) animation.getAnimatedValue(), params.topMargin, params.rightMargin, params.bottomMargin);
                mainFrame.setLayoutParams(params);
            }
        });
        valueAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {
                // Set at the start so key handling during the animation already treats the sub
                // menu as open.
                subMenuOpen = true;
                collapseLeftMenu();
                // Starts at index 1, so the fixed first child never becomes focusable here.
                for (int i = 1; i < llSubGenreContainer.getChildCount(); i++) {
                    View view = llSubGenreContainer.getChildAt(i);
                    view.setFocusable(true);
                }
            }

            @Override
            public void onAnimationEnd(Animator animator) {
                // With a value, the row whose category id matches gets focus through the tag map.
                // currentScreen becomes SUB_MENU even when no row matches.
                if (!TextUtils.isEmpty(selectValue)) {
                    // Focus the sub genre item that belongs to the selected value
                    if (llSubGenreContainer != null
                            && llSubGenreContainer.getChildCount() > 1
                            && llSubGenreContainer.getTag() instanceof HashMap) {
                        HashMap<String, View> valueMap = (HashMap<String, View>) llSubGenreContainer.getTag();

                        if (valueMap != null && valueMap.containsKey(selectValue)) {
                            View target = valueMap.get(selectValue);

                            if (target != null) {
                                target.requestFocus();
                            }
                        }
                    }
                    currentScreen = Screen.SUB_MENU;
                } else {
                    // With no value, the first category row gets focus, and focusSubGenreItem also
                    // sets SUB_MENU.
                    MainActivity.focusSubMenu(MainActivity.this);
                }
            }

            @Override
            public void onAnimationCancel(Animator animator) {
            }

            @Override
            public void onAnimationRepeat(Animator animator) {
            }
        });

        valueAnimator.setDuration(animation_time);
        valueAnimator.start();
    }

    public void resetMainFrameMargin() {
        // Animates from the current left margin back to 0 over 100 ms, so it also works when the
        // reveal was cut short.
        ValueAnimator valueAnimator = ValueAnimator.ofInt(((FrameLayout.LayoutParams) mainFrame.getLayoutParams()).leftMargin, 0);
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) mainFrame.getLayoutParams();
                params.setMargins((Integer) animation.getAnimatedValue(), params.topMargin, params.rightMargin, params.bottomMargin);
                mainFrame.setLayoutParams(params);
            }
        });
        valueAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {
                // Rows become unfocusable at the start so focus cannot stay in the list as it is
                // covered. currentScreen is left unchanged.
                subMenuOpen = false;
                for (int i = 1; i < llSubGenreContainer.getChildCount(); i++) {
                    View view = llSubGenreContainer.getChildAt(i);
                    view.setFocusable(false);
                }
            }

            @Override
            public void onAnimationEnd(Animator animator) {
            }

            @Override
            public void onAnimationCancel(Animator animator) {
            }

            @Override
            public void onAnimationRepeat(Animator animator) {
            }
        });

        valueAnimator.setDuration(100);
        valueAnimator.start();
    }

    public final void focusSubGenreItem() {
        if (this.llSubGenreContainer != null
                && this.llSubGenreContainer.getChildCount() > 1) {
            // Index 1 is the first category row, because index 0 is the fixed child.
            View subEndItem = llSubGenreContainer.getChildAt(1);
            subEndItem.requestFocus();
        }
        // Set even when there are no category rows to focus.
        currentScreen = Screen.SUB_MENU;
    }

    /**
     * Static wrapper used from the anonymous animation listener.
     */
    public static void focusSubMenu(MainActivity activity) {
        activity.focusSubGenreItem();
    }

    /**
     * Static wrapper used from the fetch callback in loadSubGenres.
     */
    public static void refreshSubGenreList(MainActivity mainActivity) {
        mainActivity.populateSubGenreList();
    }

    public final void populateSubGenreList() {

        if (ZingTvApplication.categories != null && !ZingTvApplication.categories.isEmpty()) {
            // Removes every row after the fixed first child. With only that child present, it
            // removes zero views.
            llSubGenreContainer.removeViews(1, llSubGenreContainer.getChildCount() - 1);
            HashMap<String, View> stringViewHashMap = new HashMap<>();

            for (int i = 0; i < ZingTvApplication.categories.size(); i++) {
                final CategoryItem item = ZingTvApplication.categories.get(i);
                View view = LayoutInflater.from(this).inflate(R.layout.category_subgenre_list_item, null, false);
                ((TextView) view.findViewById(R.id.tv_subGenre)).setText(item.getDescription());
                // Row ids equal list indexes, and the focus links below use them. Example with 3
                // categories: row 0 up goes to row 2, row 2 down goes to row 0, and row 1 links up
                // to 0 and down to 2.
                view.setId(i);

                if (i == 0) {
                    view.setNextFocusUpId(ZingTvApplication.categories.size() - 1);
                } else if (i == ZingTvApplication.categories.size() - 1) {
                    view.setNextFocusDownId(0);
                } else {
                    view.setNextFocusUpId(i - 1);
                    view.setNextFocusDownId(i + 1);
                }

                // Rows start unfocusable, and animateSubMenuIn turns them on while the sub menu
                // opens.
                view.setFocusable(false);
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        subGenreSelected = true;
                        // false opens a focus-locked category with a host listener.
                        openCategoryDetail(item.getId(), false);
                    }
                });
                // With duplicate ids, both rows are added, but the map keeps only the later one.
                stringViewHashMap.put(item.getId(), view);
                llSubGenreContainer.addView(view);
            }

            llSubGenreContainer.setTag(stringViewHashMap);
        } else {
            // The previous rows stay in place when the list is empty.
            AppUtils2.showWarningToast(getActivityContext(), R.string.loading_catgoryItem_text);
        }


    }

    public void openCategoryDetail(String genreId, boolean firstLoadDone) {

        // Reopening the genre already shown builds no new fragment. It only clears
        // subGenreSelected, collapses the menu and restores a pending highlight.
        if (currentScreen == Screen.CATEGORY_DETAIL
                && categoryFragment != null
                && !TextUtils.isEmpty(categoryFragment.genreId)
                && categoryFragment.genreId.equals(genreId)) {

            subGenreSelected = false;
            collapseLeftMenu();

            if (categoryFragment.pendingRestore) {
                categoryFragment.restoreHighlight();
            }
            return;
        }

        categoryFragment = new CategoryFragment();
        categoryFragment.genreId = genreId;
        categoryFragment.firstLoadDone = firstLoadDone;
        // Example: a left-menu pick of genre "5" gives firstLoadDone true, focusLocked false, no
        // listener, and the cache prefix "Category_Genre_5".
        categoryFragment.focusLocked = !firstLoadDone;
        categoryFragment.cacheKeyPrefix = StringUtils.concat("Category_Genre_", genreId);

        if (!firstLoadDone) {
            categoryFragment.setListener(new MainActivityHostListener(this));
        }

        replaceMainFragment(categoryFragment);
        currentScreen = Screen.CATEGORY_DETAIL;
        AppUtils2.logSelectContent("/LOAD_CATEGORY_GENRE_" + genreId);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Request 110 on home treats an empty result array as a denial and shows a warning toast,
        // falling back to the application context. Any exception there is swallowed.
        if (currentScreen == Screen.HOME && requestCode == 110) {
            if (grantResults.length <= 0 || grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                Context context = getActivityContext();
                try {
                    if (context == null) {
                        context = ZingTvApplication.getAppContext();
                    }
                    if (context != null) {
                        ToastStyle.warning(context, context.getString(R.string.warning_deny_write_external_storage_permission),
                                Toast.LENGTH_SHORT, true).show();
                    }
                } catch (Exception e) {

                }
            }
        } else if (currentScreen == Screen.SEARCH && searchFragment != null) {
            // On the search screen, every request code is passed to the voice recognizer when it
            // exists.
            if (searchFragment.voiceRecognizer != null) {
                searchFragment.voiceRecognizer.onPermissionResult(requestCode, permissions, grantResults);
            }
        }
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Only key-down events are routed here, and key-up always reaches super. A true return
        // consumes the key, and a false return skips super, so no view receives the key.
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            if (leftMenuFragment.hasMenuFocus()) {
                // The first matching target wins: the open sub menu, then the current genre's sub
                // menu, then a busy-screen block, then search, personal, and lastFocusedView.
                if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_RIGHT) {
                    if (subMenuOpen) {
                        focusSubGenreItem();
                        return true;
                    }

                    if (subGenreSelected && leftMenuFragment.isMenuFocused() && categoryFragment != null) {
                        openSubGenreMenu(categoryFragment.getCurrentGenre());
                        return true;
                    }

                    if (isMainContainerBusy()) {
                        // While the content fragment is busy, the key is dropped entirely.
                        return false;
                    }

                    if (searchFragment != null && searchFragment.isAdded() && searchFragment.isVisible()) {
                        searchFragment.restoreFocus();
                        collapseLeftMenu();
                        return true;
                    }

                    if (personalFragment != null && personalFragment.isAdded() && personalFragment.isVisible()) {
                        personalFragment.focusCurrentTab();
                        return true;
                    }

                    if (lastFocusedView != null && lastFocusedView.getVisibility() == View.VISIBLE) {
                        lastFocusedView.requestFocus();
                        return true;
                    }

                    return false;
                } else if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_LEFT) {
                    // D-pad left is consumed so focus cannot leave the menu to the left.
                    return true;
                }
            } else {
                // Personal and search get the key first when their content holds focus. If they
                // decline it, the key goes on to the row-edge checks below.
                if (personalFragment != null && personalFragment.isAdded() && personalFragment.isVisible() && personalFragment.isContentFocused()) {
                    if (personalFragment.handleKeyEvent(event)) {
                        return true;
                    }
                } else if (searchFragment != null && searchFragment.isAdded() && searchFragment.isVisible() && searchFragment.isContentFocused()) {
                    if (searchFragment.handleKey(event)) {
                        return true;
                    }
                } else if (subMenuOpen && llSubGenreContainer.hasFocus()) {
                    if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_LEFT) {
                        showLeftMenu();
                        leftMenuFragment.restoreLastFocus();
                        return true;
                    }
                    if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_RIGHT) {
                        if (isMainContainerBusy()) return false;

                        if (categoryFragment != null && categoryFragment.isAdded()) {
                            currentScreen = Screen.CATEGORY_DETAIL;
                            if (lastFocusedView != null && lastFocusedView.getVisibility() == View.VISIBLE) {
                                resetMainFrameMargin();
                                lastFocusedView.requestFocus();
                                return true;
                            }
                        } else if (homeFragment != null && homeFragment.isAdded()) {
                            currentScreen = Screen.HOME;
                            if (lastFocusedView != null && lastFocusedView.getVisibility() == View.VISIBLE) {
                                resetMainFrameMargin();
                                lastFocusedView.requestFocus();
                                return true;
                            }
                        } else if (searchFragment != null && searchFragment.isAdded()) {
                            searchFragment.restoreFocus();
                            return true;
                        }
                        return false;
                    }
                } else if (isMainContainerBusy()) {
                    if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_LEFT) {
                        if (subMenuOpen) {
                            focusSubGenreItem();
                            return true;
                        }
                        showLeftMenu();
                        leftMenuFragment.restoreLastFocus();
                        return true;
                    }
                }
                View currentFocus = this.getCurrentFocus();

                // Keep focus inside the rows at their edges
                if (currentFocus != null && currentFocus.getParent() instanceof TvRecyclerView) {
                    TvRecyclerView recyclerView = (TvRecyclerView) currentFocus.getParent();
                    // Position of the focused item within its row's adapter.
                    int position = recyclerView.getLayoutManager().getPosition(currentFocus);

                    if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_RIGHT) {
                        // Example: with 10 items at position 9, 9 + 1 >= 10, so right is consumed
                        // at the row's end.
                        if (position + 1 >= recyclerView.getAdapter().getItemCount()) {
                            return true;
                        }
                    } else if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_LEFT) {
                        if (position - 1 < 0) {
                            // Saves the row itself, not the item, so returning focus lands on the
                            // row.
                            lastFocusedView = recyclerView;
                            if (subMenuOpen) {
                                focusSubGenreItem();
                                return true;
                            }
                            // A focus-locked category opens its own sub menu instead of the left
                            // menu.
                            if (categoryFragment != null && categoryFragment.isAdded() && categoryFragment.isVisible() && categoryFragment.isFocusLocked()) {
                                openSubGenreMenu(categoryFragment.getCurrentGenre());
                                return true;
                            }
                            showLeftMenu();
                            leftMenuFragment.restoreLastFocus();
                            return true;
                        }
                    } else if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_UP) {
                        // Up is consumed on the first row of home or category.
                        if (homeFragment != null && homeFragment.isAdded() && homeFragment.isFocusOnRow() && homeFragment.isFirstRow(recyclerView)) {
                            return true;
                        }
                        if (categoryFragment != null && categoryFragment.isAdded() && categoryFragment.isFocusOnRow() && categoryFragment.isFirstRow(recyclerView)) {
                            return true;
                        }
                    } else if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_DOWN) {
                        // Down is consumed on home's last row and on the category screen's
                        // penultimate row.
                        if (homeFragment != null && homeFragment.isAdded() && homeFragment.isFocusOnRow() && homeFragment.isLastRow(recyclerView)) {
                            return true;
                        }
                        if (categoryFragment != null && categoryFragment.isAdded() && categoryFragment.isFocusOnRow() && categoryFragment.isPenultimateRow(recyclerView)) {
                            return true;
                        }
                    }
                }
            }
        }
        return super.dispatchKeyEvent(event);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Sent on every activity creation. Device info is logged only once the default settings
        // have been applied.
        sendActiveEvent();
        if (ZingTvApplication.defaultSettingsApplied) {
            logDeviceInfo();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the guarded register in onStart.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        UiModeManager uiModeManager = (UiModeManager) getSystemService(UI_MODE_SERVICE);
        // Outside television mode, on a device whose is_tablet resource is false, the warning
        // dialog shows on every resume and the update check is skipped.
        if (uiModeManager != null && uiModeManager.getCurrentModeType() != Configuration.UI_MODE_TYPE_TELEVISION
                && !getApplicationContext().getResources().getBoolean(R.bool.is_tablet)) {
            ConfirmDialogFragment confirmDialogFragment = new WarningDialogFragment();
            confirmDialogFragment.setConfirmListener(new EventListener2() {
                @Override
                public void onEvent(String event, boolean isHasShow, Object extras) {
                    Intent i = new Intent(Intent.ACTION_VIEW);
                    try {
                        // The listener treats the event string as a URI and opens it only when
                        // some activity resolves it.
                        i.setData(Uri.parse(event));
                        if (i.resolveActivity(getPackageManager()) != null) {
                            startActivity(i);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();

                    }
                }
            });

            confirmDialogFragment.show(getSupportFragmentManager(), WarningDialogFragment.class.getSimpleName());
            AppUtils2.logSelectContent("/SHOW_WARNING_DIALOG");
        } else if (!updateChecked) {
            updateChecked = true;
            checkForUpdate();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // onStart runs on every return to the foreground, so the guard prevents a double
        // registration.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    /**
     * CATEGORY FETCH
     */
    public void loadCachedGenres() {
        // A missing or unparsable cache leaves responseList null and falls back to the network
        // fetch.
        String result = AppUtils2.getStringPref(this, "GENRE_GRID_CACHED");
        CategoryList responseList = null;
        try {
            if (!TextUtils.isEmpty(result)) {
                responseList = AppUtils2.fromJsonSafe(result, CategoryList.class);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (responseList != null && responseList.items != null && !responseList.items.isEmpty()) {
            ZingTvApplication.categories = responseList.items;
            populateSubGenreList();
            // Rebuilt rows are made focusable only while the sub menu is open, matching
            // animateSubMenuIn.
            for (int i = 1; subMenuOpen && i < llSubGenreContainer.getChildCount(); i++) {
                llSubGenreContainer.getChildAt(i).setFocusable(true);
            }
            long lastSync = AppUtils2.getLongPref(this, "renew_cate");
            long SIX_HOURS = 21600000;
            long now = System.currentTimeMillis();
            // Refreshes cached genres at least six hours old. Example: saved 7 hours ago gives
            // 25200000 >= 21600000, so they are refetched. A stored value of 0 or less never
            // triggers a refetch here.
            if (lastSync > 0 && now - lastSync >= SIX_HOURS) {
                loadSubGenres();
            }
        } else {
            loadSubGenres();
        }
    }

    public void loadSubGenres() {
        subscribe(ApiClient.instance.fetchGenres(), new ResultSubscriber() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                e.printStackTrace();
            }

            @Override
            public void onNext(Object result) {
                // Replaces the static list and rebuilds the rows. A null or empty items list leads
                // to the loading toast from populateSubGenreList.
                CategoryListResponse categoryList = (CategoryListResponse) result;

                if (categoryList != null) {
                    ZingTvApplication.categories = categoryList.items;
                    MainActivity.refreshSubGenreList(MainActivity.this);
                    try {
                        for (int i = 1; i < llSubGenreContainer.getChildCount(); i++) {
                            View view = llSubGenreContainer.getChildAt(i);
                            // Row focusability follows the current subMenuOpen state. Errors are
                            // only printed, and the existing rows stay.
                            view.setFocusable(subMenuOpen);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    public boolean checkForUpdate() {
        boolean updateStarted = false;
        try {
            AppConfig appConfig = ZingTvApplication.getAppConfig();
            if (appConfig != null) {
                AppConfig.DownloadInfo downloadInfo = appConfig.downloadInfo;
                if (downloadInfo != null) {
                    PackageInfo packageInfo = ZingTvApplication.instance.getPackageManager().getPackageInfo(ZingTvApplication.instance.getPackageName(), 0);
                    // Starts UpdateActivity when downloadInfo.progress is greater than the
                    // installed versionCode. Any exception, such as a failed package lookup,
                    // leaves the result false.
                    if (downloadInfo.progress > packageInfo.versionCode) {
                        Intent intent = new Intent(this, UpdateActivity.class);
                        startActivity(intent);
                        updateStarted = true;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // True only when the update screen was started. onResume does not read the result.
        return updateStarted;
    }

    public void sendActiveEvent() {
        JSONObject payload;
        payload = new JSONObject();

        try {
            // The user field is the session's user id, or "android_tv" followed by the ANDROID_ID
            // when no session id is set.
            String androidId = Settings.Secure.getString(this.getApplicationContext().getContentResolver(), "android_id");
            String userId = "";
            if (ZingTvApplication.sessionStore != null) {
                userId = ZingTvApplication.sessionStore.userId;
            }

            if (!TextUtils.isEmpty(userId)) {
                payload.put("user", userId);
            } else {
                payload.put("user", "android_tv" + androidId);
            }

            payload.put("action", "active");
            payload.put("device", "android_tv");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // The payload is encrypted and sent even when a JSONException left it only partly filled.
        String encrypted = StatCrypto.encryptWithOldStatKey(payload.toString());
        PushTokenManager.getInstance().getEntry(encrypted);
    }

    public void logDeviceInfo() {
        String versionName = AppUtils.getVersionName();
        String androidId = Settings.Secure.getString(this.getApplicationContext().getContentResolver(), "android_id");
        int sdkInt = Build.VERSION.SDK_INT;
        ResponseCallback<HttpFetchTask> cache = PushTokenManager.getInstance().cache;
        // Registers version name, ANDROID_ID and SDK level through the cached callback when one
        // exists. Otherwise it calls HttpFetchTask.create().
        if (cache != null) {
            cache.registerDevice("", versionName, androidId, sdkInt);
        } else {
            HttpFetchTask.create();
        }

    }

    public boolean replaceMainFragment(Fragment fragment) {
        // Exactly one content fragment is kept under this tag.
        Fragment currentFragment = getSupportFragmentManager().findFragmentByTag("@MAIN_CONTAINER_TAG@");
        FragmentTransaction transaction;
        if (currentFragment != null) {
            transaction = getSupportFragmentManager().beginTransaction();
            transaction.remove(currentFragment);
            // setCustomAnimations is called after the remove, so the fade animations apply to the
            // add only. The first add gets no animation.
            transaction.setCustomAnimations(R.anim.transition_fade_in, R.anim.transition_fade_out);
            transaction.add(R.id.fr_main, fragment, "@MAIN_CONTAINER_TAG@");
            transaction.commitAllowingStateLoss();
            // Runs the transaction at once, so callers can set currentScreen and read fragment
            // state right after. Always returns true.
            getSupportFragmentManager().executePendingTransactions();
        } else {
            transaction = getSupportFragmentManager().beginTransaction();
            transaction.add(R.id.fr_main, fragment, "@MAIN_CONTAINER_TAG@");
            transaction.commitAllowingStateLoss();
            getSupportFragmentManager().executePendingTransactions();
        }

        return true;
    }

    public void collapseLeftMenu() {
        // No-op before setupToolbar creates the menu.
        if (leftMenuFragment == null) return;

        float leftMenuWidth = getResources().getDimension(R.dimen.left_menu_colapse_width);
        // Collapses over 200 ms to the left_menu_colapse_width dimension.
        leftMenuFragment.animateMenuWidthCollapse(200, (int) leftMenuWidth);
    }

    public boolean isMainContainerBusy() {
        Fragment fragment = getSupportFragmentManager().findFragmentByTag("@MAIN_CONTAINER_TAG@");
        // Only BaseFragment subclasses can report busy. No fragment, or any other type, counts as
        // not busy.
        if (fragment instanceof BaseFragment) {
            return ((BaseFragment) fragment).isBusy();
        }
        return false;
    }

    /**
     * Implemented by the leftMenuListener field and handed to the left menu in setupToolbar.
     */
    public interface LeftMenuListener {
        void onGenreSelected(String genreId);
        void onSearchSelected();
        void onUserSelected();
        void onHomeSelected();
        void onMenuSelected();
        void onSettingSelected();
    }

    /**
     * Screen that holds focus, used by back and key handling. SUB_MENU refers to the open
     * sub-genre list over the previous content.
     */
    public enum Screen {
        HOME,
        SEARCH,
        CATEGORY_DETAIL,
        SUB_MENU,
        PERSONAL
    }

    /**
     * Delivered on the main thread so the menu can update its views directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUserLoginMessageEvent(UserLoginEvent messageEvent) {
        if (messageEvent != null && leftMenuFragment != null) {
            leftMenuFragment.updateUserInfo(messageEvent.user);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUserLogoutMessageEvent(UserLogoutEvent messageEvent) {
        if (leftMenuFragment != null) {
            leftMenuFragment.resetUserInfo();
        }

        // Logging out leaves the personal screen for home. Other screens stay as they are.
        if (currentScreen == Screen.PERSONAL) {
            showHomeFragment();
        }
        AppUtils2.logSelectContent("/USER_LOGOUT");
    }
}
