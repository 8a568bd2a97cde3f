/*
 * Shows a paged grid of videos or programs in one of four modes taken from the intent's "type"
 * extra: watch history, subscribed programs, program search and video search. onStart loads the
 * first page once, and each loader subscribes to an ApiClient request. When the response reports
 * more data, the loader appends a placeholder item marked "@VIEW_MORE_ID@". Clicking that
 * placeholder raises mPage and calls the same loader again. showPrograms or showVideos then
 * replace the placeholder with the new page, and a retry button on the error view replays the
 * current mode's loader.
 */
package com.ralravel.tv.smartv.activity;

import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.ActivityOptionsCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.TextView;

import com.quadeno.zingtv.data.model.Video;
import com.ralravel.tv.androidtv2.R;

import java.util.ArrayList;

import unnamed.AppUtils2;
import unnamed.BaseActivity;
import unnamed.CategoryItem2;
import unnamed.ContextAwareOperator;
import android.support.v4.util.Pair;
import unnamed.ProgramGridAdapter;
import unnamed.ProgramListResponse;
import unnamed.QualityInfo;
import unnamed.RecentVideoCache;
import unnamed.VideoGridAdapter;
import unnamed.VideoListResponse;
import unnamed.ApiClient;

public class PersonalViewMoreActivity extends BaseActivity implements ViewTreeObserver.OnGlobalFocusChangeListener {

  /**
   * Read from the "search_keyword" extra, or "" when it is absent; only the two search modes send
   * it, and onCreate finishes the activity when it is empty in those modes.
   */
  public String mSearchKeyword;
  /**
   * One of "video_history", "program_subscription", "search_program" or "search_video"; it picks
   * the title, the loader, the span count and which loader a "view more" click calls.
   */
  public String mViewType;

  public RecyclerView mRecyclerView;

  public TextView tvTitle;

  /**
   * Copied from the last response; when true, the loader has appended a "view more" placeholder to
   * the list.
   */
  public boolean mHasMore = false;
  /**
   * Lets onStart run the first load only once per activity instance, so coming back to the screen
   * does not reload.
   */
  public boolean mLoaded = false;
  /**
   * Set when the placeholder is clicked and cleared when a page is shown or fails, so repeated
   * clicks during a request cannot ask for the same page twice.
   */
  private boolean mLoadingMore = false;
  /**
   * One-based page counter; each "view more" click raises it before the request, and a failed
   * later page steps it back.
   */
  public int mPage = 1;
  public int mPageSize = 99;

  /**
   * Span counts that getSpanCount hands to the GridLayoutManager and the spacing decoration.
   */
  public int mVideoColumns = 4;
  public int mProgramColumns = 4;

  public ProgramGridAdapter mProgramAdapter;
  public VideoGridAdapter mVideoAdapter;

  /**
   * On page 1 these are the response lists themselves; later pages drop their last element (the
   * placeholder) and append the new items.
   */
  public ArrayList<QualityInfo> mProgramList;
  public ArrayList<Video> mVideoList;

  public PersonalViewMoreActivity() {
  }

  /**
   * load subscribed programs
   */
  public void loadSubscriptions(final int page, int pageSize) {
    subscribe(ApiClient.instance.fetchSubscriptions(page, pageSize),
            new ResultSubscriber() {
              @Override
              public void onCompleted() {
                AppUtils2.setLoadingVisible(mainLayout, false);
              }

              @Override
              public void onError(Throwable e) {
                e.printStackTrace();
                AppUtils2.setLoadingVisible(mainLayout, false);
                // The error view is shown only for the first page. A failed later page hides the
                // loading indicator, keeps the items already shown and steps the page back.
                if (page == 1) showErrorView(e);
                else mPage = page - 1;
                mLoadingMore = false;
              }

              @Override
              public void onNext(Object o) {
                // The response object is cast without a check, so the request must emit a
                // ProgramListResponse.
                ProgramListResponse r = (ProgramListResponse) o;
                mHasMore = r.hasMore;
                final ArrayList items = r.items;
                if (mHasMore) {
                  // The placeholder goes last so that showPrograms can find it at size() - 1 and
                  // drop it when the next page arrives.
                  CategoryItem2 more = new QualityInfo();
                  more.title = "@VIEW_MORE_ID@";
                  items.add(more);
                }
                showPrograms(items);
              }
            });
  }

  /**
   * load history videos
   */
  public void loadVideoHistory(final int page, int pageSize) {
    ApiClient client = ApiClient.instance;
    // Unlike the other loaders, this one calls getApi() directly and composes the observable with
    // ContextAwareOperator.
    subscribe(client.getApi().getListHistory(page, pageSize).compose(new ContextAwareOperator(client.context)),
        new ResultSubscriber() {
          @Override
          public void onCompleted() {
            AppUtils2.setLoadingVisible(mainLayout, false);
          }

          @Override
          public void onError(final Throwable e) {
            e.printStackTrace();
            AppUtils2.setLoadingVisible(mainLayout, false);
            if (page == 1) showErrorView(e);
            else mPage = page - 1;
            mLoadingMore = false;
          }

          @Override
          public void onNext(Object o) {
            VideoListResponse r = (VideoListResponse) o;
            mHasMore = r.hasMore;
            final ArrayList items = r.items;
            // The cache is updated before the placeholder is appended, so it only ever receives
            // real videos; page 1 is prepended, later pages are merged.
            if (page == 1) {
              RecentVideoCache.getInstance().prependAll(items);
            } else {
              RecentVideoCache.getInstance().mergeVideos(items);
            }
            if (mHasMore) {
              // Video placeholders are marked through their id, whereas program placeholders use
              // their title.
              CategoryItem2 more = new Video();
              more.setId("@VIEW_MORE_ID@");
              items.add(more);
            }
            showVideos(items);
          }
        });
  }

  /**
   * search programs by keyword
   * @param page current page
   * @param pageSize page size;
   */
  public void searchPrograms(final int page, int pageSize) {
    // Uses mSearchKeyword, which onCreate has already checked is non-empty; otherwise the response
    // handling matches loadSubscriptions.
    subscribe(ApiClient.instance.searchPrograms(mSearchKeyword, page, pageSize),
        new ResultSubscriber() {
          @Override
          public void onCompleted() {
            AppUtils2.setLoadingVisible(mainLayout, false);
          }

          @Override
          public void onError(Throwable e) {
            e.printStackTrace();
            AppUtils2.setLoadingVisible(mainLayout, false);
            if (page == 1) showErrorView(e);
            else mPage = page - 1;
            mLoadingMore = false;
          }

          @Override
          public void onNext(Object o) {
            ProgramListResponse r = (ProgramListResponse) o;
            mHasMore = r.hasMore;
            final ArrayList items = r.items;
            if (mHasMore) {
              CategoryItem2 more = new QualityInfo();
              more.title = "@VIEW_MORE_ID@";
              items.add(more);
            }
            showPrograms(items);
          }
        });
  }

  /**
   * search videos by keyword
   * @param page current page
   * @param pageSize page size
   */
  public void searchVideos(final int page, int pageSize) {
    // Same flow as loadVideoHistory but without touching RecentVideoCache.
    subscribe(ApiClient.instance.searchVideos(mSearchKeyword, page, pageSize),
            new ResultSubscriber() {
          @Override
          public void onCompleted() {
            AppUtils2.setLoadingVisible(mainLayout, false);
          }

          @Override
          public void onError(Throwable e) {
            e.printStackTrace();
            AppUtils2.setLoadingVisible(mainLayout, false);
            if (page == 1) showErrorView(e);
            else mPage = page - 1;
            mLoadingMore = false;
          }

          @Override
          public void onNext(Object o) {
            VideoListResponse r = (VideoListResponse) o;
            mHasMore = r.hasMore;
            final ArrayList items = r.items;
            if (mHasMore) {
              CategoryItem2 more = new Video();
              more.setId("@VIEW_MORE_ID@");
              items.add(more);
            }
            showVideos(items);
          }
        });
  }

  /**
   * With no item animator, the notify calls in showPrograms and showVideos redraw cells in place
   * without animating them.
   */
  @Override
  public void setupToolbar() {
    mRecyclerView.setHasFixedSize(true);
    mRecyclerView.setItemAnimator(null);
    mRecyclerView.setFocusable(true);
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Missing extras fall back to the history mode and an empty keyword.
    if (getIntent() != null) {
      mViewType = (getIntent().hasExtra("type")) ? getIntent().getStringExtra("type") : "video_history";
      mSearchKeyword = (getIntent().hasExtra("search_keyword")) ? getIntent().getStringExtra("search_keyword"): "";
    }

    switch (mViewType) {
      case "video_history":
        tvTitle.setText(R.string.video_view_history);
        break;
      case "program_subscription":
        tvTitle.setText(R.string.program_subscription);
        break;
      case "search_video":
      case "search_program":
        // A search mode with no keyword shows a toast and calls finish().
        if (TextUtils.isEmpty(mSearchKeyword)) {
          AppUtils2.showInfoToast(getActivityContext(), R.string.unknow_error);
          finish();
        } else {
          tvTitle.setText(mSearchKeyword);
        }
        break;
    }
    // Makes every focus move in the window reach onGlobalFocusChanged, which is where the retry
    // button gets wired up.
    if (mainLayout != null) {
      mainLayout.getViewTreeObserver().addOnGlobalFocusChangeListener(this);
    }
  }

  @Override public void onGlobalFocusChanged(View oldFocus, View newFocus) {
    // Because && binds tighter than ||, this reads as (newFocus non-null and found in mainLayout
    // by id) or newFocus being a direct child of mainLayout.
    if (mainLayout != null
        && (newFocus != null && mainLayout.findViewById(newFocus.getId()) != null
        || mainLayout.indexOfChild(newFocus) != -1)) {
      // wire up the retry button of the error view
      if (hasChildViews()) {
        // Runs on each qualifying focus change while an error view is present. Pointing right,
        // down and up at the button itself keeps D-pad focus on it except when moving left.
        View retryButton = AppUtils2.showRetryButton(mainLayout);
        retryButton.setNextFocusRightId(retryButton.getId());
        retryButton.setNextFocusDownId(retryButton.getId());
        retryButton.setNextFocusUpId(retryButton.getId());
        retryButton.setOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View view) {
            // The reload is posted 200 ms after the content is shown again and reuses mPage, so a
            // retry asks for the same page that failed.
            hideContentMessage();
            showContent();
            new Handler().postDelayed(new Runnable() {
              @Override public void run() {
                switch (mViewType) {
                  case "video_history":
                    loadVideoHistory(mPage, mPageSize);
                    break;
                  case "program_subscription":
                    loadSubscriptions(mPage, mPageSize);
                    break;
                  case "search_program":
                    searchPrograms(mPage, mPageSize);
                    break;
                  case "search_video":
                    searchVideos(mPage, mPageSize);
                    break;
                }
              }
            }, 200);
          }
        });
      }
    }
  }

  @Override
  public void onStart() {
    super.onStart();
    // The flag is set before the request starts, so even a failed first load is not repeated on a
    // later onStart; only the retry button reloads.
    if (!mLoaded) {
      mLoaded = true;
      switch (mViewType) {
        case "video_history":
          loadVideoHistory(mPage, mPageSize);
          break;
        case "program_subscription":
          loadSubscriptions(mPage, mPageSize);
          break;
        case "search_program":
          searchPrograms(mPage, mPageSize);
          break;
        case "search_video":
          searchVideos(mPage, mPageSize);
          break;
      }
    }
  }

  /**
   * Both counts are 4, so every mode currently gets four columns; an unknown type falls back to
   * the program count.
   */
  public int getSpanCount() {
    switch (mViewType) {
      case "video_history":
      case "search_video":
        return mVideoColumns;
      case "program_subscription":
      case "search_program":
        return mProgramColumns;
    }
    return mProgramColumns;
  }

  @Override
  public int getLayoutResId() {
    return R.layout.act_category_detail;
  }

  /**
   * True when AppUtils2 reports an error view inside mainLayout; the focus listener wires the
   * retry button only in that case.
   */
  public boolean hasChildViews() {
    return AppUtils2.hasErrorView(mainLayout);
  }

  /**
   * show programs
   */
  public void showPrograms(final ArrayList<QualityInfo> items) {
    // Example: 99 programs plus the placeholder give 100 entries, so for page 2 position = 99. The
    // placeholder is removed, and a full page of 99 items plus a new placeholder brings the list
    // to 199. Slot 99 is then reported as changed and 99 items are inserted from 100. If page 2 is
    // empty, slot 99 is reported as removed instead.
    mLoadingMore = false;
    int position = -1;
    if (mPage == 1) {
      mProgramList = items;
    } else {
      position = mProgramList.size() - 1;
      mProgramList.remove(mProgramList.size() - 1);
      mProgramList.addAll(items);
    }
    if (mProgramAdapter == null) {
      // The adapter and its click listener are created only on the first call; later pages only
      // send change notifications.
      mProgramAdapter = new ProgramGridAdapter(getActivityContext(), 5);
      mProgramAdapter.setPrograms(items);
      mProgramAdapter.itemClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
          if (view != null && view.getTag() instanceof QualityInfo) {
            QualityInfo program = (QualityInfo) view.getTag();
            if ("@VIEW_MORE_ID@".equals(program.title)) {
              // mPage is raised before the request; onError lowers it again for pages after the
              // first.
              if (mLoadingMore) return;
              mLoadingMore = true;
              mPage++;
              if (mViewType.equals("program_subscription")) {
                loadSubscriptions(mPage, mPageSize);
              } else if (mViewType.equals("search_program")) {
                searchPrograms(mPage, mPageSize);
              }
            } else {
              // Opens the program detail screen with the program's id and thumbnail. When the
              // clicked card's view holder and image are found, the image is shared as a
              // scene-transition element; otherwise the screen opens without the animation.
              final Intent intent = new Intent(PersonalViewMoreActivity.this, ProgramDetailActivity.class);
              intent.putExtra("extra_program_id", program.id);
              intent.putExtra("BACKGROUND_URL", program.thumbnail);
              Bundle bundle = null;
              ProgramGridAdapter.ViewHolder holder =
                  (ProgramGridAdapter.ViewHolder) mRecyclerView.findViewHolderForLayoutPosition(
                      mRecyclerView.getLayoutManager().getPosition(view));
              if (holder != null && holder.imageView != null) {
                // create shared element animation if available
                Pair<View, String> p1 =
                    new Pair<>(
                        holder.imageView, "TRANSITION_MAIN_PROGRAMDETAIL");
                ActivityOptionsCompat options =
                    ActivityOptionsCompat.makeSceneTransitionAnimation(
                        PersonalViewMoreActivity.this, p1);
                bundle = options.toBundle();
                startActivity(intent, bundle);
              } else {
                startActivity(intent);
              }
            }
          }
        }
      };
      // Program cards get twice the card_padding as spacing, while video cards get it once.
      mRecyclerView.addItemDecoration(new SpacingItemDecoration(getResources().getDimensionPixelSize(R.dimen.card_padding) << 1));
      mRecyclerView.setLayoutManager(new GridLayoutManager(getActivityContext(), getSpanCount()));
      mRecyclerView.setAdapter(mProgramAdapter);
    } else if (items.isEmpty()) {
      mProgramAdapter.notifyItemRemoved(position);
    } else {
      final int pos = position;
      // The listener removes itself on the first layout pass, then focuses the card at pos, which
      // is the first newly loaded item now sitting where the placeholder was.
      mRecyclerView.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
        @Override
        public void onLayoutChange(View view, int i, int i1, int i2, int i3, int i4, int i5, int i6, int i7) {
          mRecyclerView.removeOnLayoutChangeListener(this);
          mRecyclerView.getLayoutManager().findViewByPosition(pos).requestFocus();
        }
      });
      mProgramAdapter.notifyItemChanged(position);
      mProgramAdapter.notifyItemRangeInserted(position + 1, items.size() - 1);
    }

  }

  /**
   * Mirrors showPrograms for videos, with the same placeholder replacement and position
   * arithmetic.
   */
  public void showVideos(final ArrayList<Video> items) {
    mLoadingMore = false;
    int position = -1;
    if (mPage == 1) {
      mVideoList = items;
    } else {
      position = mVideoList.size() - 1;
      mVideoList.remove(mVideoList.size() - 1);
      mVideoList.addAll(items);
    }
    if (mVideoAdapter == null) {
      mVideoAdapter = new VideoGridAdapter(getActivityContext(), 5);
      mVideoAdapter.setVideos(items);
      mVideoAdapter.itemClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
          if (view != null && view.getTag() instanceof Video) {
            Video video = (Video) view.getTag();
            if ("@VIEW_MORE_ID@".equals(video.getId())) {
              if (mLoadingMore) return;
              mLoadingMore = true;
              mPage++;
              if (mViewType.equals("video_history")) {
                loadVideoHistory(mPage, mPageSize);
              } else if (mViewType.equals("search_video")) {
                searchVideos(mPage, mPageSize);
              }
            } else {
              // Any video other than the placeholder is opened through
              // AppUtils2.startVideoActivity.
              AppUtils2.startVideoActivity(PersonalViewMoreActivity.this, video);
            }
          }
        }
      };
      mRecyclerView.addItemDecoration(new SpacingItemDecoration(getResources().getDimensionPixelSize(R.dimen.card_padding)));
      mRecyclerView.setLayoutManager(new GridLayoutManager(getActivityContext(), getSpanCount()));
      mRecyclerView.setAdapter(mVideoAdapter);
    } else if (items.isEmpty()) {
      mVideoAdapter.notifyItemRemoved(position);
    } else {
      final int pos = position;
      mRecyclerView.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
        @Override public void onLayoutChange(View view, int i, int i1, int i2, int i3, int i4,
            int i5, int i6, int i7) {
          mRecyclerView.removeOnLayoutChangeListener(this);
          mRecyclerView.getLayoutManager().findViewByPosition(pos).requestFocus();
        }
      });
      mVideoAdapter.notifyItemChanged(position);
      mVideoAdapter.notifyItemRangeInserted(position + 1, items.size() - 1);
    }
  }

  /**
   * Adds spacing between the cards of the grid.
   */
  public class SpacingItemDecoration extends RecyclerView.ItemDecoration {
    /**
     * Spacing in pixels. Outer grid edges get the full amount, while inner edges get half on each
     * side, so two neighbouring cards together leave a full gap.
     */
    public int spacing;

    public SpacingItemDecoration(int spacingItemDecoration) {
      spacing = spacingItemDecoration;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
      // With no parent the offsets are left untouched, so the item gets no spacing.
      if (parent == null) {
        return;
      }
      // Example with 4 columns and spacing 16: positions 0, 4 and 8 get left 16 and right 8;
      // positions 3 and 7 get right 16 and left 8; the rest get 8 on both sides. No top offset is
      // ever set.
      final int itemPosition = parent.getChildLayoutPosition(view);
      if (itemPosition == 0 || itemPosition % getSpanCount() == 0) {
        // first item in the row
        outRect.left = spacing;
        outRect.right = spacing >> 0x01;
      } else {
        if (itemPosition % getSpanCount() == getSpanCount() - 0x01) {
          outRect.right = spacing;
          outRect.left = spacing >> 0x01;
        } else {
          outRect.right = spacing >> 0x01;
          outRect.left = spacing >> 0x01;
        }
      }
      // Adds bottom spacing to the last getSpanCount() positions; for instance, positions 96 to 99
      // of 100 items.
      if (itemPosition >= parent.getLayoutManager().getItemCount() - getSpanCount()) {
        // last row
        outRect.bottom = spacing;
      }
    }
  }
}
