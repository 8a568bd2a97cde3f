package com.ralravel.tv.smartv.activity;

import com.ralravel.tv.smartv.WithApiServer;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.TextView;

import com.ralravel.tv.smartv.AppStart;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;
import unnamed.AppUtils2;
import unnamed.SessionManager;

/** Shared steps of the account tests: the API replacement, waiting, signing in and server calls. */
public final class AccountTestSupport {
    private AccountTestSupport() {
    }

    /** Each test starts past the splash, signed out, with a new session coordinator. */
    public static void reset() {
        AppStart.asTv();
        SplashActivity.initialized = true;
        SessionManager.instance = null;
        System.clearProperty("zalo.oauth.code");
        WithApiServer.server.setExpired(false);
    }

    public static void waitFor(BooleanSupplier condition) {
        for (int i = 0; i < 300 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        assertTrue(condition.getAsBoolean());
    }

    /** Signs in through LoginActivity and the sign-in stand-in, as a user would. */
    public static LoginActivity signIn() {
        System.setProperty("zalo.oauth.code", "oauth-demo-1");
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        waitFor(login::isFinishing);
        System.clearProperty("zalo.oauth.code");
        return login;
    }

    /** Calls the replacement with the stored session, as another device of the user would. */
    public static String call(String pathAndQuery) throws Exception {
        String session = AppUtils2.getStringPref(com.ralravel.tv.smartv.application.ZingTvApplication.getAppContext(), "session_zalo");
        URL url = new URL(WithApiServer.server.baseUrl() + pathAndQuery + "&session_key=" + session);
        try (InputStream in = url.openStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    public static String latestToast() {
        return ShadowToast.getLatestToast() == null ? null
                : ((TextView) ShadowToast.getLatestToast().getView()).getText().toString();
    }
}
