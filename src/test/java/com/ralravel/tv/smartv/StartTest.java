/*
 * Checks the start sequence against the local API server. The tests cover the Application class
 * from the manifest, the splash loading app info and genres before it opens MainActivity, the
 * splash going on when the server is down, and a required update opening the update screen. Each
 * test runs on a TV with the server's update answer reset and no cached app config.
 */
package com.ralravel.tv.smartv;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.ralravel.tv.androidtv2.R;
import com.ralravel.tv.smartv.activity.MainActivity;
import com.ralravel.tv.smartv.activity.SplashActivity;
import com.ralravel.tv.smartv.activity.UpdateActivity;
import com.ralravel.tv.smartv.application.ZingTvApplication;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import java.time.Duration;

import unnamed.ApiClient;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** The start: the Application, the splash's app info and genres, and the update check. */
@RunWith(RobolectricTestRunner.class)
public class StartTest extends WithApiServer {

    @Before
    public void reset() {
        AppStart.asTv();
        // Resets the update answer that the update tests change, so each test starts from the same
        // server state.
        server.setUpdate(1, false);
        // Cleared so that each splash loads the app info again; the first test checks that it gets
        // set.
        ZingTvApplication.appConfig = null;
    }

    /** Runs the main looper until the activity starts another of the app's screens. */
    static Intent nextStarted(Activity activity) {
        // Runs up to 100 rounds of about 100 ms of looper time each, dropping intents that have no
        // component. Returns null when no app screen starts, and the callers then fail on
        // getComponent().
        for (int i = 0; i < 100; i++) {
            AppStart.runMainLooper(Duration.ofMillis(100));
            Intent next = Shadows.shadowOf(activity).getNextStartedActivity();
            if (next != null && next.getComponent() != null) {
                return next;
            }
        }
        return null;
    }

    @Test
    public void splashLoadsAppInfoAndGenresThenOpensMain() {
        assertTrue(RuntimeEnvironment.getApplication() instanceof ZingTvApplication);
        assertNotNull(ApiClient.instance);
        Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        Intent next = nextStarted(splash);
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertNotNull(ZingTvApplication.appConfig);
        assertEquals(3, ZingTvApplication.categories.size());
        assertTrue(SplashActivity.initialized);
    }

    @Test
    public void splashGoesOnWhenTheServerIsDown() throws Exception {
        // The finally block restarts the server, because later tests of the class share it and it
        // is otherwise stopped only after the class.
        server.stop();
        try {
            Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
            Intent next = nextStarted(splash);
            assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        } finally {
            startServer();
        }
    }

    @Test
    public void aRequiredUpdateOpensUpdateScreenWithoutLater() {
        server.setUpdate(99, true);
        Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // The update check happens on MainActivity, so the main screen has to be opened from the
        // splash's intent first.
        Activity main = AppStart.open(nextStarted(splash));
        Intent update = nextStarted(main);
        assertEquals(UpdateActivity.class.getName(), update.getComponent().getClassName());
        Activity screen = AppStart.open(update);
        // For a required update, the tvNeg button is GONE, so the screen offers no way to
        // postpone.
        assertEquals(View.GONE, screen.findViewById(R.id.tvNeg).getVisibility());
        assertFalse(((TextView) screen.findViewById(R.id.tvTitle)).getText().toString().isEmpty());
    }
}
