package com.ralravel.tv.smartv.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.ralravel.tv.androidtv2.R;
import com.ralravel.tv.smartv.application.ZingTvApplication;

import unnamed.AppConfig;
import unnamed.BaseActivity;
import unnamed.ToastUtils;

/**
 * Update prompt built from the config's serverInfo. When enabled is true the update is mandatory:
 * the negative button is hidden, back is ignored, and closing ends the process.
 */
public class UpdateActivity extends BaseActivity {
    @BindView(R.id.tvTitle)
    TextView tvTitle;
    @BindView(R.id.tvMessage)
    TextView tvMessage;
    @BindView(R.id.tvPos)
    TextView tvPos;
    @BindView(R.id.tvNeg)
    TextView tvNeg;
    AppConfig.ServerInfo updateInfo;

    @Override
    public final int getLayoutId() {
        return R.layout.dialog_update;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (ZingTvApplication.getAppConfig() == null || ZingTvApplication.getAppConfig().serverInfo == null) {
            // finish only schedules closing, so the toast below still shows.
            finish();
            ToastUtils.showErrorToast(this, getString(R.string.please_restart_app));
        }
    }

    @Override
    public final void initToolbar() {
        super.initToolbar();
        updateInfo = ZingTvApplication.getAppConfig().serverInfo;
        if (updateInfo != null) {
            tvTitle.setText(updateInfo.region);
            tvMessage.setText(updateInfo.locale);
            tvPos.setText(updateInfo.name);
            tvNeg.setText(updateInfo.version);
            tvPos.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    // The store package id comes from host, falling back to userAgent when host is
                    // empty.
                    intent.setData(Uri.parse("market://details?id=" + (!TextUtils.isEmpty(updateInfo.host) ? updateInfo.host : ZingTvApplication.getAppConfig().userAgent)));
                    // Start the intent only if some app handles market: URIs; otherwise
                    // startActivity would throw ActivityNotFoundException.
                    if (intent.resolveActivity(getPackageManager()) != null) {
                        startActivity(intent);
                    }
                    unsubscribeAll();
                }
            });
            tvNeg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    unsubscribeAll();
                }
            });
            if (updateInfo.enabled) {
                tvNeg.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Back is ignored while the update is mandatory.
        if (!updateInfo.enabled) {
            super.onBackPressed();
        }
    }

    /**
     * A mandatory update exits the whole process after the store link or a close. An optional one
     * just closes this screen.
     */
    final void unsubscribeAll() {
        if (updateInfo.enabled) {
            onExit();
            finishAndRemoveTask();
            System.exit(0);
        } else {
            finish();
        }
    }
}
