/*
 * Shows an animated splash logo, then after a one-second delay makes sure an app config is
 * available, loads the genre list, and hands off to MainActivity. The config step fetches from the
 * API only when ZingTvApplication holds none, and falls back to ZingTvApplication.loadAppConfig
 * when the response is null or the call fails. Every config path ends in loadGenres. loadGenres
 * uses a cached JSON genre list when it is fresh enough, and otherwise calls the API in
 * fetchGenres before openMain runs. The flags animationStarted, genreRequested and mainStarted
 * make each stage run at most once per instance, because onStart can repeat and several callbacks
 * can reach the same method.
 */
package com.ralravel.tv.smartv.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;

import com.ralravel.tv.androidtv2.R;
import com.ralravel.tv.smartv.application.ZingTvApplication;

import unnamed.ApiClient;
import unnamed.AppUtils2;
import unnamed.ContextAwareOperator;
import unnamed.AppConfig;
import unnamed.BaseActivity;
import unnamed.CategoryList;
import unnamed.CategoryListResponse;
import unnamed.NoOpHolder;
import unnamed.CrashReporter;

public class SplashActivity extends BaseActivity {

    @BindView(R.id.img_logo)
    ImageView imvLogo;
    /**
     * onStart runs every time the activity returns to the foreground, so this flag stops the
     * animation and the delayed config chain from being queued again.
     */
    boolean animationStarted = false;
    /**
     * openMain can be reached from loadGenres and from either fetchGenres callback, so this flag
     * keeps MainActivity from being started twice.
     */
    boolean mainStarted = false;
    /**
     * Set on the first call to loadGenres, so the cache check and API fetch happen only once.
     */
    boolean genreRequested = false;
    /**
     * Static, so it is shared by all instances; it is set in onCreate and never cleared in this
     * class.
     */
    public static boolean initialized;
    private NoOpHolder loader;

    @Override
    public final int getLayoutResId() {
        return R.layout.act_splash;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        loader = new NoOpHolder();
        initialized = true;
    }

    @Override
    public void onStart() {
        super.onStart();
        if (!animationStarted) {
            animationStarted = true;
            // The logo starts 15 px left of its place and slides to 15 px right over 500 ms (30 px
            // in all) while fading to full opacity.
            imvLogo.setTranslationX(-15);
            imvLogo.setVisibility(View.VISIBLE);
            final SplashActivity activity = this;
            imvLogo.animate()
                    .setDuration(500)
                    .translationX(15)
                    .alpha(1)
            ;
            // The 1000 ms delay lets the 500 ms logo animation finish before network work starts;
            // the Handler posts to the looper of the thread calling onStart.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    // A config already held by the application skips the fetch and goes straight
                    // to the genres.
                    if (ZingTvApplication.appConfig == null) {
                        ApiClient client = ApiClient.instance;
                        activity.subscribe(client.getApi().getAppInfo().compose(new ContextAwareOperator<AppConfig>(client.context)), new ResultSubscriber<AppConfig>() {
                            @Override
                            public void onNext(AppConfig response) {
                                super.onNext(response);
                                // The flag is cleared just before the call inside the try. If
                                // loadGenres itself throws, it is not called a second time. If
                                // saveAppConfig throws, the flag is still true, so the call below
                                // still runs.
                                boolean needUnSubscribe = true;
                                try {
                                    if (response != null) {
                                        ZingTvApplication.saveAppConfig(response);
                                        needUnSubscribe = false;
                                        activity.loadGenres();
                                    } else {
                                        // A null response is not saved; the application's
                                        // loadAppConfig copy is used instead and loadGenres still
                                        // follows through the flag below.
                                        ZingTvApplication.loadAppConfig();
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    CrashReporter.logException(e);
                                }
                                if (needUnSubscribe) {
                                    activity.loadGenres();
                                }
                            }

                            @Override
                            public void onCompleted() {
                                super.onCompleted();
                            }

                            @Override
                            public void onError(Throwable e) {
                                super.onError(e);
                                // A failed request takes the same fallback as a null response, so
                                // startup never stops at the config step.
                                ZingTvApplication.loadAppConfig();
                                activity.loadGenres();
                            }
                        });
                    } else {
                        activity.loadGenres();
                    }
                }
            }, 1000);
        }
    }

    /**
     * Loads the genres and then opens the main screen. Once genreRequested
     * is set, later calls go straight to openMain.
     */
    final void loadGenres() {
        // load the cached genre list
        if (!genreRequested) {
            genreRequested = true;
            // The cached genre list is stored as JSON under GENRE_GRID_CACHED; a parse failure is
            // caught and treated as no cache.
            String genrePref = AppUtils2.getStringPref(this, "GENRE_GRID_CACHED");
            CategoryList genreCache = null;
            try {
                if (!TextUtils.isEmpty(genrePref)) {
                    genreCache = AppUtils2.fromJsonSafe(genrePref, CategoryList.class);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // A missing, unparsable or empty cache leaves nothing to show, so the API must be
            // asked before opening main.
            if (genreCache == null || genreCache.items == null || genreCache.items.isEmpty()) {
                //request API
                fetchGenres();
                return;
            } else {
                // The cache is applied at once, so the categories are set even if the later
                // refresh fails.
                ZingTvApplication.categories = genreCache.items;
                long lastRequest = AppUtils2.getLongPref(this, "renew_cate");
                long now = System.currentTimeMillis();
                // 21600000 ms = 6 hours
                if (!(lastRequest > 0 && (now - lastRequest) >= 21600000L)) { // không phải cập nhật lại
                    openMain();
                    return;
                }
                fetchGenres();
                return;
            }

        }
        // Reached only on repeat calls after genreRequested is set.
        openMain();
    }

    /**
     * onNext replaces the categories only for a non-null response, so an error keeps whatever
     * cached list was applied; main opens after either completion or error.
     */
    private void fetchGenres() {
        subscribe(ApiClient.instance.fetchGenres(), new ResultSubscriber<CategoryListResponse>() {
            @Override
            public void onNext(CategoryListResponse response) {
                super.onNext(response);
                if (response != null) {
                    ZingTvApplication.categories = response.items;
                }
            }

            @Override
            public void onCompleted() {
                super.onCompleted();
                openMain();
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                openMain();
            }
        });
    }

    /**
     * Ends the splash: finish removes it from the back stack, and the transition gives no enter
     * animation with a fade-out on exit.
     */
    final void openMain() {
        if (!mainStarted) {
            mainStarted = true;
            Intent intent = new Intent(this, MainActivity.class);
            startActivity(intent);
            finish();
            overridePendingTransition(0, R.anim.fade_out_exit);
        }
    }
}
