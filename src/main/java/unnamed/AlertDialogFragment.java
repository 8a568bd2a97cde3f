package unnamed;

import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;

/**
 * ConfirmDialogFragment2 with an icon, a primary callback for the positive button and a secondary
 * one for the negative button.
 */
public class AlertDialogFragment extends ConfirmDialogFragment2 {
    public Drawable icon;
    public boolean showPositiveButton = true;
    public boolean showNegativeButton = true;
    public DialogCallback primaryCallback;
    public DialogCallback secondaryCallback;

    public void setPrimaryCallback(DialogCallback callback) {
        this.primaryCallback = callback;
    }

    public void setSecondaryCallback(DialogCallback callback) {
        this.secondaryCallback = callback;
    }

    @Override
    public AlertDialog.Builder createAlertDialogBuilder() {
        hideNegative = !showNegativeButton;
        setCancelable(cancelable);
        return super.createAlertDialogBuilder().setIcon(icon);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // The base class always adds the positive button; an empty text hides it when shown.
        AlertDialog dialog = (AlertDialog) super.onCreateDialog(savedInstanceState);
        if (!showPositiveButton) dialog.setButton(DialogInterface.BUTTON_POSITIVE, null, (DialogInterface.OnClickListener) null);
        return dialog;
    }

    @Override
    public void onPositiveClick() {
        resultSent = true;
        if (primaryCallback != null) primaryCallback.onResult(tag, true, extras);
    }

    @Override
    public void onNegativeClick() {
        resultSent = true;
        if (secondaryCallback != null) secondaryCallback.onResult(tag, false, extras);
    }
}
