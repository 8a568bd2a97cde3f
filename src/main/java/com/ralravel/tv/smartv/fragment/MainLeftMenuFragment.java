/*
 * Drives a side menu of eight focusable rows: focus changes recolor each row's icon and background
 * and record the last focused row, clicks are forwarded to a LeftMenuListener set by the activity,
 * and a user row shows the logged-in user's name and avatar. Row views are bound in onCreateView
 * and registered in menuItems keyed by view id, which the focus, tint and restore methods all
 * walk. The expanded flag is flipped by the width animations, at the start of an expand and at the
 * end of a collapse, and the focus listener reads it to decide whether to ask MainActivity to show
 * the menu. Session state is fetched again on every resume and can also be pushed in through
 * updateUserInfo or resetUserInfo.
 */
package com.ralravel.tv.smartv.fragment;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewCompat;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.ralravel.tv.androidtv2.R;
import com.ralravel.tv.smartv.activity.MainActivity;

import unnamed.AppSettings;
import unnamed.AppUtils;
import unnamed.AppUtils2;
import unnamed.ErrorType;
import unnamed.ImageLoader;
import unnamed.LeftMenuFocusChangeListener;
import unnamed.SessionManager;
import unnamed.StringUtils;

public class MainLeftMenuFragment extends Fragment implements View.OnClickListener {

    /**
     * Inflated menu layout. It is not a bound field, so unbind leaves it set, and onDestroyView
     * still uses it to reach the root when removing the focus listener.
     */
    public ViewGroup rootView;
    public Unbinder unbinder;
    /**
     * True from the start of an expand animation until the end of a collapse animation. While it
     * is true, focus gains in the menu do not call showLeftMenu again.
     */
    public boolean expanded = false;
    /**
     * Rows keyed by their view id. SparseArray keeps keys sorted, so loops over it visit rows in
     * id order, not in the order they were appended.
     */
    public SparseArray<MenuItem2> menuItems = new SparseArray<>();
    public MainActivity.LeftMenuListener activityListener;
    public LinearLayout mainContainer;
    /**
     * Id of the row most recently highlighted by highlightFocusedItem. It is -1 until a row has
     * taken focus, and restoreLastFocus treats -1 as the home row.
     */
    public int lastFocusId = -1;

    /**
     * Kept so onDestroyView can remove the exact instance that onCreateView registered.
     */
    private ViewTreeObserver.OnGlobalFocusChangeListener globalFocusListener;

    public LinearLayout mLlSearch;

    public LinearLayout mLlUser;
    public LinearLayout mLlHome;

    public LinearLayout ll_tv_show;
    public LinearLayout ll_films;
    public LinearLayout ll_animation;

    public LinearLayout mLlMenu;
    public LinearLayout mLlSetting;

    public ImageView imvUserAvatar;
    public TextView tvUserName;

    /**
     * Pairs a row's view with its selected and unselected icon resources. Only the -1 marker is
     * read from these ids; the tint methods recolor the row's first child rather than swapping
     * drawables.
     */
    public class MenuItem2 {
        public LinearLayout view;
        public int selectedIconRes;
        /**
         * Both icon ids set to -1 marks an item that resetIconColors must not tint while a user is
         * logged in. The user avatar entry is the one case.
         */
        public int unselectedIconRes;

        public MenuItem2(LinearLayout view, int selectedIconRes, int unselectedIconRes) {
            this.view = view;
            this.selectedIconRes = selectedIconRes;
            this.unselectedIconRes = unselectedIconRes;
        }
    }

    /**
     * Only records the state. The width change itself is done by the animate methods, which reach
     * this through expandMenu and collapseMenu.
     */
    public void setMenuExpanded(boolean flag) {
        this.expanded = flag;

    }

    public boolean isMenuExpanded() {
        return expanded;
    }

    public void collapseMenu() {
        setMenuExpanded(false);
    }

    public void expandMenu() {
        setMenuExpanded(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false, so the fragment manager adds the returned view to container
        // itself.
        rootView = (ViewGroup) inflater.inflate(R.layout.main_left_menu, container, false);
        // Fills the bound fields through MainLeftMenuFragment_ViewBinding. All the listener wiring
        // below needs those fields non-null, so it must come after this call.
        unbinder = ButterKnife.bind(this, rootView);
        // Each row gets the shared focusListener for tinting, and this fragment as its click
        // handler, which onClick dispatches by view id.
        ll_tv_show.setOnFocusChangeListener(focusListener);
        ll_tv_show.setOnClickListener(this);
        ll_films.setOnFocusChangeListener(focusListener);
        ll_films.setOnClickListener(this);
        ll_animation.setOnFocusChangeListener(focusListener);
        ll_animation.setOnClickListener(this);
        mLlSearch.setOnFocusChangeListener(focusListener);
        mLlSearch.setOnClickListener(this);
        mLlUser.setOnFocusChangeListener(focusListener);
        mLlUser.setOnClickListener(this);

        mLlHome.setOnFocusChangeListener(focusListener);
        mLlHome.setOnClickListener(this);

        mLlMenu.setOnFocusChangeListener(focusListener);
        mLlMenu.setOnClickListener(this);

        mLlSetting.setOnFocusChangeListener(focusListener);
        mLlSetting.setOnClickListener(this);

        // The keys here are the same ids that onClick switches on and that highlightFocusedItem
        // compares against.
        menuItems.append(R.id.ll_search, new MenuItem2(mLlSearch, R.drawable.ic_search_selected, R.drawable.ic_search_2));
        menuItems.append(R.id.ll_user, new MenuItem2(mLlUser, -1, -1));

        menuItems.append(R.id.ll_home, new MenuItem2(mLlHome, R.drawable.ic_home_selected, R.drawable.ic_home_unselected));

        menuItems.append(R.id.ll_films, new MenuItem2(ll_films, R.drawable.ic_film_selected, R.drawable.ic_film_unselected));
        menuItems.append(R.id.ll_tv_show, new MenuItem2(ll_tv_show, R.drawable.ic_tv_show_selected, R.drawable.ic_tv_show_unselected));
        menuItems.append(R.id.ll_animation, new MenuItem2(ll_animation, R.drawable.ic_animation_selected, R.drawable.ic_animation_unselected));

        menuItems.append(R.id.ll_menu, new MenuItem2(mLlMenu, R.drawable.ic_menu_selected, R.drawable.ic_menu_unselected));
        menuItems.append(R.id.ll_setting, new MenuItem2(mLlSetting, R.drawable.ic_setting_selected, R.drawable.ic_setting_selected));

        // Registered on the view tree observer reached through the root view, so it hears of focus
        // moves across that whole tree, including moves into and out of the menu.
        globalFocusListener = new LeftMenuFocusChangeListener(this);
        rootView.findViewById(R.id.root).getViewTreeObserver().addOnGlobalFocusChangeListener(globalFocusListener);

        // When no user is logged in, the user row starts with the login prompt and the default
        // icon. Any exception here is swallowed, and the row keeps its inflated content. The
        // logged-in look is filled in later by onResume.
        try {
            if (!AppUtils.isUserLoggedIn()) {
                tvUserName.setText(R.string.login_text);
                imvUserAvatar.clearColorFilter();
                imvUserAvatar.setImageDrawable(ContextCompat.getDrawable(getContext(), R.drawable.ic_user_2));
            }
        } catch (Exception e) {
            // ignore
        }

        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Removed before unbind so the listener does not outlive the view. rootView is not cleared
        // by unbind, so this lookup still works.
        rootView.findViewById(R.id.root).getViewTreeObserver().removeOnGlobalFocusChangeListener(globalFocusListener);
        unbinder.unbind();
    }

    /**
     * Tints the icon of the row with viewId green and every other row's icon the unselected color,
     * skipping rows whose first child is not an ImageView. The user row is tinted only when logged
     * out, so a loaded avatar keeps its own colors. For example, focus on the films row gives
     * films the highlight, and search, home, tv show and the rest the unselected tint. An id of -1
     * changes nothing, and an id matching no row tints every row unselected and leaves lastFocusId
     * as it was.
     */
    public void highlightFocusedItem(int viewId) {
        if (viewId != -1) {
            for (int i = 0; i < menuItems.size(); i++) {
                int id = menuItems.keyAt(i);
                MenuItem2 item2 = menuItems.valueAt(i);
                if (item2.view != null && item2.view.getChildCount() > 0 && item2.view.getChildAt(0) instanceof ImageView) {
                    if (id == viewId) {
                        if (id != R.id.ll_user) {
                            ((ImageView) item2.view.getChildAt(0)).setColorFilter(ContextCompat.getColor(getContext(), R.color.green_highlight));
                        } else {
                            if (!AppUtils.isUserLoggedIn()) {
                                ((ImageView) item2.view.getChildAt(0)).setColorFilter(ContextCompat.getColor(getContext(), R.color.green_highlight));
                            }
                        }
                        StringUtils.of("SAVE lastFocusId: ").append(lastFocusId).toString();
                        // Only a registered row with an ImageView first child can become
                        // lastFocusId, so restoreLastFocus looks up a real row.
                        lastFocusId = id;
                    } else {
                        if (id != R.id.ll_user) {
                            ((ImageView) item2.view.getChildAt(0)).setColorFilter(ContextCompat.getColor(getContext(), R.color.left_menu_unselected));
                        } else {
                            if (!AppUtils.isUserLoggedIn()) {
                                ((ImageView) item2.view.getChildAt(0)).setColorFilter(ContextCompat.getColor(getContext(), R.color.left_menu_unselected));
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * On gain, highlights the row, asks MainActivity to open the menu when it is not already
     * expanded, and paints the row white. On loss, resets every icon tint and clears the
     * background of this row and of every other registered row, so at most the focused row stays
     * white.
     */
    public View.OnFocusChangeListener focusListener = new View.OnFocusChangeListener() {
        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            if (hasFocus) {
                highlightFocusedItem(v.getId());
                // The cast requires the fragment to be hosted by MainActivity; any other host
                // throws ClassCastException here.
                if (!expanded) {
                    ((MainActivity) getActivity()).showLeftMenu();
                }
                v.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.pure_white));
            } else {
                resetIconColors();
                v.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.transparent));
                if (menuItems != null) {
                    for (int i = 0; i < menuItems.size(); i++) {
                        MenuItem2 item = menuItems.valueAt(i);
                        LinearLayout linearLayout = item.view;
                        if (linearLayout != null && linearLayout.getId() != v.getId()) {
                            item.view.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.transparent));
                        }
                    }
                }
            }
        }
    };

    /**
     * Skips items marked with -1 icons while a user is logged in. Every other item with an
     * ImageView first child gets the unselected tint.
     */
    public void resetIconColors() {
        for (int i = 0; i < menuItems.size(); i++) {
            MenuItem2 item2 = menuItems.valueAt(i);
            if (item2.view != null && item2.view.getChildCount() > 0 && item2.view.getChildAt(0) instanceof ImageView) {
                // Example: when logged in, the user row, with both ids -1, is skipped. When logged
                // out, it is tinted like the rest, to match its default icon.
                if ((item2.selectedIconRes == -1 || item2.unselectedIconRes == -1) && AppUtils.isUserLoggedIn()) {
                    continue;
                } else {
                    ((ImageView) item2.view.getChildAt(0)).setColorFilter(ContextCompat.getColor(getContext(), R.color.left_menu_unselected));
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Each known row forwards to one listener callback. A null activityListener makes every
        // click a no-op, and ids not listed here do nothing.
        switch (v.getId()) {
            case R.id.ll_tv_show:
                if (activityListener != null) {
                    // The three category rows pass fixed genre id strings to the same callback.
                    activityListener.onGenreSelected("78");
                }
                break;
            case R.id.ll_films:
                if (activityListener != null) {
                    activityListener.onGenreSelected("82");
                }
                break;
            case R.id.ll_animation:
                if (activityListener != null) {
                    activityListener.onGenreSelected("83");
                }
                break;
            case R.id.ll_search:
                if (activityListener != null) {
                    activityListener.onSearchSelected();
                }
                break;
            case R.id.ll_user:
                if (activityListener != null) {
                    activityListener.onUserSelected();
                }
                break;
            case R.id.ll_home:
                if (activityListener != null) {
                    activityListener.onHomeSelected();
                }
                break;

            case R.id.ll_menu:
                if (activityListener != null) {
                    activityListener.onMenuSelected();
                }
                break;

            case R.id.ll_setting:
                if (activityListener != null) {
                    activityListener.onSettingSelected();
                }
                break;
        }
    }

    public void setActivityListener(MainActivity.LeftMenuListener activityListener) {
        this.activityListener = activityListener;
    }

    /**
     * Touches only the direct children of mainContainer, so deeper views keep their own focusable
     * setting. Does nothing before binding or after unbind, when mainContainer is null.
     */
    public void setChildrenFocusable(boolean enable) {
        if (mainContainer != null) {

            for (int i = 0; i < mainContainer.getChildCount(); i++) {
                View view = mainContainer.getChildAt(i);
                view.setFocusable(enable);
            }
        }

    }

    /**
     * Elevation 1 is the resting level after a collapse. raiseMainContainer lifts it to 10 while
     * the menu is expanded, so it draws above neighbors with lower elevation.
     */
    public void resetMainContainerElevation() {
        if (mainContainer != null) {
            ViewCompat.setElevation(mainContainer, 1f);
        }
    }

    public void raiseMainContainer() {
        ViewCompat.setElevation(mainContainer, 10f);
    }

    /**
     * Animates the width of rootView's parent from its current width to menuCollapsedWidth, which
     * here is the target width: for example, from 80 to 300 px over duration ms. expanded is set
     * and the container raised at the start, so focus changes during the animation already see the
     * menu as open. Without a parent nothing happens, and any exception is swallowed, leaving the
     * state unchanged.
     */
    public void animateMenuWidthExpand(int duration, int menuCollapsedWidth) {
        try {
            if (rootView != null && rootView.getParent() != null) {
                final ValueAnimator valueAnimator = ValueAnimator.ofInt(((ViewGroup) rootView.getParent()).getWidth(), menuCollapsedWidth);
                valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator animation) {
                        // Checked again on each frame because the view can be detached while the
                        // animation runs. The width is written straight into the parent's layout
                        // params, and requestLayout applies it.
                        if (rootView != null && rootView.getParent() != null) {
                            ((ViewGroup) rootView.getParent()).getLayoutParams().width = (int) animation.getAnimatedValue();
                            rootView.getParent().requestLayout();
                        }
                    }
                });
                valueAnimator.addListener(new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationStart(Animator animation) {
                        expandMenu();
                        raiseMainContainer();
                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {
                    }

                    @Override
                    public void onAnimationCancel(Animator animation) {
                    }

                    @Override
                    public void onAnimationRepeat(Animator animation) {
                    }
                });
                valueAnimator.setDuration(duration);
                valueAnimator.start();
            }
        } catch (Exception e) {
        }
    }

    /**
     * Runs the same width animation toward menuCollapsedWidth, but the collapsed state and resting
     * elevation are applied only when it ends, so expanded stays true throughout the shrink.
     * Android also calls onAnimationEnd after a cancel, so a cancelled collapse still ends
     * collapsed.
     */
    public void animateMenuWidthCollapse(int duration, int menuCollapsedWidth) {
        try {
            if (rootView != null && rootView.getParent() != null) {
                final ValueAnimator valueAnimator = ValueAnimator.ofInt(((ViewGroup) rootView.getParent()).getWidth(), menuCollapsedWidth);
                valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator animation) {
                        if (rootView != null && rootView.getParent() != null) {
                            ((ViewGroup) rootView.getParent()).getLayoutParams().width = (int) animation.getAnimatedValue();
                            rootView.getParent().requestLayout();
                        }
                    }
                });
                valueAnimator.addListener(new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationStart(Animator animation) {
                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {
                        collapseMenu();
                        resetMainContainerElevation();
                    }

                    @Override
                    public void onAnimationCancel(Animator animation) {
                    }

                    @Override
                    public void onAnimationRepeat(Animator animation) {
                    }
                });
                valueAnimator.setDuration(duration);
                valueAnimator.start();
            }
        } catch (Exception e) {
        }
    }

    /**
     * True only when the last highlighted row is the menu row and that row still has focus. False
     * while rootView is null.
     */
    public boolean isMenuFocused() {
        return (rootView != null && lastFocusId == R.id.ll_menu && mLlMenu.hasFocus());
    }

    /**
     * Asks whether focus is anywhere inside rootView's parent, the container that the width
     * animations resize.
     */
    public boolean hasMenuFocus() {
        return ((ViewGroup) rootView.getParent()).hasFocus();
    }

    /**
     * Same effect as clicking the home row, without changing focus or tint.
     */
    public void navigateHome() {
        if (activityListener != null) {
            activityListener.onHomeSelected();
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // The session is fetched again on each resume. An invalid session shows a toast and clears
        // the session; otherwise, a non-null result refreshes the user row. The null checks on the
        // views keep the callback from touching them once unbind has set them to null.
        SessionManager.getInstance().requestSession(new SessionManager.SessionCallback() {
            @Override
            public void onSessionResult(ErrorType errorType, AppSettings app) {
                // 115: session expired
                if (errorType == ErrorType.INVALID_SESSION) {
                    AppUtils2.showInfoToast(getContext(), R.string.session_exipred);
                    SessionManager.getInstance().clearSession();
                } else {
                    if (app != null) {
                        StringUtils.of("onResume getFullName").append(app.fullName).toString();
                        String avatarLog = "onResume getAvatar" + app.avatar;
                        if (tvUserName != null) {
                            tvUserName.setText(app.fullName);
                        }
                        // An empty avatar leaves the current image in place. The color filter is
                        // cleared first to drop any tint from the focus methods, so the photo
                        // shows in its own colors.
                        if (imvUserAvatar != null && !TextUtils.isEmpty(app.avatar)) {
                            imvUserAvatar.clearColorFilter();
                            ImageLoader.getInstance().loadAvatar(getContext(), app.avatar, imvUserAvatar);
                        }
                    }
                }
            }
        });
    }

    /**
     * Same user-row update as the onResume callback, for callers that already hold the settings. A
     * null argument changes nothing.
     */
    public void updateUserInfo(AppSettings app) {
        if (app != null) {
            StringUtils.of("reloadUserMenu getFullName").append(app.fullName).toString();
            String avatarLog = "reloadUserMenu getAvatar" + app.avatar;
            if (tvUserName != null) {
                tvUserName.setText(app.fullName);
            }
            if (imvUserAvatar != null && !TextUtils.isEmpty(app.avatar)) {
                imvUserAvatar.clearColorFilter();
                ImageLoader.getInstance().loadAvatar(getContext(), app.avatar, imvUserAvatar);
            }
        }
    }

    /**
     * Puts the user row back to the logged-out look used in onCreateView.
     */
    public void resetUserInfo() {
        if (tvUserName != null) {
            tvUserName.setText(R.string.login_text);
        }
        if (imvUserAvatar != null) {
            imvUserAvatar.clearColorFilter();
            imvUserAvatar.setImageDrawable(ContextCompat.getDrawable(getContext(), R.drawable.ic_user_2));
        }
    }

    /**
     * Gives focus back to the last highlighted row, defaulting to home when none has been
     * highlighted yet. The default is stored, so later calls reuse it. If the id is not found
     * under rootView, focus stays where it is.
     */
    public void restoreLastFocus() {
        if (rootView != null) {
            if (lastFocusId == -1) {
                lastFocusId = R.id.ll_home;
            }

            View v = rootView.findViewById(lastFocusId);
            StringUtils.of("lastFocusId: ").append(lastFocusId).toString();
            if (v != null) {
                v.requestFocus();
            }
        }
    }
}
