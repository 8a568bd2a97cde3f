// Stand-in for the sign-in SDK's login channel.
package com.ralravel.zalo.zalosdk.oauth;

public enum LoginVia {
    WEB
}
