/*
 * Drives the app under Robolectric as a TV would run it. main starts the local API server on a
 * free port, points the app's hosts at it through system properties, runs this class's test with
 * JUnit and exits with 0 or 1. The test walks from the splash through at most five screens. It
 * waits for each screen to start the next one, then prints each screen's name and visible texts.
 * The static helpers asTv, runMainLooper, open and pointAppAt are also used by the other test
 * classes.
 */
package com.ralravel.tv.smartv;

import android.app.Activity;
import android.app.UiModeManager;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ralravel.tv.smartv.activity.SplashActivity;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import apiserver.ApiServer;

/**
 * The host's part of starting the app: the API replacement, the Application from the manifest,
 * the launcher activity and each screen it opens, printing what each screen shows.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

    public static void main(String[] args) throws Exception {
        // Port 0 lets the server pick any free port, so the properties below must be built from
        // the server's actual base URL.
        ApiServer server = ApiServer.start(0);
        pointAppAt(server);
        Result result = JUnitCore.runClasses(AppStart.class);
        for (Failure failure : result.getFailures()) {
            System.err.println(failure.getTrace());
        }
        server.stop();
        // Exits with status 1 when any test failed, so a calling script can tell the two outcomes
        // apart.
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    /** Points every host the code names at the replacement. */
    public static void pointAppAt(ApiServer server) {
        // Both API hosts share one base URL. The connectivity check and the tracker get fixed
        // paths under it, and the ping target is the loopback address.
        System.setProperty("api.baseUrl", server.baseUrl());
        System.setProperty("tracking.baseUrl", server.baseUrl());
        System.setProperty("connectivity.url", server.baseUrl() + "generate_204");
        System.setProperty("tracker.url", server.baseUrl() + "track");
        System.setProperty("ping.address", "127.0.0.1");
    }

    /**
     * A TV reports the television UI mode, as the screen qualifier already says, and is on Wi-Fi
     * (Robolectric reports a connected mobile network).
     */
    public static void asTv() {
        UiModeManager uiMode = (UiModeManager) RuntimeEnvironment.getApplication().getSystemService(Context.UI_MODE_SERVICE);
        Shadows.shadowOf(uiMode).setCurrentModeType(Configuration.UI_MODE_TYPE_TELEVISION);
        ConnectivityManager network = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // Wi-Fi is set both as the active network and as the Wi-Fi entry, and mobile is marked
        // disconnected, so a lookup by either type sees only Wi-Fi.
        NetworkInfo wifi = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED);
        Shadows.shadowOf(network).setActiveNetworkInfo(wifi);
        Shadows.shadowOf(network).setNetworkInfo(ConnectivityManager.TYPE_WIFI, wifi);
        Shadows.shadowOf(network).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.DISCONNECTED, ConnectivityManager.TYPE_MOBILE, 0, false, NetworkInfo.State.DISCONNECTED));
    }

    @Test
    public void start() {
        asTv();
        Activity activity = open(new Intent(RuntimeEnvironment.getApplication(), SplashActivity.class));
        // Follows at most five screens, and stops early when a screen starts no further app screen
        // within its wait.
        for (int screen = 0; screen < 5 && activity != null; screen++) {
            System.out.println("== " + activity.getClass().getSimpleName());
            Intent next = null;
            // Each screen gets up to 100 rounds of runMainLooper: about 10 s of looper time and
            // about 5 s of real sleep. An intent without a component, such as a system permission
            // request, is printed and dropped so the wait goes on.
            for (int i = 0; i < 100 && next == null; i++) {
                runMainLooper(Duration.ofMillis(100));
                next = Shadows.shadowOf(activity).getNextStartedActivity();
                if (next != null && next.getComponent() == null) {
                    System.out.println("   asks the system: " + next.getAction());
                    next = null;
                }
            }
            // Texts are read after the wait, so they include whatever loaded during it.
            System.out.println("   shows: " + visibleTexts(activity.getWindow().getDecorView()));
            activity = next == null ? null : open(next);
        }
    }

    /** Lets the main looper run what is posted, while background requests complete. */
    public static void runMainLooper(Duration duration) {
        // idleFor advances the shadow clock and runs tasks due in that span. The real sleep of
        // half the duration gives background threads time to post their answers, and the final
        // idle runs them. For 100 ms this means 100 ms of looper time and 50 ms of real sleep.
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(duration);
        try {
            Thread.sleep(duration.toMillis() / 2);
        } catch (InterruptedException ignored) {
        }
        Shadows.shadowOf(Looper.getMainLooper()).idle();
    }

    @SuppressWarnings("unchecked")
    public static Activity open(Intent intent) {
        try {
            // The intent must name an explicit component; an implicit intent has a null component
            // and fails here with a NullPointerException.
            Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
            // setup() drives the activity through create, start, postCreate, resume and visible.
            Activity activity = Robolectric.buildActivity(type, intent).setup().get();
            // A device's window manager reports the end of the enter animation; Robolectric does not.
            activity.onEnterAnimationComplete();
            return activity;
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Walks depth-first, so texts come in layout order. A view that is not VISIBLE hides its whole
     * subtree, and empty TextViews are skipped. Only each view's own visibility flag is checked.
     */
    public static List<String> visibleTexts(View view) {
        List<String> texts = new ArrayList<>();
        if (view.getVisibility() != View.VISIBLE) {
            return texts;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                texts.addAll(visibleTexts(group.getChildAt(i)));
            }
        }
        return texts;
    }
}
