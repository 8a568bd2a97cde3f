/*
 * Shows the act_login_option layout and adds no behaviour beyond what the base activity provides.
 */
package com.ralravel.tv.smartv.activity;

import android.os.Bundle;

import com.ralravel.tv.androidtv2.R;

import unnamed.BaseActivity;

public class LoginSigninOptionActivity extends BaseActivity {

    @Override
    public void setupToolbar() {
        super.setupToolbar();
    }

    @Override
    public int getLayoutResId() {
        return R.layout.act_login_option;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
}
