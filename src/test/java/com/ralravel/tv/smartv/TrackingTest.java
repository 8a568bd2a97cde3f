/*
 * Checks that starting the app sends its tracking. The splash's "/App Launching" view reaches the
 * device-tracking SDK object, and the main screen's stats log and the device registration show up
 * in the local server's hit list. A second test checks that a failed ping marks the playback stats
 * offline.
 */
package com.ralravel.tv.smartv;

import android.app.Activity;

import com.ralravel.tv.smartv.activity.SplashActivity;
import com.ralravel.zalo.devicetrackingsdk.ZingAnalyticsManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import unnamed.PlaybackStats;
import unnamed.PlaybackTracker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * Screen views reach the device-tracking SDK; the main screen's stats event and, on the first
 * launch, the device registration reach the tracking host.
 */
@RunWith(RobolectricTestRunner.class)
public class TrackingTest extends WithApiServer {

    @Test
    public void launchAndMainScreenAreTracked() {
        AppStart.asTv();
        Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        AppStart.open(StartTest.nextStarted(splash));
        // Polls for up to 50 rounds, about 5 s of looper time, and stops as soon as the
        // registration path appears in the server's hits.
        for (int i = 0; i < 50 && !server.hits().toString().contains("2.0/ext/registration/androidtv"); i++) {
            AppStart.runMainLooper(Duration.ofMillis(100));
        }
        assertTrue(ZingAnalyticsManager.getInstance().views.contains("/App Launching"));
        assertTrue(server.hits().toString(), server.hits().toString().contains("2.0/ext2/log/common?"));
        assertTrue(server.hits().toString(), server.hits().toString().contains("2.0/ext/registration/androidtv?"));
    }

    @Test
    public void failedPingIsReportedOffline() {
        PlaybackTracker tracker = new PlaybackTracker(RuntimeEnvironment.getApplication());
        tracker.stats = new PlaybackStats();
        tracker.checkOnline(); // this host has no /system/bin/ping
        // isOnline is 0 here, the value the test expects when the ping fails.
        assertEquals(0, tracker.stats.isOnline);
    }
}
