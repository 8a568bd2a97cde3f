/*
 * A progress dialog shown as a fragment. It inflates the progress layout into a themed dialog that
 * is centered and sized to the screen's width and height. Touching outside does not dismiss it,
 * but the back key can cancel it.
 */
package unnamed;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.ralravel.tv.androidtv2.R;

public class ProgressDialogFragment extends ConfirmDialogFragment {

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog d = new Dialog(getActivity(), R.style.MyDialogTheme);
        try {
            View view = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_progress, null);
            d.setContentView(view);
            d.setCanceledOnTouchOutside(false);
            d.setCancelable(true);

            Window window = d.getWindow();
            if (window != null) {
                WindowManager.LayoutParams params = window.getAttributes();
                params.gravity = Gravity.CENTER;

                params.width = AppUtils2.getScreenWidth(getContext());
                params.height = AppUtils2.getScreenHeight(getContext());
                window.setAttributes(params);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return d;
    }

    @Override
    public void show(FragmentManager manager, String tag) {
        try {
            if (isAdded()) {
                return;
            }
            super.show(manager, ProgressDialogFragment.class.getSimpleName());
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
}
