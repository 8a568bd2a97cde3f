/*
 * Checks sign-in through LoginActivity. With an OAuth code set, the activity finishes with
 * RESULT_OK, the user counts as signed in, the session store holds the user's name and a
 * UserLoginEvent is posted on the default EventBus. Without a code, it finishes with the cancel
 * toast and nobody is signed in.
 */
package com.ralravel.tv.smartv.activity;

import com.ralravel.tv.smartv.WithApiServer;
import static com.ralravel.tv.smartv.activity.AccountTestSupport.latestToast;
import static com.ralravel.tv.smartv.activity.AccountTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import com.ralravel.tv.smartv.application.ZingTvApplication;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import unnamed.AppUtils;
import unnamed.UserLoginEvent;

/** Signing in through the sign-in stand-in against the API replacement. */
@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest extends WithApiServer {

    /**
     * Collects the UserLoginEvents posted while it is registered, in the order they are delivered.
     */
    public static class LoginEvents {
        public final List<UserLoginEvent> seen = new ArrayList<>();

        @Subscribe
        public void onLogin(UserLoginEvent event) {
            seen.add(event);
        }
    }

    @Before
    public void reset() {
        AccountTestSupport.reset();
    }

    @Test
    public void signInStoresTheSessionAndAnnouncesTheUser() {
        LoginEvents events = new LoginEvents();
        EventBus.getDefault().register(events);
        // The finally block unregisters the collector, because the default bus is shared across
        // tests and would otherwise keep it after a failure.
        try {
            LoginActivity login = AccountTestSupport.signIn();
            assertEquals(Activity.RESULT_OK, shadowOf(login).getResultCode());
            assertTrue(AppUtils.isUserLoggedIn());
            assertEquals("Nguyễn Văn An", ZingTvApplication.sessionStore.fullName);
            assertEquals("Nguyễn Văn An", events.seen.get(0).user.fullName);
        } finally {
            EventBus.getDefault().unregister(events);
        }
    }

    @Test
    public void cancelledSignInShowsItsToastAndSignsNobodyIn() {
        // reset has cleared the OAuth code property, and this test expects a missing code to end
        // as a cancelled sign-in with code -1111.
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        waitFor(login::isFinishing);
        assertEquals("Đã hủy đăng nhập (-1111)", latestToast());
        assertFalse(AppUtils.isUserLoggedIn());
    }
}
