/*
 * Shows an alert dialog with message and a close button, plus a retry button only when showRetry
 * is on and retryListener is set; this fragment is the click listener of both buttons.
 * onPositiveClick records that retry was chosen and then calls retryListener. When the dialog is
 * dismissed for any reason, dismissListener receives the tag and the retried flag. The setters
 * only store fields that onCreateDialog reads once, so they must be called before the dialog is
 * created.
 */
package unnamed;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.view.View;

import com.ralravel.tv.androidtv2.R;

/**
 * Error dialog with an optional retry button and a close button. On dismiss the dismiss listener
 * gets the tag and whether retry was chosen.
 */
public class ErrorDialogFragment extends ConfirmDialogFragment {
    public String message;
    /**
     * Only decides whether a touch outside the dialog cancels it; it defaults to true.
     */
    public boolean closable = true;
    public boolean showRetry;
    /**
     * Stays false unless onPositiveClick ran, so a plain close reports false to dismissListener.
     */
    public boolean retried;
    public View.OnClickListener retryListener;
    public EventListener2 dismissListener;

    public void setClosable(boolean closable) {
        this.closable = closable;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setRetryListener(View.OnClickListener retryListener) {
        this.retryListener = retryListener;
    }

    public void setShowRetry(boolean showRetry) {
        this.showRetry = showRetry;
    }

    public void setDismissListener(EventListener2 dismissListener) {
        this.dismissListener = dismissListener;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext())
                .setMessage(message)
                .setNegativeButton(R.string.close, this);
        // Both conditions are required: showRetry with a null retryListener shows no retry button.
        if (showRetry && retryListener != null) {
            builder.setPositiveButton(R.string.retry, this);
        }
        Dialog dialog = builder.create();
        dialog.setCanceledOnTouchOutside(closable);
        return dialog;
    }

    @Override
    public void onPositiveClick() {
        retried = true;
        // Sets the inherited resultSent flag before the listener runs.
        resultSent = true;
        // The listener gets a null View, so it must not rely on its argument.
        retryListener.onClick(null);
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // The base dismissal runs first; dismissListener is told afterwards, with null as its
        // third argument.
        super.onDismiss(dialog);
        if (dismissListener != null) {
            dismissListener.onEvent(tag, retried, null);
        }
    }
}
