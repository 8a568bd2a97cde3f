/*
 * A confirmation dialog fragment that sends dialog button clicks to overridable negative and
 * positive hooks. It reports a cancel through a listener when it detaches before a result was
 * sent. Callers set the listeners, then call show with a non-empty tag. The attached and
 * resultSent flags together decide whether showing is allowed and whether detaching counts as a
 * cancel. Several overrides swallow exceptions from the superclass, so showing, starting or
 * dismissing at an awkward moment does not crash the host.
 */
package unnamed;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;

public class ConfirmDialogFragment extends DialogFragment implements DialogInterface.OnClickListener {
    public EventListener2 confirmListener;
    public EventListener2 cancelListener;

    public String tag;
    public boolean attached = false;
    /**
     * Whoever delivers a result must set this to true, or onDetach will also report a cancel.
     */
    public boolean resultSent = false;

    public void setConfirmListener(EventListener2 confirmListener) {
        this.confirmListener = confirmListener;
    }

    public void setCancelListener(EventListener2 cancelListener) {
        this.cancelListener = cancelListener;
    }

    @Override
    public synchronized void dismiss() {
        try {
            // Allowing state loss lets the dialog close even after the host has saved its state;
            // any exception is ignored.
            super.dismissAllowingStateLoss();
        } catch (Exception e) {
        }
    }

    @Override
    public LayoutInflater getLayoutInflater(Bundle savedInstanceState) {
        LayoutInflater inflater;
        try {
            inflater = super.getLayoutInflater(savedInstanceState);
        } catch (Exception e) {
            // If the superclass cannot build an inflater, one is built from the fragment's context
            // instead.
            inflater = LayoutInflater.from(getContext());
        }
        return inflater;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        try {
            super.onActivityCreated(savedInstanceState);
        } catch (Exception e) {
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        attached = true;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        if (DialogInterface.BUTTON_NEGATIVE == i)
            onNegativeClick();
        else if (DialogInterface.BUTTON_POSITIVE == i)
            onPositiveClick();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        attached = false;

        // A detach without a delivered result counts as a cancel: the listener gets the stored
        // tag, false and null.
        if (!resultSent && cancelListener != null) {
            cancelListener.onEvent(tag, false, null);
        }
    }

    @Override
    public void onStart() {
        try {
            super.onStart();
        } catch (Exception e) {
        }
    }

    public void onNegativeClick() {

    }

    public void onPositiveClick() {

    }

    @Override
    public synchronized void show(FragmentManager manager, String tag) {
        // The dialog is shown only when it is not attached, not added and has a non-empty tag, so
        // repeated calls do not stack dialogs.
        if (!attached && !isAdded() && !TextUtils.isEmpty(tag)) {
            this.tag = tag;

            try {
                // This instance is removed from the manager first; any failure here is ignored.
                manager.beginTransaction().remove(this).commitAllowingStateLoss();
            } catch (Exception e) {
            }

            try {
                // An existing fragment registered under the same tag blocks the show.
                if (manager.findFragmentByTag(tag) == null) {
                    super.show(manager, tag);
                }
            } catch (Exception e) {
                Log.e("ConfirmDialogFragment", "Could not show dialog with tag " + tag, e);
            }
        }
    }
}
