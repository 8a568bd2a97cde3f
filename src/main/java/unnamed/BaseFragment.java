package unnamed;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

import butterknife.ButterKnife;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Base for the main screen's content fragments: inflates getLayoutId() and binds it (subclasses
 * that inflate in their own onCreateView set rootView themselves), shows loading / content / error
 * states in rootView, listens to global focus changes while the view exists, and runs API calls
 * like BaseActivity.subscribe.
 */
public class BaseFragment extends Fragment implements ViewTreeObserver.OnGlobalFocusChangeListener {
    public View rootView;
    public List<Subscription> subscriptions;
    public boolean busy;

    /** Result callback of subscribe(); an inner class so it can reach the fragment. */
    public abstract class Callback extends Subscriber<Object> {
    }

    public int getLayoutId() {
        return 0;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (rootView == null && getLayoutId() != 0) {
            rootView = inflater.inflate(getLayoutId(), container, false);
            ButterKnife.bind(this, rootView);
        }
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        view.getViewTreeObserver().addOnGlobalFocusChangeListener(this);
    }

    @Override
    public void onDestroyView() {
        if (rootView != null) {
            rootView.getViewTreeObserver().removeOnGlobalFocusChangeListener(this);
        }
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (subscriptions != null) {
            for (Subscription s : subscriptions) {
                if (!s.isUnsubscribed()) s.unsubscribe();
            }
            subscriptions = null;
        }
    }

    @Override
    public void onGlobalFocusChanged(View oldFocus, View newFocus) {
    }

    /** Work runs on a new thread and results arrive on the main thread while the fragment lives. */
    public <T> void subscribe(Observable<T> observable, final Subscriber<? super T> callback) {
        if (observable == null) return;
        if (subscriptions == null) {
            subscriptions = new ArrayList<>();
        }
        busy = true;
        subscriptions.add(observable.subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnTerminate(new rx.functions.Action0() {
                    @Override
                    public void call() {
                        busy = false;
                    }
                })
                .subscribe(callback));
    }

    /** True while a request started by subscribe() has not finished. */
    public boolean isBusy() {
        return busy;
    }

    public void showLoading() {
        if (rootView != null) AppUtils2.setLoadingVisible(rootView, true);
    }

    public void dismissLoading() {
        if (rootView != null) AppUtils2.setLoadingVisible(rootView, false);
    }

    /** Hides the loading and the error view. */
    public void showContent() {
        if (rootView != null) {
            AppUtils2.setLoadingVisible(rootView, false);
            AppUtils2.showErrorMessage(rootView, false, null);
        }
    }

    /** Like BaseActivity.showErrorView, an expired session goes to the activity's handleInvalidSession. */
    public void showErrorView(Throwable throwable) {
        if (rootView != null) AppUtils2.showErrorMessage(rootView, true, throwable.getMessage());
        if (throwable instanceof SessionExpiredException && getActivity() instanceof BaseActivity) {
            ((BaseActivity) getActivity()).handleInvalidSession();
        }
    }

    public void handleError(Throwable throwable) {
        if (getActivity() instanceof BaseActivity) {
            ((BaseActivity) getActivity()).handleError(throwable);
        }
    }

    /** True when the error view (with its retry button) is shown. */
    public boolean isReady() {
        return AppUtils2.hasErrorView(rootView);
    }

    public boolean isAttached() {
        return isAdded() && getActivity() != null && !getActivity().isFinishing();
    }

    public boolean isViewInRoot(View view) {
        return view != null && rootView != null && rootView.findViewById(view.getId()) != null;
    }

    /** Focus is on an item of a horizontal row (its parent is a TvRecyclerView) inside this root. */
    public boolean isFocusOnRow() {
        View v = getActivity() == null ? null : getActivity().getCurrentFocus();
        return v != null && v.getParent() instanceof com.ralravel.tv.smartv.widget.TvRecyclerView
                && isViewInRoot((View) v.getParent());
    }

    /** The row whose item holds focus, so focus can come back to it. */
    public View getLastFocusedView() {
        View v = getActivity() == null ? null : getActivity().getCurrentFocus();
        return v != null && v.getParent() instanceof View ? (View) v.getParent() : v;
    }

    public boolean isRootFocused() {
        return rootView != null && rootView.hasFocus();
    }

    public boolean isContentFocused() {
        return isRootFocused();
    }

    public void runOnUiThread(Runnable runnable) {
        if (getActivity() != null) getActivity().runOnUiThread(runnable);
    }

    public void postToMain(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }
}
