// Stand-in for the sign-in SDK. authenticate() signs in with the OAuth code in the system
// property "zalo.oauth.code" (read at call time); with none set it reports a user cancel
// (ERROR_CANCEL). Results are posted on the main looper, as from a sign-in screen.
package com.ralravel.zalo.zalosdk.oauth;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import java.util.UUID;

public class ZaloSDK {
    public static final ZaloSDK Instance = new ZaloSDK();
    public static final String OAUTH_CODE_PROPERTY = "zalo.oauth.code";
    public static final int ERROR_CANCEL = -1111;

    private ZaloSDK() {
    }

    /** A random id made once and kept in the preferences of the wrapped application; "" before wrap. */
    public synchronized String getDeviceId() {
        Application app = ZaloSDKApplication.app;
        if (app == null) {
            return "";
        }
        SharedPreferences prefs = app.getSharedPreferences("zalosdk", Context.MODE_PRIVATE);
        String id = prefs.getString("device_id", null);
        if (id == null) {
            id = UUID.randomUUID().toString();
            prefs.edit().putString("device_id", id).commit();
        }
        return id;
    }

    public void authenticate(Activity activity, LoginVia via, final OAuthCompleteListener listener) {
        final String code = System.getProperty(OAUTH_CODE_PROPERTY);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (code == null || code.isEmpty()) {
                    listener.onAuthenError(ERROR_CANCEL, "Login cancelled: no OAuth code");
                } else {
                    listener.onGetOAuthComplete(new OauthResponse(code));
                }
            }
        });
    }

    /** No sign-in screen is opened, so no result comes back here. */
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
    }
}
