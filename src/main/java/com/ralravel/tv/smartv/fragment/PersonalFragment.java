/*
 * Shows the signed-in user's viewing history or subscribed programs in a grid beside a sliding sub
 * menu of History, Subscription and Logout tabs. On the first resume it asks SessionManager for a
 * session, and sessionListener then starts the first history load. Tab clicks call loadHistory or
 * loadSubscriptions, whose callbacks pass the fetched list to showHistory or showSubscriptions to
 * rebuild the grid; when more pages exist, a view-more sentinel item is appended first. The
 * section field is set at the start of each load and is read by the key handler, the title text
 * and SpacingDecoration, which use 3 columns for history and 4 for subscriptions. handleKeyEvent
 * moves D-pad focus between the tabs and the grid and slides mainContainer with showSubMenu and
 * hideSubMenu.
 */
package com.ralravel.tv.smartv.fragment;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.v4.app.ActivityOptionsCompat;
import android.support.v4.util.Pair;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.quadeno.zingtv.data.model.Video;
import com.ralravel.tv.androidtv2.R;
import com.ralravel.tv.smartv.activity.MainActivity;
import com.ralravel.tv.smartv.activity.PersonalViewMoreActivity;
import com.ralravel.tv.smartv.activity.ProgramDetailActivity;
import com.ralravel.tv.smartv.widget.SnappingGridManager;
import com.ralravel.tv.smartv.widget.TvRecyclerView;
import com.ralravel.tv.smartv.widget.ZImageView;

import java.util.ArrayList;

import unnamed.AppSettings;
import unnamed.BaseActivity;
import unnamed.BaseFragment;
import unnamed.CacheVideosTask;
import unnamed.AppUtils2;
import unnamed.ContextAwareOperator;
import unnamed.ErrorType;
import unnamed.VideoListResponse;
import unnamed.ProgramAdapter;
import unnamed.QualityInfo;
import unnamed.RecentVideoCache;
import unnamed.SessionManager;
import unnamed.SnappingSmoothScroller;
import unnamed.ProgramListResponse;
import unnamed.VideoAdapter;
import unnamed.ApiClient;

public class PersonalFragment extends BaseFragment {

    /**
     * Returned by ButterKnife.bind in onCreateView; onDestroyView uses it to null every bound view
     * field.
     */
    public Unbinder unbinder;
    public FrameLayout rootContainer;
    public View subMenu;
    public ViewGroup mainContainer;
    public TextView tvCurrentLoad;
    public TextView tvContent;
    /**
     * Holds either history videos or subscribed programs; its layout manager and adapter are
     * replaced on every show call.
     */
    public TvRecyclerView rvMain;
    public TextView tvHistory;
    public TextView tvSubscription;
    public TextView tvLogout;

    public enum Section {
        NAH, HISTORY, SUBSCRIPTION
    }

    /**
     * NAH means nothing is loaded yet. Both loaders set this before their request, so a second
     * click on the active tab is ignored and sessionListener starts only the first load.
     */
    public Section section = Section.NAH;
    /**
     * Any other error, or a result with null settings, does nothing. Once a section has been
     * chosen, later session results don't reload the grid.
     */
    public final SessionManager.SessionCallback sessionListener = new SessionManager.SessionCallback() {
        @Override
        public void onSessionResult(ErrorType error, final AppSettings settings) {
            // Error 115 (INVALID_SESSION) is handled as an expired session: clearSession clears it
            // and posts the logout event.
            if (error == ErrorType.INVALID_SESSION) {
                //show toast error token invalid
                AppUtils2.showInfoToast(getContext(), R.string.session_exipred);
                SessionManager.getInstance().clearSession();
            } else if (settings != null) {
                //load history
                if (section == Section.NAH) {
                    // Guards against the field having been nulled by unbind before this result
                    // arrived.
                    if (tvHistory != null) {
                        tvHistory.requestFocus();
                    }
                    // Page 1 with up to 200 items; both tab click handlers use the same arguments.
                    loadHistory(1, 200);
                }
            }
        }
    };

    /**
     * Set on the first onResume and never reset in this class, so the session request and the
     * initial menu placement happen once per fragment instance.
     */
    public boolean dataLoaded = false;

    @Override
    public boolean isContentFocused() {
        // True when any view inside the parent of rootView has focus, so the check covers the
        // whole parent and not only this fragment's views.
        return ((ViewGroup) rootView.getParent()).hasFocus();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_personal, container, false);
        unbinder = ButterKnife.bind(this, rootView);
        rvMain.setHasFixedSize(true);
        // Null turns off add, remove and change animations for grid items.
        rvMain.setItemAnimator(null);
        rvMain.setFocusable(true);
        // Initial 3-column layout; showHistory and showSubscriptions replace it with a
        // SnappingGridManager.
        rvMain.setLayoutManager(new GridLayoutManager(getContext(), 3));
        getResources().getDimensionPixelSize(R.dimen.five_padding);
        // Offsets depend on the section current at layout time; see SpacingDecoration.
        rvMain.addItemDecoration(new SpacingDecoration());
        // The tabs stay unfocusable until toggleSubMenu or showSubMenu makes them focusable.
        setTabsFocusable(false);
        tvHistory.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Skipped while history is already the current section, which avoids fetching the
                // same list again.
                if (section != Section.HISTORY) {
                    loadHistory(1, 200);
                }

            }
        });

        tvSubscription.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (section != Section.SUBSCRIPTION) {
                    loadSubscriptions(1, 200);
                }
            }
        });

        tvLogout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Ends the session; sessionListener makes the same call when the server reports an
                // invalid session.
                SessionManager.getInstance().clearSession();
            }
        });
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        RecentVideoCache.getInstance().clear();
        // After this every bound view is null, which is why the animator update listeners check
        // mainContainer before using it.
        unbinder.unbind();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (!dataLoaded) {
            dataLoaded = true;
            // Places mainContainer at the sub-menu offset without animation and makes the tabs
            // focusable before the session result arrives.
            toggleSubMenu(false);
            SessionManager.getInstance().requestSession(sessionListener);
        }
    }

    public void hideSubMenu() {
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) mainContainer.getLayoutParams();
        // Slides mainContainer from its current offset back to 0 over 100 ms, for example from
        // sub_menu_width when the menu is open.
        ValueAnimator slideAnimator = ValueAnimator
                .ofInt((int) mainContainer.getTranslationX(), 0);
        slideAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // Null when the view was unbound while the animation was still running.
                if (mainContainer != null) {
                    mainContainer.setTranslationX((int) animation.getAnimatedValue());
                }
            }
        });
        slideAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {
                // Tabs lose focusability as soon as the slide starts, so D-pad moves during the
                // slide stay in the grid.
                setTabsFocusable(false);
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
        slideAnimator.setDuration(100);
        slideAnimator.start();
    }

    // 0: focus moved back to the sub menu, 1: focus is inside the container, 2: focus is elsewhere
    public int getFocusTarget() {
        // The item-count check keeps an empty grid from reopening the menu; the layout manager is
        // assumed to be set, as onCreateView always sets one.
        if ((rvMain != null) && (rvMain.getLayoutManager().getItemCount() > 0) && rvMain.hasFocus()) {
            toggleSubMenu(true);
            return 0;
        } else if (!isContentFocused()) {
            return 2;
        }
        return 1;
    }

    /**
     * For NAH the text is left unchanged but is still faded in.
     */
    public final void showCurrentLoadTitle() {
        if (section == Section.HISTORY) {
            tvCurrentLoad.setText(getString(R.string.video_view_history));
        } else if (section == Section.SUBSCRIPTION) {
            tvCurrentLoad.setText(getString(R.string.program_subscription));
        }
        // Fades in over 200 ms; handleKeyEvent fades it out again when focus goes back to the
        // menu.
        tvCurrentLoad.animate().alpha(1).setDuration(200);
    }

    /**
     * Does nothing for NAH, so focus stays where it is.
     */
    public void focusCurrentTab() {
        if (section == Section.HISTORY) {
            tvHistory.requestFocus();
        } else if (section == Section.SUBSCRIPTION) {
            tvSubscription.requestFocus();
        }
    }

    /**
     * All three tabs always change focusability together.
     */
    public void setTabsFocusable(boolean focusable) {
        tvHistory.setFocusable(focusable);
        tvSubscription.setFocusable(focusable);
        tvLogout.setFocusable(focusable);
    }

    public void loadSubscriptions(int page, int count) {
        section = Section.SUBSCRIPTION;
        showLoading();
        BaseFragment.Callback callback = new Callback() {
            @Override
            public void onCompleted() {
                dismissLoading();
            }
            @Override
            public void onError(Throwable e) {
                e.printStackTrace();
                dismissLoading();
                showErrorView(e);
            }

            @Override
            public void onNext(Object o) {
                final ProgramListResponse page = (ProgramListResponse) o;
                // When more pages exist, a QualityInfo whose title is the sentinel @VIEW_MORE_ID@
                // becomes the last grid cell; the click listener in showSubscriptions opens
                // PersonalViewMoreActivity for it instead of program details.
                boolean isHasViewMore = page.hasMore;
                ArrayList<QualityInfo> subscriptions = page.items;
                if (isHasViewMore) {
                    QualityInfo dummy = new QualityInfo();
                    dummy.title = "@VIEW_MORE_ID@";
                    subscriptions.add(dummy);
                }
                showSubscriptions(subscriptions);
            }
        };
        // The callback's onCompleted and onError both dismiss the loading indicator shown above,
        // and onError also shows the error view.
        subscribe(ApiClient.instance.fetchSubscriptions(page, count), callback);
    }

    public void loadHistory(int page, int count) {
        section = Section.HISTORY;
        showLoading();
        BaseFragment.Callback callback = new Callback() {
            @Override
            public void onCompleted() {
                dismissLoading();
            }
            @Override
            public void onError(Throwable e) {
                e.printStackTrace();
                dismissLoading();
                showErrorView(e);
            }

            @Override
            public void onNext(Object o) {
                final VideoListResponse page = (VideoListResponse) o;
                boolean isHasViewMore = page.hasMore;
                ArrayList<Video> histories = page.items;
                //cache videos in the background
                Thread cacheVideos = new Thread(new CacheVideosTask(this, histories));
                cacheVideos.start();

                if (isHasViewMore) {
                    // Same view-more sentinel as for subscriptions, matched by title in
                    // showHistory's click listener.
                    Video dummy = new Video();
                    dummy.setTitle("@VIEW_MORE_ID@");
                    histories.add(dummy);
                }
                showHistory(histories);
            }
        };
        ApiClient client = ApiClient.instance;
        // History goes through the raw API call with a ContextAwareOperator built from the
        // client's context, while subscriptions use fetchSubscriptions.
        subscribe(client
                .getApi()
                .getListHistory(page, count)
                .compose(new ContextAwareOperator(client.context)), callback);
    }

    /**
     * True animates the container over 350 ms and focuses the current tab. False sets the same
     * sub_menu_width offset at once, without animation, and only makes the tabs focusable.
     */
    public void toggleSubMenu(boolean beVisible) {
        if (beVisible) {
            showSubMenu(350);
        } else {
            //hide
            mainContainer.setTranslationX((int) getResources().getDimension(R.dimen.sub_menu_width));
            setTabsFocusable(true);
        }
    }

    /**
     * Each show call creates a new adapter; these fields keep the latest one.
     */
    public ProgramAdapter subscriptionAdapter = null;
    public VideoAdapter historyAdapter = null;
    /**
     * Header view added to mainContainer by the last showSubscriptions call, kept so the next call
     * can remove it and only one header is present.
     */
    private View subscriptionHeader = null;

    /**
     * Both show methods are synchronized on the fragment, so calls from different threads don't
     * run at the same time.
     */
    public final synchronized void showSubscriptions(ArrayList<QualityInfo> subscriptions) {
        // A null or empty list hides the grid and shows a message in tvContent, shifted 170 dp
        // from the left. The previous adapter and header are left as they are.
        if (subscriptions == null || subscriptions.isEmpty()) {
            rvMain.setVisibility(View.GONE);
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) tvContent.getLayoutParams();
            params.setMargins(AppUtils2.dpToPx(170), params.topMargin, params.rightMargin, params.bottomMargin);
            tvContent.setText("Không có chương trình quan tâm.");
            tvContent.setVisibility(View.VISIBLE);
            return;
        }
        tvContent.setVisibility(View.GONE);
        AppUtils2.setLoadingVisible(rootView, false);
        // Inflated without a parent and with its title hidden, then added to mainContainer at the
        // end as the header.
        View viewHomeSubscriptionItem = LayoutInflater.from(getActivity()).inflate(R.layout.programbox_home_item, null);
        TextView tvTitle = (TextView) viewHomeSubscriptionItem.findViewById(R.id.tvTitle);
        tvTitle.setVisibility(View.GONE);
        // Parent and child anchors of 0.5 with a 150 ms duration, used by the 4-column grid.
        SnappingSmoothScroller.SnapConfig mScrollConfig = new SnappingSmoothScroller.SnapConfig();
        mScrollConfig.setParentAnchor(0.5f);
        mScrollConfig.setChildAnchor(0.5f);
        mScrollConfig.duration = 150;
        SnappingGridManager manager = new SnappingGridManager(getContext(), 4);
        manager.setScrollConfig(mScrollConfig);
        this.rvMain.setLayoutManager(manager);
        subscriptionAdapter = new ProgramAdapter(getContext());
        subscriptionAdapter.items = subscriptions;
        subscriptionAdapter.gridMode = true;
        subscriptionAdapter.screenWidth = AppUtils2.getScreenWidth(getContext());
        subscriptionAdapter.clickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each cell carries its QualityInfo as the view tag; clicks on views with any
                // other tag are ignored.
                if (v != null && v.getTag() instanceof QualityInfo) {
                    QualityInfo program = (QualityInfo) v.getTag();
                    if ("@VIEW_MORE_ID@".equals(program.title)) {
                        Intent intent = new Intent(getActivity(), PersonalViewMoreActivity.class);
                        intent.putExtra("type", "program_subscription");
                        startActivity(intent);
                    } else {
                        Intent intent = new Intent(getActivity(), ProgramDetailActivity.class);
                        intent.putExtra("extra_program_id", program.id);
                        intent.putExtra("BACKGROUND_URL", program.thumbnail);
                        Pair<View, String> pair = null;
                        // Finds the view holder at the clicked cell's layout position to reach its
                        // image for the shared-element transition.
                        ProgramAdapter.ViewHolder vh = (ProgramAdapter.ViewHolder) rvMain.findViewHolderForLayoutPosition(rvMain.getLayoutManager().getPosition(v));
                        if (vh != null) {
                            ZImageView imgIcon = vh.imageView;
                            if (imgIcon != null) {
                                // For the shared-element animation to match, the started activity
                                // has to use the same transition name,
                                // TRANSITION_MAIN_PROGRAMDETAIL.
                                pair = new Pair<>(imgIcon, "TRANSITION_MAIN_PROGRAMDETAIL");
                                Bundle bundle = ActivityOptionsCompat
                                        .makeSceneTransitionAnimation(getActivity(), pair)
                                        .toBundle();
                                getActivity().startActivity(intent, bundle);
                                return;
                            }
                        }
                        // With no view holder or no image, the detail activity starts without a
                        // transition.
                        getActivity().startActivity(intent);
                    }
                }
            }
        };

        rvMain.setVisibility(View.VISIBLE);
        rvMain.setAdapter(subscriptionAdapter);
        // Removes the header from the previous call so that repeated loads don't stack headers.
        if (subscriptionHeader != null) {
            mainContainer.removeView(subscriptionHeader);
        }
        subscriptionHeader = viewHomeSubscriptionItem;
        mainContainer.addView(viewHomeSubscriptionItem);
    }

    public void showSubMenu(int duration) {
        // Always animates from 0 to sub_menu_width whatever the current offset, so a container
        // already at that offset first jumps back to 0.
        ValueAnimator slideAnimator = ValueAnimator
                .ofInt(0, (int) getResources().getDimension(R.dimen.sub_menu_width));
        slideAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                if (mainContainer != null) {
                    mainContainer.setTranslationX((int) animation.getAnimatedValue());
                }
            }
        });
        slideAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {
                // Tabs become focusable and the current section's tab takes focus as soon as the
                // slide begins.
                setTabsFocusable(true);
                focusCurrentTab();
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
        slideAnimator.setDuration(duration);
        slideAnimator.start();
    }

    /**
     * Returns true when the key is consumed here and false to let the caller handle it.
     */
    public boolean handleKeyEvent(KeyEvent event) {
        if (tvHistory.hasFocus()) {
            // UP is consumed on History and DOWN on Logout, so focus doesn't leave the menu at its
            // ends.
            if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_UP) return true;
            if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_RIGHT) {
                // RIGHT from any tab is always consumed. It moves into the grid only when the
                // adapter has items, and then it also hides the menu and fades in the title.
                if (rvMain.getAdapter() != null && rvMain.getAdapter().getItemCount() > 0) {
                    hideSubMenu();
                    rvMain.focusSelection();
                    showCurrentLoadTitle();
                }
                return true;
            }
        } else if (tvSubscription.hasFocus()) {
            if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_RIGHT) {
                if (rvMain.getAdapter() != null && rvMain.getAdapter().getItemCount() > 0) {
                    hideSubMenu();
                    rvMain.focusSelection();
                    showCurrentLoadTitle();
                }
                return true;
            }
        } else  if (tvLogout.hasFocus()) {
            if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_DOWN ) return true;
            if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_RIGHT) {
                if (rvMain.getAdapter() != null && rvMain.getAdapter().getItemCount() > 0) {
                    hideSubMenu();
                    rvMain.focusSelection();
                    showCurrentLoadTitle();
                }
                return true;
            }
        } else if (rvMain.hasFocus()) {
            //video or program
            int column = (section == Section.HISTORY) ? 3 : 4;

            // RIGHT inside the grid is never consumed here; UP and DOWN are consumed only at the
            // grid's first and last rows.
            if ((event.getKeyCode() == KeyEvent.KEYCODE_DPAD_DOWN) || (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_UP) || (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_RIGHT)) {
                int focusedPosition = AppUtils2.getFocusedPosition(rvMain);
                if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_UP) {
                    // UP is consumed in the first row: positions 0 to column - 1.
                    if (focusedPosition < column) {
                        return true;
                    }
                } else if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_DOWN) {
                    // DOWN is consumed for the last column-count positions. With 10 items and 3
                    // columns, focused positions 7, 8 and 9 all stop here.
                    if (rvMain.getAdapter() != null && rvMain.getAdapter().getItemCount() > 0 && focusedPosition >= rvMain.getAdapter().getItemCount() - column) {
                        return true;
                    }
                }
            } else if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_LEFT) {
                //move focus to menu
                int focusedPosition = AppUtils2.getFocusedPosition(rvMain);
                // First column only: with 3 columns positions 0, 3 and 6 qualify, so LEFT from
                // position 4 falls through to normal grid movement.
                if (focusedPosition == 0 || (focusedPosition % column) == 0) {
                    // Opens the menu, fades out the title and focuses the section's tab. For NAH
                    // no tab is focused and the key is not consumed.
                    toggleSubMenu(true);
                    tvCurrentLoad.animate().alpha(0).setDuration(200);
                    if (section == Section.HISTORY) {
                        tvHistory.requestFocus();
                        return true;
                    }
                    else if (section == Section.SUBSCRIPTION) {
                        tvSubscription.requestFocus();
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * Same empty-list handling and snap setup as showSubscriptions, but with 3 columns, a
     * VideoAdapter and no header view.
     */
    public final synchronized void showHistory(ArrayList<Video> histories) {
        if (histories == null || histories.isEmpty()) {
            rvMain.setVisibility(View.GONE);
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) tvContent.getLayoutParams();
            params.setMargins(AppUtils2.dpToPx(170), params.topMargin, params.rightMargin, params.bottomMargin);
            tvContent.setText("Không có lịch sử xem.");
            tvContent.setVisibility(View.VISIBLE);
            return;
        }

        tvContent.setVisibility(View.GONE);
        AppUtils2.setLoadingVisible(rootView, false);

        SnappingSmoothScroller.SnapConfig mScrollConfig = new SnappingSmoothScroller.SnapConfig();
        mScrollConfig.setParentAnchor(0.5f);
        mScrollConfig.setChildAnchor(0.5f);
        mScrollConfig.duration = 150;

        SnappingGridManager manager = new SnappingGridManager(getContext(), 3);
        manager.setScrollConfig(mScrollConfig);
        this.rvMain.setLayoutManager(manager);
        historyAdapter = new VideoAdapter(getContext());
        historyAdapter.gridMode = true;
        historyAdapter.screenWidth = AppUtils2.getScreenWidth(getContext());
        historyAdapter.items =  histories;
        historyAdapter.clickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (v != null && v.getTag() instanceof Video) {
                    Video video = (Video) v.getTag();
                    // The sentinel opens PersonalViewMoreActivity with type video_history. Other
                    // videos go to AppUtils2.startVideoActivity, which requires the host activity
                    // to be a BaseActivity.
                    if ("@VIEW_MORE_ID@".equals(video.getTitle())) {
                        Intent intent = new Intent(getActivity(), PersonalViewMoreActivity.class);
                        intent.putExtra("type", "video_history");
                        startActivity(intent);
                    } else {
                        AppUtils2.startVideoActivity((BaseActivity) getActivity(), video);
                    }
                }
            }
        };

        rvMain.setVisibility(View.VISIBLE);
        rvMain.setAdapter(historyAdapter);
    }

    /**
     * Reads section each time offsets are computed, so the spacing follows the grid built for the
     * current section.
     */
    public class SpacingDecoration extends RecyclerView.ItemDecoration {
        public int spacing = 0;

        public SpacingDecoration() {
            // Base unit of 7 dp converted to pixels; the wider gaps use spacing << 2, four times
            // this value.
            spacing = AppUtils2.dpToPx(7);
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            if (parent != null) {
                int index = parent.getChildLayoutPosition(view);
                if(section == Section.HISTORY) {
                    // History, 3 columns: column 0 gets 4×spacing on both sides; column 1 gets
                    // spacing plus spacing + 3 dp on the left; column 2 gets spacing on the left.
                    // With spacing of 14 px, column 1's left offset is 28 px + 3 dp.
                    outRect.left = spacing << ((index == 0 || (index % 3) == 0) ? 2 : 0);
                    outRect.right = (index == 0 || (index % 3) == 0) ? spacing << 2 : 0;
                    if((index % 3) == 1) {
                        outRect.left += spacing + AppUtils2.dpToPx(3);
                    }
                    // Positions in the last three get a bottom offset of 4×spacing, leaving room
                    // below the final row.
                    if (index >= parent.getAdapter().getItemCount() - 3) {
                        outRect.bottom = spacing << 2;
                    }
                } else {
                    // Subscriptions, 4 columns: column 0 gets 4×spacing on each side; column 1
                    // gets 2×spacing + 8 dp on the left; column 2 gets 2×spacing + 3 dp on the
                    // left and -spacing on the right; column 3 gets spacing on the left.
                    outRect.left = spacing << ((index == 0 || (index % 4) == 0) ? 2 : 0);
                    outRect.right = (index == 0 || (index % 4) == 0) ? spacing << 2 : 0;
                    if ((index % 4) == 1) {
                        outRect.left += spacing + AppUtils2.dpToPx(8);
                    }
                    if((index % 4) == 2) {
                        outRect.right = -spacing;
                        outRect.left += spacing + AppUtils2.dpToPx(3);
                    }
                    if (index >= parent.getAdapter().getItemCount() - 4) {
                        outRect.bottom = spacing << 2;
                    }
                }
            }
        }
    }
}
