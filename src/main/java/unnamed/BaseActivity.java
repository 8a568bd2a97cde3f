/*
 * Base activity that the app's screens extend, sharing startup, lifecycle tracking, loading and
 * error display, and Rx subscription cleanup. onCreate sends any screen opened before
 * SplashActivity.initialized is true to the splash screen; otherwise it inflates the layout from
 * getLayoutResId, binds views, sets up the toolbar and creates the loading and error dialogs. The
 * static activeActivityCount and wasStopped fields are shared by all screens: onStart and onStop
 * keep the count, and the next onResume chooses onReturnToForeground or onResumeNormal.
 * Observables passed to subscribe are tracked and released by unsubscribeAll in onDestroy.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.Spanned;
import android.text.SpannedString;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import butterknife.ButterKnife;

import com.ralravel.tv.androidtv2.R;
import com.ralravel.tv.smartv.activity.LoginActivity;
import com.ralravel.tv.smartv.activity.SplashActivity;
import com.ralravel.tv.smartv.application.ZingTvApplication;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class BaseActivity extends AppCompatActivity {

	/**
	 * Static, so it is shared by all screens. Only one session-expired dialog can be open at a
	 * time, and the flag is cleared when that dialog's confirm listener runs.
	 */
	public static boolean sessionErrorShown;
	/**
	 * Set by onStop when the started count reaches zero, and cleared by the next onResume, which
	 * then calls onReturnToForeground once.
	 */
	public static boolean wasStopped;

	// Number of started activities; reaching zero means the app went to the background.
	public static int activeActivityCount;
	/**
	 * Looked up by R.id.mainLayout in onCreate, and null if the layout has no such view. The
	 * inline message and loading helpers draw into it.
	 */
	public ViewGroup mainLayout;
	/**
	 * Created in onCreate only when the screen is not sent to the splash screen, which is why
	 * showLoading and dismissLoading check it for null.
	 */
	public ProgressDialogFragment loadingDialog;
	public ErrorDialogFragment errorDialog;
	public ActionBar actionBar;
	public Toolbar toolbar;
	/**
	 * Created on the first subscribe call and set back to null by unsubscribeAll, so a later
	 * subscribe starts a new list.
	 */
	public List<Subscription> subscriptions;

	/**
	 * An inner (non-static) class, so each subscriber keeps a reference to its activity.
	 * Subscribers of this type are what subscribe accepts.
	 */
	public abstract class ResultSubscriber<T> extends RxSubscriber<T> {
	}

	/**
	 * Builds a new dialog on each call and replaces errorDialog. When finishOnClose is true, the
	 * dialog is made non-closable and the activity finishes once the dismiss listener reports
	 * false for polled.
	 */
	public void showErrorDialog(final boolean finishOnClose, final String message2, final View.OnClickListener retryListener,
								   boolean showRetry) {
		errorDialog = new ErrorDialogFragment();
		errorDialog.setClosable(!finishOnClose);
		errorDialog.setMessage(message2);
		errorDialog.setRetryListener(retryListener);
		errorDialog.setShowRetry(showRetry);
		errorDialog.setDismissListener(new EventListener2() {

			@Override
			public void onEvent(String tag, boolean polled, Object arg) {
				if (!polled && finishOnClose) {
					finish();
				}
			}
		});
		if (!errorDialog.isAdded()) {
			errorDialog.show(getSupportFragmentManager(), ErrorDialogFragment.class.getSimpleName());
		}
	}

	public void onErrorShown() {
	}

	/**
	 * LocalizedException text from toString goes to a toast, and a SessionExpiredException also
	 * starts the invalid-session flow. Any other Exception toasts getMessage. Throwables that are
	 * not Exceptions are ignored.
	 */
	public void handleError(Throwable throwable) {
		if (throwable instanceof LocalizedException) {
			AppUtils2.showInfoToast(getActivityContext(), throwable.toString());
			if (throwable instanceof SessionExpiredException) {
				handleInvalidSession();
			}
		} else if (throwable instanceof Exception) {
			AppUtils2.showInfoToast(getActivityContext(), throwable.getMessage());
		}
	}

	public Context getActivityContext() {
		return this;
	}

	public Context getAppContext() {
		return ZingTvApplication.getAppContext();
	}

	/**
	 * Logs to analytics on every call but shows the dialog only when none is already open.
	 */
	public void handleInvalidSession() {
		AnalyticsTracker.getInstance().logInvalidSession(this);
		AnalyticsTracker.getInstance().trackEvent("Error", "invalid session", "");
		if (!sessionErrorShown) {
			sessionErrorShown = true;
			String msg = getString(R.string.error_invalid_session);
			String positiveText = getString(R.string.login);
			String negativeText = getString(R.string.close);

			ConfirmDialogFragment2 confirmDialog = new ConfirmDialogFragment2();
			confirmDialog.extras = null;
			confirmDialog.message = msg;
			confirmDialog.title = null;
			confirmDialog.negativeText = negativeText;
			confirmDialog.positiveText = positiveText;
			confirmDialog.hideNegative = false;
			confirmDialog.cancelable = true;
			confirmDialog.focusPositive = true;
			confirmDialog.setConfirmListener(new EventListener2() {

				@Override
				public void onEvent(String tag, boolean polled, Object arg) {
					sessionErrorShown = false;
					if (polled) {
						Intent intent = new Intent(BaseActivity.this, LoginActivity.class);
						startActivity(intent);
					}
				}
			});
			confirmDialog.show(getSupportFragmentManager(), ConfirmDialogFragment2.class.getSimpleName());
		}
		// Runs on every call, even when the dialog was suppressed because one was already showing.
		AppUtils2.clearUserPreferences(this);
	}

	@Override
	public void finalize() throws Throwable {
		super.finalize();
		unsubscribeAll();
	}

	public void hideContentMessage() {
		AppUtils2.showErrorMessage(mainLayout, false, null);
	}

	@Override
	public FragmentManager getSupportFragmentManager() {
		return super.getSupportFragmentManager();
	}

	public void hideContent() {
		AppUtils2.setLoadingVisible(mainLayout, false);
	}

	/**
	 * dismissAllowingStateLoss lets the dismissal go through even after the state has been saved.
	 * Any exception is printed and ignored.
	 */
	public void dismissLoading() {
		try {
			if ((loadingDialog != null) && loadingDialog.isAdded()) {
				loadingDialog.dismissAllowingStateLoss();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Does nothing when the layout has no R.id.toolbar. The up arrow it enables is handled in
	 * onOptionsItemSelected, which finishes the activity.
	 */
	public void setupToolbar() {
		toolbar = (Toolbar) findViewById(R.id.toolbar);
		if (toolbar != null) {
			setSupportActionBar(toolbar);
			actionBar = getSupportActionBar();
			if (actionBar != null) {
				actionBar.setDisplayHomeAsUpEnabled(true);
			}
		}
	}

	public void showContent() {
		AppUtils2.setLoadingVisible(mainLayout, true);
	}

	/**
	 * The isAdded check stops the same fragment from being added twice when loading is requested
	 * again. Any exception from show is printed and ignored.
	 */
	public void showLoading() {
		try {
			if ((loadingDialog != null) && !loadingDialog.isAdded()) {
				loadingDialog.show(getSupportFragmentManager(), ProgressDialogFragment.class.getSimpleName());
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Subclasses override this to supply the layout that onCreate passes to setContentView.
	 */
	public int getLayoutResId() {
		return 0;
	}

	@SuppressWarnings("ConstantConditions")
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// A redirected screen never runs the else branch, so mainLayout, toolbar and both dialogs
		// stay null for it.
		if (!(this instanceof SplashActivity) && !SplashActivity.initialized) {
			final Intent restart = new Intent(this, SplashActivity.class);
			startActivity(restart);
			finish();
		} else {
			setContentView(getLayoutResId());
			// Must come after setContentView, because binding looks up views in the inflated
			// layout.
			ButterKnife.bind(this); // Inject views
			mainLayout = (ViewGroup) findViewById(R.id.mainLayout);
			setupToolbar();
			loadingDialog = new ProgressDialogFragment();
			errorDialog = new ErrorDialogFragment();
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		unsubscribeAll();
	}

	@Override
	public boolean onKeyDown(final int keyCode, final KeyEvent event) {
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int id = item.getItemId();
		if (id == android.R.id.home) {
			this.finish();
			return true;
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onResume() {
		// The try also wraps super.onResume, so an exception thrown by either hook is printed
		// rather than propagated.
		try {
			if (wasStopped) {
				wasStopped = false;
				onReturnToForeground();
			} else {
				onResumeNormal();
			}
			super.onResume();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void onResumeNormal() {
	}

	public void onReturnToForeground() {
	}

	public void onReady() {
	}

	@Override
	public void onStart() {
		super.onStart();
		// For example, when screen A opens screen B, B's onStart raises the count to 2 before A's
		// onStop lowers it to 1, so the count never reaches zero while moving between screens.
		activeActivityCount++;
		Window window = getWindow();
		SharedPreferences sharedPref = getSharedPreferences("zingtv", MODE_PRIVATE);
		// -1 is the default and means no brightness was saved. A saved 0.5, for example, sets this
		// window's screenBrightness to half.
		final float brightnessLevel = sharedPref.getFloat("setting_brightness_level", -1);
		if ((window != null) && (brightnessLevel != -1) && ((window.getAttributes() != null))) {
			WindowManager.LayoutParams layoutParams = window.getAttributes();
			layoutParams.screenBrightness = brightnessLevel;
			window.setAttributes(layoutParams);
		}
	}

	@Override
	public void onStop() {
		super.onStop();
		// Never goes below zero. Only when the last started screen stops does the count reach
		// zero, and wasStopped is then set for the next onResume.
		if (activeActivityCount > 0) {
			activeActivityCount--;
		}
		if (activeActivityCount == 0) {
			wasStopped = true;
		}
	}

	/**
	 * Unsubscribes every live subscription and then drops the list. Called from onDestroy and
	 * finalize.
	 */
	public void unsubscribeAll() {
		try {
			if (subscriptions != null) {
				for (Subscription subscription : subscriptions) {
					if ((subscription != null) && (!subscription.isUnsubscribed())) {
						subscription.unsubscribe();
					}
				}
				subscriptions = null;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Appends message2 only when it is non-empty, so ("Failed", "") shows "Failed" and ("Failed",
	 * " retry") shows "Failed retry".
	 */
	public void showMessage(String message, String message2) {
		AppUtils2.showErrorMessage(mainLayout, true,
				StringUtils.of(message).append(TextUtils.isEmpty(message2) ? "" :
						message2).toString());
	}

	/**
	 * Wraps the text in a SpannedString for showErrorText.
	 */
	public void showSpannedMessage(int i, String message) {
		Spanned messageSpan = new SpannedString(message);
		AppUtils2.showErrorText(mainLayout, true, messageSpan);
	}

	/**
	 * Network and connection LocalizedExceptions get a closable dialog that leaves the screen
	 * open. Other LocalizedExceptions and plain Exceptions finish the activity when the dialog is
	 * dismissed. Throwables that are not Exceptions show nothing.
	 */
	public void showError(Throwable throwable, View.OnClickListener listener,
							 boolean showRetry) {
		if (throwable instanceof LocalizedException) {
			if (throwable instanceof NetworkException || throwable instanceof ConnectionException) {
				showErrorDialog(false, throwable.toString(), listener, showRetry);
			} else {
				showErrorDialog(true, throwable.toString(), listener, showRetry);
			}
		} else if (throwable instanceof Exception) {
			showErrorDialog(true, throwable.toString(), listener, showRetry);
		}
	}

	/**
	 * Unlike showError, the caller chooses finishOnClose for every exception type.
	 */
	public void showThrowable(boolean finishOnClose, Throwable throwable, View.OnClickListener listener,
								 boolean showRetry) {
		if (throwable instanceof LocalizedException) {
			if (throwable instanceof NetworkException || throwable instanceof ConnectionException) {
				showErrorDialog(finishOnClose, throwable.toString(), listener, showRetry);
			} else {
				showErrorDialog(finishOnClose, throwable.toString(), listener, showRetry);
			}
		} else if (throwable instanceof Exception) {
			showErrorDialog(finishOnClose, throwable.toString(), listener, showRetry);
		}
	}

	/**
	 * Shows the error inside mainLayout instead of a dialog. Network and connection errors use
	 * spanned text. EmptyResultException and NoDataException skip onErrorShown. A
	 * SessionExpiredException also starts the invalid-session flow.
	 */
	public void showErrorView(Throwable throwable) {
		if (throwable instanceof LocalizedException) {
			if (throwable instanceof NetworkException || throwable instanceof ConnectionException) {
				onErrorShown();
				showSpannedMessage(R.drawable.empty_nonetwork, throwable.toString());
			} else {
				showMessage(throwable.toString(), "");
				if ((throwable instanceof EmptyResultException) || (throwable instanceof NoDataException)) {
				} else {
					onErrorShown();
					showMessage(throwable.toString(), "");
				}
				if (throwable instanceof SessionExpiredException) {
					handleInvalidSession();
				}
			}
		} else if (throwable instanceof Exception) {
			showMessage(throwable.getMessage(), "");
			onErrorShown();
		}
	}

	/**
	 * The work runs on a new thread for each call, and results are delivered on the main thread.
	 * Each Subscription is stored so that unsubscribeAll can cancel it. Exceptions thrown while
	 * subscribing are discarded.
	 */
	public <T> void subscribe(Observable<T> observable,
								 ResultSubscriber<T> resultSubscriber) {
		try {
			if (subscriptions == null) {
				subscriptions = new ArrayList<>();
			}

			Subscription subscription = observable.subscribeOn(Schedulers.newThread())
					.observeOn(AndroidSchedulers.mainThread())
					.subscribe(resultSubscriber);
			subscriptions.add(subscription);
		} catch (Exception e) {
		}
	}
}
