/*
 * Builds an update prompt from the app config's downloadInfo, showing its filePath, mimeType, md5
 * and etag as title, message and the two button labels. onCreate finishes with an error toast when
 * the config or downloadInfo is missing. setupToolbar fills the views and wires both buttons. Both
 * buttons end in closeUpdate, and the positive button first opens the store listing when some app
 * can handle it.
 */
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
import unnamed.ToastStyle;

/**
 * Update prompt built from the config's downloadInfo. When completed ("require") is true the update is mandatory:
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
    AppConfig.DownloadInfo updateInfo;

    @Override
    public final int getLayoutResId() {
        return R.layout.dialog_update;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // With no config or download info there is nothing to show, so the screen closes and asks
        // the user to restart.
        if (ZingTvApplication.getAppConfig() == null || ZingTvApplication.getAppConfig().downloadInfo == null) {
            finish();
            ToastStyle.makeError(this, getString(R.string.please_restart_app), 0, true).show();
        }
    }

    @Override
    public final void setupToolbar() {
        super.setupToolbar();
        // The null check on updateInfo guards all view setup and listener wiring below it.
        updateInfo = ZingTvApplication.getAppConfig().downloadInfo;
        if (updateInfo != null) {
            tvTitle.setText(updateInfo.filePath);
            tvMessage.setText(updateInfo.mimeType);
            tvPos.setText(updateInfo.md5);
            tvNeg.setText(updateInfo.etag);
            tvPos.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    // The store package id comes from the update's packageName, falling back to the
                    // app info's package_name when it is empty.
                    intent.setData(Uri.parse("market://details?id=" + (!TextUtils.isEmpty(updateInfo.url) ? updateInfo.url : ZingTvApplication.getAppConfig().cachePath)));
                    // Checking resolveActivity avoids an ActivityNotFoundException when no
                    // installed app handles market: links; the prompt closes either way.
                    if (intent.resolveActivity(getPackageManager()) != null) {
                        startActivity(intent);
                    }
                    closeUpdate();
                }
            });
            tvNeg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    closeUpdate();
                }
            });
            // A mandatory update leaves only the positive button.
            if (updateInfo.completed) {
                tvNeg.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Back is ignored for a mandatory update, so the user cannot leave the prompt without a
        // button.
        if (!updateInfo.completed) {
            super.onBackPressed();
        }
    }

    final void closeUpdate() {
        // For a mandatory update, finishAndRemoveTask drops the task from recents and
        // System.exit(0) ends the process, so the app cannot be used without updating.
        if (updateInfo.completed) {
            finishAndRemoveTask();
            System.exit(0);
        } else {
            finish();
        }
    }
}
