// Stand-in for the sign-in SDK's result listener.
package com.ralravel.zalo.zalosdk.oauth;

public interface OAuthCompleteListener {
    void onAuthenError(int errorCode, String message);

    void onGetOAuthComplete(OauthResponse response);
}
