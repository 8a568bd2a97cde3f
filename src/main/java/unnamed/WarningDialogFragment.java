/*
 * Shows a dialog that only its OK button can close. The title and button text come from the app
 * config's user info when present and non-empty. OK sends the listener a string, true and the
 * loggedIn flag, then dismisses. The string is the user info's userName, or a fixed store link. On
 * dismissal, a true loggedIn flag finishes the activity and removes its task.
 */
package unnamed;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.ralravel.tv.androidtv2.R;
import com.ralravel.tv.smartv.application.ZingTvApplication;

public class WarningDialogFragment extends ConfirmDialogFragment implements View.OnClickListener {
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_ok) {
            if (this.confirmListener != null) {
                // The store link stays unless the config and user info both exist and userName is
                // non-empty.
                String str = "market://details?id=com.ralravel.tv3";
                boolean z = false;
                AppConfig appConfig = ZingTvApplication.getAppConfig();
                if (!(appConfig == null || appConfig.userInfo == null)) {
                    str = appConfig.userInfo.userName;
                    if (TextUtils.isEmpty(str)) {
                        str = "market://details?id=com.ralravel.tv3";
                    }
                    // Stays false when the config or user info is null.
                    z = appConfig.userInfo.loggedIn;
                }
                this.confirmListener.onEvent(str, true, z);
            }
            dismiss();
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        View v = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_warning_app, null);
        Button btnOk = (Button) v.findViewById(R.id.btn_ok);
        btnOk.setOnClickListener(this);
        TextView tvTitle = (TextView) v.findViewById(R.id.tv_title);

        AppConfig appConfig = ZingTvApplication.getAppConfig();
        if (!(appConfig == null || appConfig.userInfo == null)) {
            if (!TextUtils.isEmpty(appConfig.userInfo.userId)) {
                tvTitle.setText(appConfig.userInfo.userId);
            }
            if (!TextUtils.isEmpty(appConfig.userInfo.token)) {
                btnOk.setText(appConfig.userInfo.token);
            }
        }
        Dialog dialog = new Dialog(getActivity(), R.style.MyDialogTheme);
        dialog.setContentView(v);
        dialog.setCanceledOnTouchOutside(false);
        // Together with setCanceledOnTouchOutside(false), this blocks back presses and outside
        // touches, so dismissal comes only from onClick.
        dialog.setCancelable(false);
        return dialog;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        AppConfig appConfig = ZingTvApplication.getAppConfig();
        if (!(appConfig == null || appConfig.userInfo == null)) {
            // The task closes only when loggedIn is true; a null config or user info leaves the
            // activity open.
            if (appConfig.userInfo.loggedIn) {
                getActivity().finishAndRemoveTask();
            }
        }
    }
}
