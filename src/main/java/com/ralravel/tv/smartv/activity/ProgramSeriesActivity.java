/*
 * Shows the videos of a program's series on a TV screen. A left menu lists the series from the
 * program passed in the intent, and a snapping vertical list shows the videos of the chosen
 * series. onStart builds the menu once and loads the first series. selectSeries resets paging and
 * reloads, and loadSeriesVideos fetches a page and hands it to showVideos, which fills a reused
 * adapter. dispatchKeyEvent moves D-pad focus between the menu, the list and the reverse button,
 * saving the list selection when focus leaves it. currentSeriesId links menu highlighting, the
 * focus return and the dropping of stale replies.
 */
package com.ralravel.tv.smartv.activity;

import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quadeno.zingtv.data.model.Video;
import com.ralravel.tv.androidtv2.R;
import com.ralravel.tv.smartv.widget.SnappingLinearLayoutManager;
import com.ralravel.tv.smartv.widget.TvRecyclerView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import unnamed.AppUtils;
import unnamed.AppUtils2;
import unnamed.BaseActivity;
import android.support.v4.content.ContextCompat;
import unnamed.ContextAwareOperator;
import unnamed.Entry;
import unnamed.ItemRecord2;
import unnamed.SeriesAdapter;
import unnamed.SnappingSmoothScroller;
import unnamed.VideoListResponse;
import android.support.v4.view.ViewCompat;
import unnamed.ApiClient;

public class ProgramSeriesActivity extends BaseActivity{
    /**
     * Left menu container. onStart fills it with inflated rows, each tagged with its Entry and
     * given its index (0..n-1) as the view id.
     */
    public LinearLayout mFrLeftMenu;

    public TvRecyclerView mRecyclerView;

    public ImageView imgRevertList;

    /**
     * Program read from the intent extra; its items are the series listed in the menu.
     */
    public ItemRecord2 programDetail;

    /**
     * Id of the series whose videos are shown, empty until onStart picks the first entry. It is
     * compared with each reply's series id and used to find the menu row to refocus.
     */
    public String currentSeriesId = "";
    public SeriesAdapter adapter;

    /**
     * Checked by selectSeries, which ignores a new selection while this is true.
     */
    public boolean loading;
    public boolean hasMore;
    /**
     * Page number passed to the API; selectSeries resets it to 1.
     */
    public int page = 1;
    /**
     * Guards onStart so the menu is built and the first load started only once, even though
     * onStart runs again each time the activity becomes visible.
     */
    public boolean menuInitialized = false;

    @Override
    public int getLayoutResId() {
        return R.layout.act_program_series;
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        if(event.getAction()==KeyEvent.ACTION_DOWN) {
            if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_RIGHT) {
                if (mFrLeftMenu.hasFocus()) {
                    // hasMoreItems reports whether an error view is showing in mainLayout. If one
                    // is, Right shows a retry button instead of entering the list.
                    if (hasMoreItems()) {
                        View view = AppUtils2.showRetryButton(mainLayout);
                        // Pointing right, down and up at its own id keeps focus on the retry
                        // button for those keys.
                        view.setNextFocusRightId(view.getId());
                        view.setNextFocusDownId(view.getId());
                        view.setNextFocusUpId(view.getId());
                        view.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                hideContentMessage();
                                showContent();
                                // The reload is posted 200 ms after the message is hidden and the
                                // content is shown again.
                                new Handler().postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        loadCurrentPage();
                                    }
                                }, 200);
                            }
                        });
                    } else if (adapter != null && adapter.getItemCount() > 0) {
                        // Otherwise focus goes to the row remembered by saveSelection, but only
                        // when the adapter has rows.
                        mRecyclerView.focusSelection();
                    }
                    return true;
                } else if (mRecyclerView.hasFocus()) {
                    // The focused row is remembered so focusSelection can return to it later. The
                    // key is consumed even when the reverse button is hidden, so focus stays in
                    // the list.
                    mRecyclerView.saveSelection();
                    if (imgRevertList.getVisibility() == View.VISIBLE) {
                        imgRevertList.requestFocus();
                    }
                    return true;
                } else if (imgRevertList.hasFocus()) {
                    // Right from the reverse button is swallowed, so focus cannot move further.
                    return true;
                }
            } else if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_LEFT) {

                if (mRecyclerView.hasFocus()) {
                    mRecyclerView.saveSelection();
                    if (mFrLeftMenu != null) {
                        for (int i = 0; i < mFrLeftMenu.getChildCount(); i++) {
                            View child = mFrLeftMenu.getChildAt(i);
                            // Focus returns to the menu row of the series being shown, matched by
                            // the Entry tag's id rather than by position.
                            if (child.getTag() instanceof Entry && ((Entry) child.getTag()).id.equals(currentSeriesId)) {
                                child.requestFocus();
                                break;
                            }
                        }
                    }
                    return true;
                } else if (imgRevertList.hasFocus()) {
                    // Left from the reverse button goes back to the saved list row.
                    mRecyclerView.focusSelection();
                    return true;
                }

            } else if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_UP) {
                if (imgRevertList.hasFocus()) {
                    return true;
                }
                // Up on the first row is consumed so focus cannot leave the top of the list.
                if (mRecyclerView.hasFocus() && (AppUtils2.getFocusedPosition(mRecyclerView) == 0)) {
                    return true;
                }
            } else if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_DOWN) {
                if (imgRevertList.hasFocus()) {
                    return true;
                }

                // Down on the last row (position itemCount - 1) is consumed for the same reason.
                if (adapter != null && mRecyclerView.hasFocus() && (AppUtils2.getFocusedPosition(mRecyclerView) == adapter.getItemCount() - 1)) {
                    return true;
                }
            }else if ((event.getKeyCode() == KeyEvent.KEYCODE_DPAD_CENTER || event.getKeyCode() == KeyEvent.KEYCODE_ENTER) && mFrLeftMenu.hasFocus()) {
                // Center or Enter on a menu row selects that row's series. The event still goes on
                // to super afterwards.
                View child = mFrLeftMenu.getFocusedChild();
                if (child.getTag() instanceof Entry) {
                    Entry entry = (Entry) child.getTag();
                    selectSeries(entry);
                }
            }
        }
        return super.dispatchKeyEvent(event);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Intent intent = getIntent();
        if(intent != null) {
            // Without the extra, programDetail stays null. onStart reads programDetail.items, so
            // the activity depends on this extra being present.
            programDetail = intent.hasExtra("extra_program_detail") ? (ItemRecord2) intent.getSerializableExtra("extra_program_detail") : null;
        }
    }

    @Override
    public void setupToolbar() {
        super.setupToolbar();
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setItemAnimator(null);

        // The horizontal inset is card_padding shifted left by 3, i.e. eight times card_padding.
        // ItemSpacingDecoration shifts it back for the vertical gap: card_padding 10 gives 80 px
        // on each side and 10 px between rows.
        mRecyclerView.addItemDecoration(new ItemSpacingDecoration(getResources().getDimensionPixelSize(R.dimen.card_padding) << 3));
        SnappingSmoothScroller.SnapConfig snapConfig = new SnappingSmoothScroller.SnapConfig();
        snapConfig.setParentAnchor(0.5f);
        snapConfig.setChildAnchor(0.5f);
        snapConfig.duration = 100;
        SnappingLinearLayoutManager slm = new SnappingLinearLayoutManager(getActivityContext(), RecyclerView.VERTICAL, false);
        slm.setScrollConfig(snapConfig);
        mRecyclerView.setLayoutManager(slm);

        imgRevertList.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (imgRevertList != null) {
                    // Focused: raised elevation and a white tint. Unfocused: lower elevation and
                    // the icon_selected tint.
                    ViewCompat.setElevation(imgRevertList, hasFocus ? 12.0F : 6.0F);
                    if(hasFocus){
                        imgRevertList.setColorFilter(ContextCompat.getColor(getActivityContext(), R.color.white));
                    } else {
                        imgRevertList.setColorFilter(ContextCompat.getColor(getActivityContext(), R.color.icon_selected));
                    }
                }
            }
        });

        imgRevertList.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (adapter != null) {
                    // A one-shot layout listener removes itself on the first layout after
                    // notifyDataSetChanged, then scrolls to the top so the new first item is
                    // visible.
                    mRecyclerView.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
                        @Override
                        public void onLayoutChange(View view, int i, int i1, int i2, int i3, int i4, int i5, int i6, int i7) {
                            mRecyclerView.removeOnLayoutChangeListener(this);
                            AppUtils2.scrollRecyclerToTop(mRecyclerView);
                        }
                    });
                    if(adapter != null) {
                        ArrayList<Video> items = adapter.items;
                        // The adapter's own list is reversed in place, so each click flips the
                        // order shown.
                        if(items != null) Collections.reverse(items);
                        adapter.notifyDataSetChanged();
                        items = adapter.items;
                    }
                }
            }
        });
    }

    @Override
    public void onStart(){
        super.onStart();

        if(!menuInitialized) {
            menuInitialized = true;
            // One row per Entry, in list order. Each row's view id is its index, and the nextFocus
            // ids below rely on that.
            List<Entry> items = programDetail.items;
            if (items != null && !items.isEmpty()) {
                for (int i = 0; i < items.size(); i++) {
                    Entry item = items.get(i);
                    View itemView = LayoutInflater.from(getActivityContext()).inflate(R.layout.left_menu_item, null);
                    ((TextView) itemView.findViewById(R.id.tv_title)).setText(item.name);
                    itemView.setOnFocusChangeListener(focusChangeListener);
                    itemView.setTag(item);
                    itemView.setFocusable(true);
                    itemView.setId(i);

                    if (i == 0) itemView.requestFocus();

                    // Focus wraps around: the last row's down goes to id 0 and the first row's up
                    // goes to the last index, while middle rows link to their neighbours. With a
                    // single entry only the first branch runs, so its down points to itself.
                    if(i == items.size() - 1) {
                        itemView.setNextFocusDownId(0);
                    } else if(i == 0){
                        itemView.setNextFocusUpId(items.size() - 1);
                    } else {
                        itemView.setNextFocusUpId(i - 1);
                        itemView.setNextFocusDownId(i + 1);
                    }
                    mFrLeftMenu.addView(itemView);
                }
                // The first series becomes current before the first load.
                currentSeriesId = items.get(0).id;
            }

            // This also runs when there are no entries, in which case currentSeriesId is still
            // empty.
            loadCurrentPage();
        }
    }

    public final void loadCurrentPage() {
        // Fetches the current series at the current page, 200 videos per page.
        loadSeriesVideos(currentSeriesId, page, 200);
    }

    public boolean hasMoreItems() {
        return AppUtils2.hasErrorView(mainLayout);
    }

    public void selectSeries(Entry item) {
        // Ignores null, a reselection of the series already shown, and any call while loading is
        // true.
        if(item != null && !currentSeriesId.equals(item.id) && !loading) {
            loading = false;
            page = 1;
            currentSeriesId = item.id;

            // The list is hidden and its adapter emptied so the previous series' videos don't show
            // while the new page loads. showVideos makes the list visible again.
            mRecyclerView.setVisibility(View.GONE);
            AppUtils2.scrollRecyclerToTop(mRecyclerView);
            mRecyclerView.resetSelection();
            if(adapter != null) {
                adapter.items = null;
                adapter.notifyDataSetChanged();
            }
            loadCurrentPage();
        }
    }

    public void loadSeriesVideos(final String seriesId, int page, int perPage){
        // Shows the loading indicator, then colours the matching menu title green_highlight and
        // every other title black. The highlight moves before the reply arrives.
        AppUtils2.setLoadingVisible(mainLayout, true);
        if(mFrLeftMenu != null){
            for(int i = 0; i < mFrLeftMenu.getChildCount(); i++) {
                View child = mFrLeftMenu.getChildAt(i);
                if(child.getTag() instanceof Entry) {
                    TextView tv = (TextView) child.findViewById(R.id.tv_title);
                    if(((Entry) child.getTag()).id.equals(seriesId)) {
                        tv.setTextColor(ContextCompat.getColor(getActivityContext(), R.color.green_highlight));
                    } else {
                        tv.setTextColor(ContextCompat.getColor(getActivityContext(), R.color.black));
                    }
                }
            }
        }

        ApiClient apiClient = ApiClient.instance;
        // The request passes through a ContextAwareOperator built with the API client's context,
        // and its results are delivered to the ResultSubscriber below.
        subscribe(
                apiClient.getApi()
                        .getListVideoOfSeries(seriesId, page, perPage)
                        .compose(new ContextAwareOperator(apiClient.context)),
                new BaseActivity.ResultSubscriber() {
                    @Override
                    public void onCompleted() {
                        hideContentMessage();
                        hideContent();
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        throwable.printStackTrace();
                        // The retry handler calls loadCurrentPage, which uses currentSeriesId and
                        // page as they are at click time. These may differ from this request's
                        // seriesId if the user switched series in the meantime.
                        showThrowable(false, throwable, new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                loadCurrentPage();
                            }
                        }, true);
                    }

                    @Override
                    public void onNext(Object result) {
                        // A reply for a series the user has since moved away from is dropped.
                        if (!seriesId.equals(currentSeriesId)) return;
                        VideoListResponse getList = (VideoListResponse) result;
                        // hasMore is copied from the reply before its videos are displayed.
                        hasMore = getList.hasMore;
                        showVideos(getList.getVideos());
                    }
                });
    }

    public final void showVideos(ArrayList<Video> videos){
        // A null or empty list hides the list view and leaves the reverse button's visibility as
        // it was.
        if(videos != null && !videos.isEmpty()){
            mRecyclerView.setVisibility(View.VISIBLE);

            // the reverse button is only offered for longer lists
            imgRevertList.setVisibility(videos.size() >= 10 ? View.VISIBLE : View.GONE);
            // The adapter is created once and reused across series. Its items and click listener
            // are replaced on every call.
            if(adapter == null) {
                adapter = new SeriesAdapter(getActivityContext());
            }
            mRecyclerView.setAdapter(adapter);
            adapter.clickListener = new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Each row carries its Video as the tag, and clicking the row opens that video
                    // through startVideoActivity.
                    if (view.getTag() instanceof Video) {
                        AppUtils2.startVideoActivity(ProgramSeriesActivity.this, (Video) view.getTag());
                    }
                }
            };

            adapter.items = videos;
            adapter.notifyDataSetChanged();
        } else {
            mRecyclerView.setVisibility(View.GONE);
        }
    }

    /**
     * Shared by all menu rows: the focused row gets a pure_white background and an unfocused row a
     * transparent one. The Marshmallow branch uses the theme-aware getColor(int, Theme) from API
     * 23; older releases use the one-argument form.
     */
    public View.OnFocusChangeListener focusChangeListener = new View.OnFocusChangeListener() {
        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            if (hasFocus) {
                if (AppUtils.isMarshmallowOrLater()) {
                    v.setBackgroundColor(getResources().getColor(R.color.pure_white, getTheme()));
                } else {
                    v.setBackgroundColor(getResources().getColor(R.color.pure_white));
                }
            } else {
                if (AppUtils.isMarshmallowOrLater()) {
                    v.setBackgroundColor(getResources().getColor(R.color.transparent, getTheme()));
                } else {
                    v.setBackgroundColor(getResources().getColor(R.color.transparent));
                }
            }
        }
    };

    /**
     * Every row gets the same left and right inset and a bottom gap of spacing >> 3. Only position
     * 0 also gets that gap on top, so adjacent rows are separated by one gap, not two.
     */
    public class ItemSpacingDecoration extends RecyclerView.ItemDecoration {

        public int spacing;

        public ItemSpacingDecoration(int spacing) {
            this.spacing = spacing;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            if (parent != null) {
                outRect.right = outRect.left = spacing;

                int position = parent.getChildLayoutPosition(view);
                if (position == 0) {
                    outRect.top = spacing >> 3;
                }
                outRect.bottom = spacing >> 3;
            }
        }
    }
}
