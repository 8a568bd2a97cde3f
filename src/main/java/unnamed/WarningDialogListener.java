/*
 * Closes the dialog it was built with whenever an answer arrives, even after the activity has
 * saved its state. It opens LoginActivity only when the answer is positive, and never reads the
 * tag or extras.
 */
package unnamed;

import android.content.Intent;
import android.support.v4.app.DialogFragment;

import com.ralravel.tv.smartv.activity.LoginActivity;
import com.ralravel.tv.smartv.activity.MainActivity;

/** Answer of the sign-in dialog that MainActivity shows to a signed-out user. */
public class WarningDialogListener implements EventListener2 {
    public final MainActivity activity;
    public final DialogFragment dialog;

    public WarningDialogListener(MainActivity activity, DialogFragment dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onEvent(String tag, boolean login, Object extras) {
        dialog.dismissAllowingStateLoss();
        if (login) {
            activity.startActivity(new Intent(activity, LoginActivity.class));
        }
    }
}
