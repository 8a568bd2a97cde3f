/*
 * Search screen for a D-pad TV UI. A keyword comes from the on-screen keyboard, from voice
 * recognition or from a history chip; suggestions are fetched for it, and the results are split
 * into a program row and a video row that load more pages on demand. History chips are rebuilt
 * from SearchHistoryManager results, capped at six. handleKey routes D-pad keys between the
 * keyboard, the voice button, the chips and the two rows, and calls OnExitFocusListener at the
 * left edge. Page counters and loading flags are shared between the loadMore methods and the load
 * callbacks, which also swap the trailing view-more placeholder.
 */
package com.ralravel.tv.smartv.fragment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewCompat;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.quadeno.zingtv.data.model.Video;
import com.ralravel.tv.androidtv2.R;
import com.ralravel.tv.smartv.activity.MainActivity;
import com.ralravel.tv.smartv.widget.HorizontalLockedScrollView;
import com.ralravel.tv.smartv.widget.TvRecyclerView;
import com.ralravel.tv.smartv.widget.ZKeyboardView;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import unnamed.AnalyticsTracker;
import unnamed.ApiClient;
import unnamed.AppUtils2;
import unnamed.BaseFragment;
import unnamed.CategoryItem2;
import unnamed.ConfirmDialogFragment2;
import unnamed.EventListener2;
import unnamed.FocusTrackEvent;
import unnamed.KeywordChangeEvent;
import unnamed.PermissionHelper;
import unnamed.ProgramAdapter;
import unnamed.ProgramClickListener;
import unnamed.ProgramLayoutChangeListener;
import unnamed.ProgramListResponse;
import unnamed.QualityInfo;
import unnamed.SearchHistoryManager;
import unnamed.SearchItem;
import unnamed.SearchResultClickListener;
import unnamed.TextHolder;
import unnamed.VideoAdapter;
import unnamed.VideoLayoutChangeListener;
import unnamed.VideoListResponse;
import unnamed.VoiceFocusListener;

public class SearchFragment extends BaseFragment implements PermissionHelper.PermissionCallback {
    /**
     * Request code that ties the speech-recognition activity started in startVoiceSearch to its
     * result in onActivityResult.
     */
    private final int ACTIVITY_FOR_AUDIO_SEARCH = 1110;
    public View backgroundSearch;
    /**
     * View that handleKey tests first; it is set from the latest FocusTrackEvent and is the target
     * of Right from the voice button.
     */
    public View focusedView;
    public FrameLayout mFrSearchRoot;
    public ImageView mImgVoice;
    public FrameLayout mKeyboardContainer;
    public LinearLayout mLlHistorySearch;
    public HorizontalLockedScrollView mHorizontalScrollView;
    public TextView mTvSearchContent;
    public ZKeyboardView mZKeyBoardView;
    /**
     * Starts true and is changed only by toggleKeyboard; callers check it so they neither collapse
     * a collapsed keyboard nor expand an expanded one.
     */
    public boolean keyboardExpanded = true;
    /**
     * Keyword used by loadVideos and loadPrograms for paging. fetchSuggestions sets it to the
     * unencoded text, and submitSearch sets it to the trimmed text.
     */
    public String currentKeyword = "";
    public OnExitFocusListener navigationListener;
    public LinearLayout mainList;
    public TextView tvError;
    public TvRecyclerView programList = null;
    public TvRecyclerView videoList = null;
    public ProgramAdapter programAdapter = null;
    public VideoAdapter videoAdapter = null;
    /**
     * Last page requested for each row. SuggestionCallback resets both to 0 for a new result set,
     * the loadMore methods pre-increment them, and the load callbacks roll them back by one on
     * error.
     */
    public int videoPage = 0;
    public int programPage = 0;
    /**
     * Blocks overlapping load-more requests for a row. Each flag is set in its loadMore method and
     * cleared in both onNext and onError of the matching load call.
     */
    private boolean videoLoadingMore = false;
    private boolean programLoadingMore = false;
    public PermissionHelper voiceRecognizer;
    /**
     * focusedHistoryView is the chip that D-pad Up returns to from the result rows;
     * lastFocusedView is what requestInitialFocus restores first.
     */
    public View focusedHistoryView, lastFocusedView;
    /**
     * Keyword history that backs the chips; it is replaced with a fresh copy whenever
     * SearchHistoryManager delivers a list.
     */
    public ArrayList<String> historyList;
    public Unbinder unbinder;

    public SearchFragment() {}

    /**
     * Static bridge used by the animation-end listener in createSlideAnimation to apply the final
     * margin.
     */
    public static void setBottomMarginOf(SearchFragment fragment, View view, int dpMargin) {
        fragment.setBottomMargin(view, dpMargin);
    }

    /**
     * Fetches one page of videos for currentKeyword and appends it to the existing video row. When
     * videoAdapter has not been created by showVideoResults, the response changes nothing on
     * screen.
     */
    public void loadVideos(int page, int limit) {
        this.showLoading();
        this.subscribe(ApiClient.instance.searchVideos(this.currentKeyword, page, limit), new Callback() {
            @Override
            public void onCompleted() {
                dismissLoading();
            }

            @Override
            public void onError(Throwable e) {
                e.printStackTrace();
                handleError(e);
                // Rolls back the page that loadMoreVideos pre-incremented, so the next load-more
                // asks for the same page again; for example, a failed page 3 leaves videoPage at
                // 2.
                videoPage = page - 1;
                videoLoadingMore = false;
            }

            @Override
            public void onNext(Object resp) {
                // Cleared before the response is processed, so a later loadMoreVideos call is
                // accepted again.
                videoLoadingMore = false;
                VideoListResponse response = (VideoListResponse) resp;
                boolean hasNextPage = response.hasMore;
                List<Video> videos = response.items;
                if (videos != null && !videos.isEmpty()) {
                    int index;
                    for(index = 0; index < videos.size(); ++index) {
                        Video video = videos.get(index);
                        video.setLabel(video.getTitle());
                    }

                    // A new trailing placeholder is added only when the response reports more
                    // pages, so the row ends with a view-more card only while further paging is
                    // possible.
                    if (hasNextPage) {
                        // Placeholder item that shows the "view more" card
                        Video newVideo = new Video();
                        newVideo.setTitle("@VIEW_MORE_ID@");
                        videos.add(newVideo);
                    }
                }

                if (videoAdapter != null) {
                    // Drop the previous "view more" placeholder before appending the next page
                    ArrayList items = videoAdapter.items;
                    // Expects the adapter list to end with the placeholder from showVideoResults
                    // or the previous page. That last item is removed whether or not this page
                    // returned videos.
                    items.remove(items.size() - 1);
                    if (videos != null && !videos.isEmpty()) {
                        videoAdapter.items.addAll(videos);
                    } else {
                        AppUtils2.showWarningToastMessage(getContext(), "Video đang được cập nhật");
                    }

                    // The layout listener is attached and the selection saved before
                    // notifyDataSetChanged, so the current position is recorded before the rows
                    // are rebound.
                    videoList.addOnLayoutChangeListener(new VideoLayoutChangeListener(this));
                    videoList.saveSelection();
                    videoAdapter.notifyDataSetChanged();
                }
            }
        });
    }

    /**
     * Records a non-blank keyword in history and shows it in the search box. An existing entry
     * moves to the front and a new one is appended: history [a, b] with b gives [b, a], and with c
     * gives [a, b, c]. The local list may later be replaced by the manager's list through
     * loadSearchHistory.
     */
    public final void submitSearch(final String keyword) {
        if (keyword != null && !TextUtils.isEmpty(keyword)) {
            final String finalKeyword = keyword.trim();
            if (this.historyList != null && this.historyList.contains(finalKeyword)) {
                this.historyList.remove(finalKeyword);
                this.historyList.add(0, finalKeyword);
            } else {
                if (this.historyList == null) {
                    this.historyList = new ArrayList();
                }
                this.historyList.add(finalKeyword);
            }

            // Scrolls the chip strip back to its start, so the refreshed history is seen from the
            // first chip.
            mHorizontalScrollView.scrollTo(0, 0);
            SearchHistoryManager.getInstance().addHistory(finalKeyword, true, null);
            loadSearchHistory();
            currentKeyword = finalKeyword;
            setSearchText(finalKeyword);
        }
    }

    /**
     * Starts a suggestion request only for keywords of at least two characters; empty or
     * one-character input just reloads history. For example, "a" reloads history and "ab" starts a
     * request. The keyword is percent-encoded for the request but kept unencoded in currentKeyword
     * and in SuggestionCallback.
     */
    public final void fetchSuggestions(String keyword) {
        if (!TextUtils.isEmpty(keyword)) {
            if (keyword.length() >= 2) {
                currentKeyword = keyword;
                if (tvError != null) {
                    tvError.setVisibility(View.GONE);
                }
                showLoading();
                String encodedKeyword = Uri.encode(keyword);
                subscribe(ApiClient.instance.getApi().searchSuggestion(encodedKeyword), new SearchFragment$SuggestionCallback(this, keyword));
            } else {
                loadSearchHistory();
            }
        } else {
            loadSearchHistory();
        }
    }

    @Subscribe(
        threadMode = ThreadMode.MAIN
    )
    public void displayText(KeywordChangeEvent event) {
        if (event != null) {
            if (event.text.toString().isEmpty()) {
                mTvSearchContent.setText(getString(R.string.default_search_text));
            } else {
                mTvSearchContent.setText(event.text.toString());
            }
        }
    }

    public void setSearchText(String text) {
        // A null text is shown as an empty box.
        mTvSearchContent.setText(text != null ? text : "");
    }

    @Override
    public boolean isRootFocused() {
        // Focus is tested on the root's parent ViewGroup, so focus anywhere in the container
        // holding this fragment's view counts.
        return rootView != null && ((ViewGroup) rootView.getParent()).hasFocus();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Logged for every result this fragment receives, before the request code is checked.
        AppUtils2.logSelectContent("voice search result " + resultCode);
        AnalyticsTracker.getInstance().logVoiceSearch("", resultCode);

        if (requestCode == ACTIVITY_FOR_AUDIO_SEARCH) {
            // Undoes the overlay and the MainActivity state set by startVoiceSearch, on success
            // and on cancellation alike.
            if (backgroundSearch != null) {
                backgroundSearch.setVisibility(View.GONE);
            }

            if (getActivity() instanceof MainActivity) {
                ((MainActivity) getActivity()).hideBySearchView();
            }

            if (data != null && resultCode == Activity.RESULT_OK) {
                // Only the first recognition result is used; startVoiceSearch asks for at most
                // one.
                List<String> results = data.getStringArrayListExtra("android.speech.extra.RESULTS");

                if (results != null && !results.isEmpty()) {
                    String recognizedText = results.get(0);

                    if (mTvSearchContent != null && !TextUtils.isEmpty(recognizedText)) {
                        mTvSearchContent.setText(recognizedText);

                        // Recognized text does not pass through submitSearch. It goes straight to
                        // the history manager, then the chips are reloaded and suggestions are
                        // fetched.
                        SearchHistoryManager.getInstance().addHistory(recognizedText, true, null);
                        loadSearchHistory();
                        fetchSuggestions(recognizedText);
                    }
                }
            }
        }

        // Passed on to the superclass for every request code, including codes other than the voice
        // one.
        super.onActivityResult(requestCode, resultCode, data);
    }

    public void onClick(View view) {
        // Only the voice button is handled; clicks on any other id are ignored.
        if (view.getId() == R.id.img_voice) {
            startVoiceSearch();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_search, container, false);
        // The Unbinder returned here is kept so onDestroyView can release the binding.
        unbinder = ButterKnife.bind(this, rootView);

        // Casting the host to MainActivity means this fragment must be hosted there. Setting the
        // listener routes permission results to onGranted, which starts voice search for the audio
        // permission.
        voiceRecognizer = new PermissionHelper((MainActivity) getActivity());
        voiceRecognizer.listener = this;

        initViews();
        loadSearchHistory();
        // The screen starts in the content state with no loading indicator, and the voice overlay
        // stays hidden until startVoiceSearch shows it.
        dismissLoading();
        showContent();
        backgroundSearch.setVisibility(View.GONE);
        mImgVoice.setOnFocusChangeListener(new VoiceFocusListener(this));

        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unbinds after super.onDestroyView, so the bound views are released together with the
        // view.
        unbinder.unbind();
    }

    @Override
    public void onGlobalFocusChanged(View oldFocus, View newFocus) {
        // Runs only when the new focus lies inside this fragment's view and the fragment is
        // attached. The focus counts as inside when it is found by id under the root or is a
        // direct child of it. In that case the view returned by AppUtils2.showRetryButton is
        // configured.
        if (rootView != null && (newFocus != null && rootView.findViewById(newFocus.getId()) != null || ((ViewGroup) rootView).indexOfChild(newFocus) != -1) && isAttached()) {
            View retryButton = AppUtils2.showRetryButton(rootView);
            // Right, Down and Up all point back at the button itself, so D-pad moves in those
            // directions stay on it.
            retryButton.setNextFocusRightId(retryButton.getId());
            retryButton.setNextFocusDownId(retryButton.getId());
            retryButton.setNextFocusUpId(retryButton.getId());
            retryButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Content and loading states are set first; 200 ms later, suggestions are
                    // fetched again for the text currently in the search box.
                    showContent();
                    showLoading();
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            triggerSuggestions(SearchFragment.this, mTvSearchContent.getText().toString());
                        }
                    }, 200);
                }
            });
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Registered only while started, so the @Subscribe handlers here receive events between
        // onStart and onStop.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        // The isRegistered check avoids unregistering a subscriber that is not registered.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    /**
     * Launches the system speech recognizer when any activity handles RECOGNIZE_SPEECH. When none
     * does, it shows a confirm dialog whose positive button opens a store page for a recognition
     * app.
     */
    public final void startVoiceSearch() {
        if (getActivity().getPackageManager().queryIntentActivities(
                new Intent("android.speech.action.RECOGNIZE_SPEECH"), 0).size() == 0) {

            String message = getString(R.string.not_support_wanna_install);
            String negativeText = getString(R.string.cancel);
            String positiveText = getString(R.string.ok);
            String title = getString(R.string.alert);

            ConfirmDialogFragment2 confirmDialogFragment2 = new ConfirmDialogFragment2();
            // The dialog shows both buttons, can be cancelled, and does not start with focus on
            // the positive button.
            confirmDialogFragment2.extras = null;
            confirmDialogFragment2.message = message;
            confirmDialogFragment2.title = title;
            confirmDialogFragment2.negativeText = negativeText;
            confirmDialogFragment2.positiveText = positiveText;
            confirmDialogFragment2.hideNegative = false;
            confirmDialogFragment2.cancelable = true;
            confirmDialogFragment2.focusPositive = false;
            confirmDialogFragment2.setConfirmListener(new EventListener2() {
                @Override
                public void onEvent(String type, boolean confirmed, Object extra) {
                    if (confirmed) {
                        try {
                            String url = "https://market.android.com/details?id=com.google.android.googlequicksearchbox";
                            Intent intent = new Intent("android.intent.action.VIEW", Uri.parse(url));

                            // startActivity can throw when nothing handles the VIEW intent; any
                            // exception becomes an info toast instead.
                            startActivity(intent);
                        } catch (Exception exception) {
                            AppUtils2.showInfoToast(getContext(), "Có lỗi xảy ra vui lòng thử lại sau.");
                        }
                    }
                }
            });

            confirmDialogFragment2.show(getActivity().getSupportFragmentManager(), ConfirmDialogFragment2.class.getSimpleName());
        } else {
            Intent intent = new Intent("android.speech.action.RECOGNIZE_SPEECH");
            // Free-form language model with at most one result; onActivityResult reads only the
            // first entry.
            intent.putExtra("android.speech.extra.LANGUAGE_MODEL", "free_form");
            intent.putExtra("android.speech.extra.MAX_RESULTS", 1);
            startActivityForResult(intent, ACTIVITY_FOR_AUDIO_SEARCH);
            // The overlay and the MainActivity state set here are undone in onActivityResult for
            // the same request code.
            backgroundSearch.setVisibility(View.VISIBLE);

            if (getActivity() instanceof MainActivity) {
                ((MainActivity) getActivity()).showBySearchView();
            }
        }
    }

    /**
     * Restores focus in this order: the remembered lastFocusedView first. Otherwise it uses the
     * first history chip when there is history or a visible result row. Otherwise it uses the
     * keyboard's default key, expanding a collapsed keyboard first. With nothing remembered,
     * everything empty and the keyboard already expanded, no focus request is made.
     */
    public void requestInitialFocus() {
        if (this.lastFocusedView == null) {
            if (this.isHistoryAndResultsEmpty()) {
                if (!this.keyboardExpanded) {
                    this.toggleKeyboard(false);
                    mZKeyBoardView.getDefaultFocusedKey().requestFocus();
                }
            } else {
                this.lastFocusedView = mLlHistorySearch.getChildAt(0);
                this.lastFocusedView.requestFocus();
            }
        } else {
            this.lastFocusedView.requestFocus();
        }
    }

    public boolean isFocusInside() {
        return this.isRootFocused();
    }

    @Subscribe(
            sticky = true,
            threadMode = ThreadMode.MAIN
    )
    public void receiveFocusedViews(FocusTrackEvent focusTrackEvent) {
        if (focusTrackEvent != null) {
            this.focusedView = focusTrackEvent.view;
        }
    }

    /**
     * True only when there are no history chips and neither result row exists in a visible state;
     * a chip or a visible row makes it false.
     */
    public boolean isHistoryAndResultsEmpty() {
        if (this.mLlHistorySearch.getChildCount() <= 0) {
            ViewGroup programList = this.programList;
            if (programList == null || programList.getVisibility() != View.VISIBLE) {
                ViewGroup videoList = this.videoList;
                if (videoList == null || videoList.getVisibility() != View.VISIBLE) {
                    return true;
                }
            }
        }

        return false;
    }

    @Subscribe(
            threadMode = ThreadMode.MAIN
    )
    public void showRecentSearches(TextHolder textHolder) {
        if (textHolder != null) {
            submitSearch(textHolder.value);
            fetchSuggestions(textHolder.value);
            AppUtils2.logSelectContent("/Select_search_history");
            this.mTvSearchContent.setText(textHolder.value);
        }
    }

    public boolean isKeyboardExpanded() {
        return this.keyboardExpanded;
    }

    /**
     * Ignored while a program page is loading. Otherwise the page is pre-incremented and requested
     * with a limit of 100; for example, programPage 0 leads to a request for page 1.
     */
    public void loadMorePrograms() {
        if (programLoadingMore) return;
        programLoadingMore = true;
        ++this.programPage;
        this.loadPrograms(this.programPage, 100);
    }

    /**
     * Same guard and pre-increment as loadMorePrograms, applied to the video row and videoPage.
     */
    public void loadMoreVideos() {
        if (videoLoadingMore) return;
        videoLoadingMore = true;
        ++this.videoPage;
        this.loadVideos(this.videoPage, 100);
    }

    /**
     * Rebuilds the chip strip from at most the first six history entries; for example, nine
     * entries give six chips. Nothing changes when history is null or empty, and any exception
     * during the rebuild is swallowed.
     */
    public void showSearchHistory() {
        int child;
        try {
            if (historyList != null && this.historyList.size() > 0) {
                int size = this.historyList.size() > 6 ? 6 : this.historyList.size();
                mLlHistorySearch.removeAllViews();
                // Base spacing of 5 dp in pixels. Each chip gets 5 dp on the left, half of that
                // (integer pixels) at top and bottom, and 10 dp on the right.
                child = AppUtils2.dpToPx((int) 5.0F);

                for (int i = 0; i < size; ++i) {
                    View view = LayoutInflater.from(this.getContext()).inflate(R.layout.search_history_item, this.mLlHistorySearch, false);
                    view.setFocusable(true);
                    view.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                        @Override
                        public void onFocusChange(View view, boolean hasFocus) {
                            if (hasFocus) {
                                // A focused chip gets the key focus background and, on API 21 and
                                // above, an elevation of 10. Losing focus clears both, since
                                // setElevation exists only from API 21.
                                ViewCompat.setBackground(view, ContextCompat.getDrawable(view.getContext(), R.drawable.focus_key_background));
                                if (Build.VERSION.SDK_INT >= 21) {
                                    view.setElevation(10.0F);
                                }
                            } else {
                                ViewCompat.setBackground(view, (Drawable) null);
                                if (Build.VERSION.SDK_INT >= 21) {
                                    view.setElevation(0.0F);
                                }
                            }
                        }
                    });
                    // Chip ids run from 20 to at most 25. handleKey passes these ids to
                    // setNextFocusLeftId and setNextFocusRightId to move between neighbouring
                    // chips.
                    view.setId(20 + i);

                    TextView historyText = view.findViewById(R.id.tv_history);
                    String history = historyList.get(i);
                    historyText.setText(history);

                    LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) view.getLayoutParams();
                    if (params != null) {
                        params.setMargins(child, child / 2, child * 2, child / 2);
                    }

                    // The tag holds the keyword; handleKey's Enter branch reads it back to run the
                    // search.
                    view.setTag(history);
                    mLlHistorySearch.addView(view);
                }

                // The first chip becomes the default target for D-pad Up from the result rows.
                this.focusedHistoryView = mLlHistorySearch.getChildAt(0);
            }
        } catch (Exception ignored) {}
    }

    public void restoreFocus() {
        this.requestInitialFocus();
    }

    /**
     * Registers a fresh listener on SearchHistoryManager on each call. A GET_SEARCH_HISTORY_LIST
     * result carrying a List replaces historyList with a copy. The chip views are then rebuilt
     * through postToMain rather than inside the callback.
     */
    public final void loadSearchHistory() {
        SearchHistoryManager.getInstance().registerListener(new SearchHistoryManager.Listener() {
            @Override
            public void onResult(String key, Object value) {
                if ("GET_SEARCH_HISTORY_LIST".equals(key) && value != null && value instanceof List) {
                    historyList = new ArrayList();
                    historyList.addAll((List) value);
                    postToMain(new Runnable() {
                        @Override
                        public void run() {
                            showSearchHistory();
                        }
                    });
                }
            }
        });
    }

    /**
     * Static entry used by the retry listeners to run fetchSuggestions on a given fragment.
     */
    public static void triggerSuggestions(SearchFragment searchFragment, String keyword) {
        searchFragment.fetchSuggestions(keyword);
    }

    public void setOnExitFocusListener(OnExitFocusListener listener) {
        this.navigationListener = listener;
    }

    /**
     * D-pad router: returning true consumes the key, and false leaves it to the default focus
     * search. Branches are tested in order: the tracked focusedView, the voice button, the history
     * strip, the program row and the video row. Any exception is printed and the key is left
     * unconsumed.
     */
    public boolean handleKey(KeyEvent event) {
        try {
            int viewId;
            // While focusedView holds focus, only Left on one of the listed ids is consumed; every
            // other key falls through to default handling.
            if ((this.focusedView != null) && this.focusedView.hasFocus()) {
                viewId = this.focusedView.getId();
                // Keys on the keyboard's left edge hand focus over to the voice button
                if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_LEFT && (viewId == 100 || viewId == 110 ||
                    viewId == 120 || viewId == 130 ||
                    viewId == 200 || viewId == 210 || viewId == 220 || viewId == 230)) {
                        if (this.mImgVoice != null) this.mImgVoice.requestFocus();
                        return true;
                }
                return false;
            } else if (this.mImgVoice.hasFocus()) {
                // On the voice button, Right returns to focusedView when one is known. Left, Up
                // and Down are consumed so focus cannot leave the button in those directions, and
                // all other keys pass through.
                if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_RIGHT) {
                    if (this.focusedView != null) {
                        this.focusedView.requestFocus();
                        return true;
                    }
                    return false;
                }
                return (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_LEFT) ||
                    (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_UP) || (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_DOWN);
            } else {
                int index;
                if (this.mLlHistorySearch.hasFocus()) {
                    // Focus on a chip also updates focusedHistoryView and lastFocusedView, so
                    // later Up presses and focus restores return to this chip.
                    this.focusedHistoryView = this.mLlHistorySearch.getFocusedChild();
                    this.lastFocusedView = this.focusedHistoryView;
                    index = this.mLlHistorySearch.indexOfChild(this.focusedHistoryView);

                    if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_LEFT) {
                        if (index == 0) {
                            // Left on the first entry is passed to the navigator.
                            if (this.navigationListener != null)
                                this.navigationListener.onExitFocus(this.focusedHistoryView);
                            return true;
                        }

                        // Returning false after naming the left neighbour lets the system move
                        // focus there. For example, the chip at index 2 (id 22) points Left at id
                        // 21.
                        this.focusedHistoryView.setNextFocusLeftId(this.mLlHistorySearch.getChildAt(index - 1).getId());
                        return false;
                    } else if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_RIGHT) {
                        // Right on the last chip is consumed, so focus stays on it.
                        if (index == this.mLlHistorySearch.getChildCount() - 1) return true;

                        this.focusedHistoryView.setNextFocusRightId(this.mLlHistorySearch.getChildAt(index + 1).getId());
                        return false;
                    } else if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_DOWN) {
                        // Down goes to the first visible row, programs before videos. With no
                        // visible row it goes to the keyboard's default key after expanding the
                        // keyboard, and the key is always consumed.
                        if (this.programList != null && (this.programList.getVisibility() == View.VISIBLE)) {
                            this.programList.focusSelection();
                        } else if (this.videoList != null && this.videoList.getVisibility() == View.VISIBLE) {
                            this.videoList.focusSelection();
                        } else {
                            if (!this.keyboardExpanded) {
                                this.toggleKeyboard(false);
                            }

                            if (this.mZKeyBoardView.getDefaultFocusedKey() != null) {
                                this.mZKeyBoardView.getDefaultFocusedKey().requestFocus();
                            }
                        }
                        return true;
                    } else if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_UP) {
                        // Up from the chips always goes to the keyboard's default key, expanding
                        // the keyboard if it is collapsed.
                        if (!this.keyboardExpanded) {
                            this.toggleKeyboard(false);
                        }

                        if (this.mZKeyBoardView.getDefaultFocusedKey() != null) {
                            this.mZKeyBoardView.getDefaultFocusedKey().requestFocus();
                        }
                        return true;
                    } else if (((event.getKeyCode() == KeyEvent.KEYCODE_ENTER) ||
                            (event.getKeyCode() == KeyEvent.KEYCODE_NUMPAD_ENTER) ||
                            (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_CENTER)) &&
                            (this.focusedHistoryView != null) && (this.focusedHistoryView.getTag() instanceof String)) {
                        // Enter-type keys on a chip run its stored keyword: they update history,
                        // request suggestions and set the keyboard's own keyword.
                        String keyword = this.focusedHistoryView.getTag().toString();
                        this.submitSearch(keyword);
                        this.fetchSuggestions(keyword);

                        this.mZKeyBoardView.setSearchKeyword(keyword);
                        AppUtils2.logSelectContent("/Select_search_history");
                        return true;
                    } else {
                        return false;
                    }
                } else if ((this.programList != null) && this.programList.hasFocus()) {
                    // lastFocusedView follows the focused card, so requestInitialFocus can restore
                    // it.
                    this.lastFocusedView = this.programList.getFocusedChild();
                    if ((event.getKeyCode() == KeyEvent.KEYCODE_DPAD_UP)) {
                        // The selection is saved before leaving the row, so focusSelection can
                        // return to the same card later.
                        this.programList.saveSelection();
                        if (this.focusedHistoryView == null)
                            this.focusedHistoryView = this.mLlHistorySearch.getChildAt(0);

                        if ((this.focusedHistoryView != null))
                            this.focusedHistoryView.requestFocus();
                        return true;
                    } else if ((event.getKeyCode() == KeyEvent.KEYCODE_DPAD_DOWN)) {
                        if ((this.videoList != null) && (this.videoList.getVisibility() == View.VISIBLE)) {
                            this.programList.saveSelection();
                            this.videoList.focusSelection();
                        } else {
                            if (!this.keyboardExpanded) {
                                this.toggleKeyboard(false);
                            }

                            if (this.mZKeyBoardView.getDefaultFocusedKey() != null) {
                                this.mZKeyBoardView.getDefaultFocusedKey().requestFocus();
                            }
                        }
                        return true;
                    } else {
                        // An index of -1 means no card is selected, so the key is left to default
                        // handling.
                        index = this.programList.getSelectedIndex();
                        if (index == -1)
                            return false;
                        else if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_RIGHT) {
                            // Right on the last card is consumed; for example, with 5 items, index
                            // 4 gives 4 + 1 >= 5 and focus stays put.
                            return index + 1 >= this.programList.getAdapter().getItemCount();
                        } else if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_LEFT) {
                            // Left on the first card (index 0) hands focus to navigationListener
                            // and is consumed even when no listener is set.
                            if (index - 1 < 0) {
                                if ((this.navigationListener != null)) {
                                    this.navigationListener.onExitFocus(this.programList);
                                }
                                return true;
                            } else return false;
                        } else return false;
                    }
                } else if ((this.videoList != null) && this.videoList.hasFocus()) {
                    this.lastFocusedView = this.videoList.getFocusedChild();
                    if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_UP) {
                        this.videoList.saveSelection();
                        // Up from the video row prefers a visible program row. Otherwise it goes
                        // to the current history chip, or the first chip when none is remembered.
                        if ((this.programList != null) && (this.programList.getVisibility() == View.VISIBLE)) {
                            this.programList.focusSelection();
                        } else {
                            if (this.focusedHistoryView == null)
                                this.focusedHistoryView = this.mLlHistorySearch.getChildAt(0);

                            if ((this.focusedHistoryView != null))
                                this.focusedHistoryView.requestFocus();
                        }
                        return true;
                    } else if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_DOWN) {
                        // Down from the video row goes to the keyboard's default key, expanding
                        // the keyboard first.
                        if (!this.keyboardExpanded) {
                            this.toggleKeyboard(false);
                        }

                        if (this.mZKeyBoardView.getDefaultFocusedKey() != null) {
                            this.mZKeyBoardView.getDefaultFocusedKey().requestFocus();
                        }
                        return true;
                    } else {
                        // Same edge rules as the program row: Right on the last card is consumed,
                        // and Left on the first card exits through navigationListener.
                        index = this.videoList.getSelectedIndex();
                        if (index == -1)
                            return false;
                        else if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_RIGHT) {
                            return index + 1 >= this.videoList.getAdapter().getItemCount();
                        } else if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_LEFT) {
                            if (index - 1 < 0) {
                                if (this.navigationListener != null) {
                                    this.navigationListener.onExitFocus(this.videoList);
                                }
                                return true;
                            } else return false;
                        } else return false;
                    }
                } else return false;
            }
        } catch (Exception exception) {
            exception.printStackTrace();
            return false;
        }
    }

    /**
     * Shows suggestion video results in the video row, creating the row on first use; a null or
     * empty list only hides an existing row. Each SearchItem becomes a Video that stores the
     * item's title as its id, plus its url and label. A view-more placeholder is always appended
     * after them.
     */
    public final void showVideoResults(ArrayList results) {
        if (results != null && !results.isEmpty()) {
            ArrayList<CategoryItem2> subCateVideos = new ArrayList();
            Iterator inter = results.iterator();

            CategoryItem2 viewMore;
            while (inter.hasNext()) {
                SearchItem searchItem = (SearchItem) inter.next();
                viewMore = new Video();
                viewMore.setId(searchItem.title);
                viewMore.setUrl(searchItem.url);
                viewMore.setLabel(searchItem.label);
                subCateVideos.add(viewMore);
            }

            viewMore = new Video();
            viewMore.setTitle("@VIEW_MORE_ID@");
            subCateVideos.add(viewMore);
            // Visibility is set here only on a row that already exists; a row inflated below is
            // added as it comes from the layout.
            if (videoList != null) {
                videoList.setVisibility(View.VISIBLE);
            }

            if (videoAdapter == null) {
                View sub = LayoutInflater.from(getActivity()).inflate(R.layout.videobox_home_item, null);
                TextView tvTitle = sub.findViewById(R.id.tvTitle);
                tvTitle.setVisibility(View.GONE);
                videoList = sub.findViewById(R.id.rvPanel);
                // MATCH_PARENT width and WRAP_CONTENT height, given as -1 and -2.
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(-1, -2);
                videoList.setClipToPadding(false);
                videoList.setLayoutParams(params);
                videoList.setPadding(0, 0, 0, AppUtils2.dpToPx(15));
                videoList.setHasFixedSize(true);
                videoList.setFocusable(true);
                videoList.setItemAnimator(null);
                int k = this.getResources().getDimensionPixelSize(R.dimen.card_padding);
                // Item spacing is twice the card_padding dimension (k << 1); for example, 8 px
                // becomes 16 px.
                videoList.addItemDecoration(new HomeFragment.SpacingDecoration(k << 1));
                videoAdapter = new VideoAdapter(this.getContext());
                videoAdapter.hasViewMore = true;
                videoAdapter.items = subCateVideos;
                videoAdapter.clickListener = new SearchResultClickListener(this);
                videoList.setAdapter(videoAdapter);
                // The video row is appended at the end of mainList, while showProgramResults
                // inserts its row at index 0, so programs sit above videos.
                mainList.addView(sub);
            } else {
                videoAdapter.items = subCateVideos;
                videoAdapter.notifyDataSetChanged();
            }

            // The row's parent gets 20 dp of top padding when no program row is visible above it,
            // and none when one is.
            ViewGroup programContainer = (ViewGroup) videoList.getParent();
            if (programList == null || programList.getVisibility() == View.GONE) {
                if (programContainer != null) {
                    programContainer.setPadding(programContainer.getPaddingLeft(), AppUtils2.dpToPx(20), programContainer.getPaddingRight(), programContainer.getPaddingBottom());
                }
            } else if (programContainer != null) {
                programContainer.setPadding(programContainer.getPaddingLeft(), 0, programContainer.getPaddingRight(), programContainer.getPaddingBottom());
            }
        } else if (videoList != null) {
            videoList.setVisibility(View.GONE);
        }
    }

    /**
     * Empty hook called from onCreateView after binding and before history loads.
     */
    public void initViews() {}

    @Override
    public void onGranted(String type) {
        // Only the audio permission triggers voice search, which starts after a 300 ms delay.
        if (TextUtils.equals(type, "android.permission.RECORD_AUDIO")) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    startVoiceSearchFor(SearchFragment.this);
                }
            }, 300);
        }
    }

    /**
     * Passing true slides the keyboard container down to a bottom margin of -190 dp at half alpha;
     * passing false reverses it to margin 0 at full alpha. keyboardExpanded changes at once,
     * before the 300 ms animation ends.
     */
    public void toggleKeyboard(boolean collapse) {
        if (collapse) {
            mKeyboardContainer.startAnimation(createSlideAnimation(mKeyboardContainer, 0, -190, true));
            keyboardExpanded = false;
        } else {
            mKeyboardContainer.startAnimation(createSlideAnimation(mKeyboardContainer, -190, 0, false));
            keyboardExpanded = true;
        }
    }

    /**
     * Builds a 300 ms slide plus fade between two bottom margins given in dp. The shift is fromDp
     * - toDp converted to pixels: collapsing from 0 to -190 gives +190 dp and moves the view down,
     * while expanding from -190 to 0 gives -190 dp and moves it up. At the end, the final alpha
     * and margin are applied, so the layout keeps the position the animation showed.
     */
    public final Animation createSlideAnimation(final View view, final int fromDp, final int toDp, final boolean toTransparent) {
        int dp = fromDp - toDp;
        TranslateAnimation slideAnimation = new TranslateAnimation(0.0F, 0.0F, 0.0F, (float) AppUtils2.dpToPx(dp));
        float fromAlpha = toTransparent ? 1.0F : 0.5F;
        float toAlpha = toTransparent ? 0.5F : 1.0F;
        AlphaAnimation alphaAnimation = new AlphaAnimation(fromAlpha, toAlpha);
        // shareInterpolator is true, and the duration set on the AnimationSet applies to both
        // child animations.
        AnimationSet animationSet = new AnimationSet(true);
        animationSet.addAnimation(slideAnimation);
        animationSet.addAnimation(alphaAnimation);
        animationSet.setDuration(300L);
        slideAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationEnd(Animation animation) {
                // Clearing the animation before setting the margin keeps the view from being
                // offset twice.
                view.clearAnimation();
                view.setAlpha(toTransparent ? 0.5F : 1.0F);
                SearchFragment.setBottomMarginOf(SearchFragment.this, view, toDp);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {}

            @Override
            public void onAnimationStart(Animation animation) {}
        });
        return animationSet;
    }

    public final void setBottomMargin(View view, int dpMargin) {
        // Expects FrameLayout.LayoutParams on the view; the dp value is converted to pixels and a
        // new layout pass is requested.
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) view.getLayoutParams();
        params.bottomMargin = AppUtils2.dpToPx(dpMargin);
        view.requestLayout();
    }

    /**
     * Static bridge used by the delayed runnable in onGranted.
     */
    public static void startVoiceSearchFor(SearchFragment searchFragment) {
        searchFragment.startVoiceSearch();
    }

    /**
     * Splits suggestion items into program and video lists by type and drops every other type. For
     * example, types [PROGRAM, VIDEO, OTHER] give one program and one video. It then shows or
     * hides each row and collapses the keyboard if it is expanded.
     */
    public final void showSearchResults(List<SearchItem> resultList, String query) {
        final ArrayList<SearchItem> programs = new ArrayList();
        final ArrayList<SearchItem> videos = new ArrayList();
        for(int i = 0; i < resultList.size(); ++i) {
            SearchItem item = resultList.get(i);
            if (!item.type.equals(SearchItem.ItemType.OTHER) &&
                    item.type.equals(SearchItem.ItemType.PROGRAM)) {
                programs.add(item);
            }
            if (!item.type.equals(SearchItem.ItemType.OTHER) &&
                    item.type.equals(SearchItem.ItemType.VIDEO)) {
                videos.add(item);
            }
        }

        if (programs.size() > 0) {
            this.showProgramResults(programs);
        } else if (this.programList != null) {
            this.programList.setVisibility(View.GONE);
        }

        if (videos.size() > 0) {
            this.showVideoResults(videos);
        } else if (this.videoList != null) {
            this.videoList.setVisibility(View.GONE);
        }

        if (keyboardExpanded) {
            toggleKeyboard(true);
        }
        // Focus is requested 500 ms later. The lists captured here decide which row gets it: the
        // first program card, or the first video card when there are no programs.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (programs.size() > 0 && (programList != null)) {
                    programList.focusPosition(0);
                } else if (videos.size() > 0 && (videoList != null)) {
                    videoList.focusPosition(0);
                }
            }
        }, 500);
    }

    /**
     * Program counterpart of showVideoResults. Each SearchItem becomes a QualityInfo that stores
     * the title as its id, plus its url and label, followed by a trailing view-more placeholder.
     * On first use, the row is inserted at index 0 of mainList when it already has children,
     * placing it above an existing video row.
     */
    public final void showProgramResults(ArrayList results) {
        if (results != null && !results.isEmpty()) {
            ArrayList<CategoryItem2> programResults = new ArrayList();
            Iterator iterator = results.iterator();

            CategoryItem2 viewMore;
            while(iterator.hasNext()) {
                SearchItem searchItem = (SearchItem) iterator.next();
                viewMore = new QualityInfo();
                viewMore.id = searchItem.title;
                viewMore.url = searchItem.url;
                viewMore.label = searchItem.label;
                programResults.add(viewMore);
            }

            viewMore = new QualityInfo();
            viewMore.title = "@VIEW_MORE_ID@";
            programResults.add(viewMore);
            if (programList != null) {
                programList.setVisibility(View.VISIBLE);
            }

            if (programAdapter == null) {
                View itemView = LayoutInflater.from(getActivity()).inflate(R.layout.programbox_home_item, null);
                TextView tvTitle = itemView.findViewById(R.id.tvTitle);
                tvTitle.setVisibility(View.GONE);
                programList = itemView.findViewById(R.id.rvPanel);
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(-1, -2);
                programList.setLayoutParams(params);
                programList.setPadding(0, 0, 0, AppUtils2.dpToPx(15));
                programList.setClipToPadding(false);
                programList.setHasFixedSize(true);
                programList.setFocusable(true);
                programList.setItemAnimator(null);
                int k = this.getResources().getDimensionPixelSize(R.dimen.card_padding);
                programList.addItemDecoration(new HomeFragment.SpacingDecoration(k << 1));
                programAdapter = new ProgramAdapter(this.getContext());
                programAdapter.items = programResults;
                programAdapter.clickListener = new ProgramClickListener(this);
                programList.setAdapter(programAdapter);
                if (mainList.getChildCount() > 0) {
                    mainList.addView(itemView, 0);
                } else {
                    mainList.addView(itemView);
                }
            } else {
                programAdapter.items = programResults;
                programAdapter.notifyDataSetChanged();
            }
        } else if (programList != null) {
            programList.setVisibility(View.GONE);
        }
    }

    /**
     * Fetches one page of programs for currentKeyword and appends it to the program row; nothing
     * is applied while programAdapter does not exist.
     */
    public void loadPrograms(int page, int limit) {
        this.showLoading();
        this.subscribe(ApiClient.instance.searchPrograms(this.currentKeyword, page, limit), new Callback() {
            @Override
            public void onCompleted() {
                dismissLoading();
            }

            @Override
            public void onError(Throwable e) {
                e.printStackTrace();
                handleError(e);
                // Rolls programPage back to the page before the failed one, so the next
                // loadMorePrograms retries it.
                programPage = page - 1;
                programLoadingMore = false;
            }

            @Override
            public void onNext(Object resp) {
                programLoadingMore = false;
                ProgramListResponse response = (ProgramListResponse) resp;
                boolean hasNextPage = response.hasMore;
                List<QualityInfo> programs = response.items;
                // The placeholder is appended whenever more pages exist and the list is non-null,
                // even when that list is empty.
                if (hasNextPage && programs != null) {
                    QualityInfo program = new QualityInfo();
                    program.title = "@VIEW_MORE_ID@";
                    programs.add(program);
                }

                if (programAdapter != null) {
                    // Drop the previous "view more" placeholder before appending the next page
                    ArrayList items = programAdapter.items;
                    // Removes the last item, expected to be the previous placeholder, before the
                    // new page is appended.
                    items.remove(items.size() - 1);
                    if (programs != null && !programs.isEmpty()) {
                        programAdapter.items.addAll(programs);
                    } else {
                        AppUtils2.showWarningToastMessage(getContext(), "Chương trình đang được cập nhật");
                    }

                    // Same listener, save and notify order as in loadVideos, so the selection is
                    // recorded before the rows are rebound.
                    programList.addOnLayoutChangeListener(new ProgramLayoutChangeListener(this));
                    programList.saveSelection();
                    programAdapter.notifyDataSetChanged();
                }
            }
        });
    }

    /**
     * handleKey calls onExitFocus when Left leaves the left edge of the search content.
     */
    public interface OnExitFocusListener { void onExitFocus(View view); }
}
