// Stand-in for the sign-in SDK's application hook: it keeps the Application that ZaloSDK uses.
package com.ralravel.zalo.zalosdk.oauth;

import android.app.Application;

public final class ZaloSDKApplication {
    static volatile Application app;

    private ZaloSDKApplication() {
    }

    public static void wrap(Application application) {
        app = application;
    }
}
