/*
 * Signs the user in through an OAuth SDK, then resumes whatever sent them to this screen. onCreate
 * reads the target video id, finishes at once if a user is already logged in, and otherwise starts
 * web authentication with oauthListener. A granted code is exchanged with the login API for a
 * session, which is saved and stored in preferences. profileListener is then registered with
 * SessionManager and receives the profile result: it opens the player for a pending video or VIP
 * request, posts UserLoginEvent and returns RESULT_OK. Both an authentication error and a login
 * API error end with finish.
 */
package com.ralravel.tv.smartv.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.ralravel.tv.androidtv2.R;
import com.ralravel.tv.smartv.application.ZingTvApplication;
import com.ralravel.zalo.zalosdk.oauth.LoginVia;
import com.ralravel.zalo.zalosdk.oauth.OAuthCompleteListener;
import com.ralravel.zalo.zalosdk.oauth.OauthResponse;
import com.ralravel.zalo.zalosdk.oauth.ZaloSDK;

import unnamed.AnalyticsTracker;
import unnamed.AppSettings;
import unnamed.AppUtils;
import unnamed.AppUtils2;
import unnamed.BaseActivity;
import unnamed.ContextAwareOperator;
import unnamed.ErrorType;
import org.greenrobot.eventbus.EventBus;
import unnamed.LocalizedException;
import unnamed.SessionManager;
import unnamed.UserLoginEvent;
import unnamed.ApiClient;

public class LoginActivity extends BaseActivity {
    /**
     * Holds "" when the launching intent has no extra_video_id. A non-empty value makes a
     * successful login open the player for that video.
     */
    public String videoId;

    public final OAuthCompleteListener oauthListener = new OAuthCompleteListener() {
        @Override
        public void onAuthenError(int errorCode, String message) {
            hideContent();

            // Only these three codes show a toast, each formatted with the code. Any other code
            // closes the screen without a message.
            if (errorCode == -1111) {
                AppUtils2.showInfoToast(getAppContext(), String.format(getString(R.string.cancel_login), errorCode));
            } else if (errorCode == -201) {
                AppUtils2.showInfoToast(getAppContext(), String.format(getString(R.string.permission_denied), errorCode));
            } else if (errorCode == -1114) {
                AppUtils2.showInfoToast(getAppContext(), String.format(getString(R.string.permission_rejected), errorCode));
            }
            finish();
        }

        @Override
        public void onGetOAuthComplete(OauthResponse oauthResponse) {
            try {
                hideContent();

                // With a null response or an empty code, nothing is requested and the screen stays
                // open.
                if (oauthResponse != null && !TextUtils.isEmpty(oauthResponse.getOauthCode())) {
                    ApiClient apiClient = ApiClient.instance;
                    // The code is exchanged for an AppSettings session, with the second argument
                    // sent empty.
                    subscribe(apiClient.getApi().zaloLogin(
                            oauthResponse.getOauthCode(), "")
                            .compose(new ContextAwareOperator(apiClient.context)), new ResultSubscriber<AppSettings>() {
                        @Override
                        public void onCompleted() {
                        }

                        @Override
                        public void onError(Throwable error) {
                            error.printStackTrace();

                            // A LocalizedException supplies its own code for analytics and the
                            // toast. Any other error is reported with -1.
                            if (error instanceof LocalizedException) {
                                LocalizedException ex = (LocalizedException) error;
                                AnalyticsTracker.sendLoginEvent(ZingTvApplication.getAppContext(), false, ex.errorCode);
                                AppUtils2.showInfoToast(getAppContext(), ex.toString() + "(" + ex.errorCode + ")");
                            } else {
                                AnalyticsTracker.sendLoginEvent(ZingTvApplication.getAppContext(), false, -1);
                            }

                            finish();
                        }

                        @Override
                        public void onNext(AppSettings session) {
                            // The session is saved before the login check below, and that check
                            // decides whether fetchSession runs.
                            SessionManager.getInstance().saveSession(session);
                            AnalyticsTracker.sendLoginEvent(ZingTvApplication.getAppContext(), true, 0);

                            String token = session.session;
                            AppUtils2.putStringPref(ZingTvApplication.getAppContext(), "session_zalo", token);

                            SessionManager sessionManager = SessionManager.getInstance();
                            // profileListener is read here, when the response arrives after
                            // construction, so its declaration after oauthListener does not leave
                            // it null.
                            sessionManager.addCallback(profileListener);

                            if (AppUtils.isUserLoggedIn()) {
                                sessionManager.fetchSession();
                            }
                        }
                    });
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    public final SessionManager.SessionCallback profileListener = new SessionManager.SessionCallback() {
        @Override
        public void onSessionResult(ErrorType errorType, final AppSettings appSettings) {

            try {
                // A null errorType together with null settings matches neither branch, so nothing
                // happens.
                if (errorType == null && appSettings != null) {
                    AppUtils2.showSuccessToast(getActivityContext(), R.string.login_success);
                    String profile = "onLoadProfileDone getFullName" + appSettings.fullName;
                    profile = "onLoadProfileDone getAvatar" + appSettings.avatar;

                    Intent intent = getIntent();
                    // A VIP-gated request reuses the launching intent and its extras, retargeted
                    // at ZPlayerActivity, but only while VIP is active. Otherwise the user gets a
                    // toast, and the login still completes below.
                    if (intent != null && intent.hasExtra("action_open_video_require_vip")) {
                        if (SessionManager.getInstance().isVipActive()) {
                            intent.setClass(LoginActivity.this, ZPlayerActivity.class);
                            startActivity(intent);
                            finish();
                        } else {
                            AppUtils2.showInfoToast(LoginActivity.this, R.string.please_vip_to_view);
                        }
                    } else if (!TextUtils.isEmpty(videoId)) {
                        AppUtils2.startPlayerActivity(LoginActivity.this, false, videoId, -1, new Intent().putExtra("extra_video_id", videoId));
                        finish();
                    }

                    // These steps run on every successful profile after either branch above, so
                    // the caller gets a UserLoginEvent and RESULT_OK.
                    EventBus.getDefault().post(new UserLoginEvent(appSettings));
                    setResult(RESULT_OK);
                    finish();

                } else if (errorType != null) {
                    AnalyticsTracker.getInstance().trackZaloLogin(errorType.code);
                    AppUtils2.showInfoToast(getActivityContext(), String.format(getString(R.string.login_fail), errorType.code));
                }

            } catch (Exception e) {
                e.printStackTrace();
                AppUtils2.showInfoToast(getActivityContext(), R.string.unknow_error);
            }
        }
    };

    @Override
    public void setupToolbar() {
        super.setupToolbar();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        ZaloSDK.Instance.onActivityResult(this, requestCode, resultCode, data);
    }

    @Override
    public int getLayoutResId() {
        return R.layout.act_login;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Intent intent = getIntent();
        if (intent != null) {
            videoId = intent.hasExtra("extra_video_id") ?
                    intent.getStringExtra("extra_video_id") : "";
            String programId = intent.hasExtra("extra_program_id") ?
                    intent.getStringExtra("extra_program_id") : "";

            // The VIP extra shows a sign-up prompt here and, after login, triggers the VIP check
            // in profileListener.
            if (intent.hasExtra("action_open_video_require_vip")) {
                AppUtils2.showInfoToast(LoginActivity.this, R.string.alert_singup_zplus);
            }
        }

        // An existing login skips authentication: the screen closes without setting a result.
        if (AppUtils.isUserLoggedIn()) { finish(); return; }

        try {
            // A failure to start authentication is only logged, and the screen stays open.
            ZaloSDK.Instance.authenticate(this, LoginVia.WEB, oauthListener);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
