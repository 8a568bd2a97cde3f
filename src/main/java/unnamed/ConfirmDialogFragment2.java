/*
 * Configurable confirmation dialog: callers fill in the public title, message, button texts and
 * flags before showing it, and onCreateDialog builds an AlertDialog from them. Both buttons use
 * this fragment as their click listener. The positive and negative handlers report the fragment
 * tag, the choice and the extras bundle to the registered EventListener2. Button styling and focus
 * are applied in an OnShowListener, because the buttons exist only after the dialog is shown.
 */
package unnamed;

import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.widget.Button;

import com.ralravel.tv.androidtv2.R;

public class ConfirmDialogFragment2 extends ConfirmDialogFragment {

    public String title;
    public String message;
    public String positiveText;
    public String negativeText;
    public boolean hideNegative = false;
    public boolean cancelable = true;
    public boolean focusPositive = false;
    public Bundle extras;

    @Override
    public void setConfirmListener(EventListener2 r2) {
        this.confirmListener = r2;
    }

    /**
     * Reports a false result with the tag and extras. When no listener has been set, the click is
     * silently dropped.
     */
    @Override
    public void onNegativeClick() {
        EventListener2 listener = this.confirmListener;
        if (listener != null) {
            listener.onEvent(this.tag, false, this.extras);
        }
    }

    /**
     * Reports a true result with the same tag and extras. As with the negative click, nothing
     * happens without a listener.
     */
    @Override
    public void onPositiveClick() {
        EventListener2 listener = this.confirmListener;
        if (listener != null) {
            listener.onEvent(this.tag, true, this.extras);
        }
    }

    public AlertDialog.Builder createAlertDialogBuilder() {
        return new AlertDialog.Builder(getContext(), R.style.ZingTV_AlertDialog);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // TextUtils.isEmpty treats both null and "" as empty, so an unset positiveText falls back
        // to the ok string resource.
        AlertDialog.Builder builder = createAlertDialogBuilder().setTitle(this.title).setMessage(this.message).setPositiveButton(!TextUtils.isEmpty(this.positiveText) ? this.positiveText : getString(R.string.ok), this);
        // With hideNegative set, the dialog has only a positive button, so the negative-button
        // lookup in onShow returns null and is skipped.
        if (!this.hideNegative) {
            builder.setNegativeButton(!TextUtils.isEmpty(this.negativeText) ? this.negativeText : getString(R.string.cancel), this);
        }
        Dialog dialog = builder.create();
        dialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialogInterface) {
                AlertDialog alertDialog = (AlertDialog) dialogInterface;
                // The buttons exist only once the dialog is shown, so they are styled here.
                Button negativeButton = alertDialog.getButton(DialogInterface.BUTTON_NEGATIVE);
                if (negativeButton != null) {
                    negativeButton.setTextColor(Color.BLACK);
                }
                // focusPositive is one-shot: it is cleared on the first show, so a later show
                // leaves focus and colour at their defaults.
                if (ConfirmDialogFragment2.this.focusPositive) {
                    ConfirmDialogFragment2.this.focusPositive = false;
                    Button positiveButton = alertDialog.getButton(DialogInterface.BUTTON_POSITIVE);
                    if (positiveButton != null) {
                        positiveButton.setTextColor(ContextCompat.getColor(ConfirmDialogFragment2.this.getContext(), R.color.green_highlight));
                        positiveButton.requestFocus();
                    }
                }
            }
        });
        // cancelable here only controls whether touching outside the dialog dismisses it.
        dialog.setCanceledOnTouchOutside(this.cancelable);
        return dialog;
    }
}
