/*
 * Full-screen dialog fragment asking the user to log in, with wording that switches when VIP is
 * required and an optional video cover. Both buttons report through confirmListener with the
 * fragment tag: login sends true and cancel sends false. onDestroy also sends false, so a listener
 * can see false after a true from the same dialog. show guards against adding the fragment twice.
 */
package unnamed;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewCompat;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.quadeno.zingtv.data.model.Video;
import com.ralravel.tv.androidtv2.R;
import com.ralravel.tv.smartv.widget.FocusFixFrameLayout;
import com.ralravel.tv.smartv.widget.ZImageView;

public class LoginRequiredDialog extends ConfirmDialogFragment {
    /**
     * Both fields are filled from the arguments bundle in onCreateDialog; without arguments they
     * stay null and false.
     */
    public Video video = null;
    public boolean requireVip = false;

    @Override
    public void setConfirmListener(EventListener2 eventListener) {
        this.confirmListener = eventListener;
    }

    @Override
    public void onNegativeClick() {
        // With no listener the button does nothing, and this method does not dismiss the dialog
        // either.
        if (confirmListener != null) {
            confirmListener.onEvent(tag, false, null);
        }
    }

    @Override
    public void onPositiveClick() {
        if (confirmListener != null) {
            confirmListener.onEvent(tag, true, null);
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        Dialog dialog = new Dialog(getContext(), R.style.MyDialogTheme);
        // All setup is inside one try: an exception is printed, and the dialog is still returned
        // with whatever was set up.
        try {

            LayoutInflater inflater = LayoutInflater.from(getContext());
            View view = inflater.inflate(R.layout.dialog_require_login, null);
            dialog.setContentView(view);
            Bundle bundle = getArguments();
            if (bundle != null) {
                // These keys must match the ones used when the arguments were built.
                requireVip = bundle.getBoolean("CONTENT_REQUIRE_VIP", false);
                video = (Video) bundle.getParcelable("CURRENT_VIDEO");
            }
            ZImageView zImageView = view.findViewById(R.id.iv_thumb);

            // Without a cover the thumbnail keeps the layout's default.
            if (video != null && !TextUtils.isEmpty(video.getCover())) {
                ImageLoader.getInstance().loadImage(getContext(), video.getCover(), zImageView);
            }

            TextView tvDescription = view.findViewById(R.id.tv_description);
            tvDescription.setText(requireVip ? R.string.dialog_require_vip_login : R.string.dialog_require_login);
            FocusFixFrameLayout frLogin = view.findViewById(R.id.fr_login);
            final TextView tvLogin = view.findViewById(R.id.tv_login);

            FocusFixFrameLayout frCancel = view.findViewById(R.id.fr_cancel);
            final TextView tvCancel = view.findViewById(R.id.tv_cancel);

            frLogin.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onPositiveClick();
                }
            });
            // On focus the button lifts to elevation 8 with white text; losing focus restores 0
            // and the normal color.
            frLogin.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    ViewCompat.setElevation(v, hasFocus ? 8f : 0);
                    tvLogin.setTextColor(ContextCompat.getColor(tvLogin.getContext(), hasFocus ? R.color.pure_white : R.color.dialog_button_text_color_nor));
                }
            });

            frCancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onNegativeClick();
                }
            });
            frCancel.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    ViewCompat.setElevation(v, hasFocus ? 8f : 0);
                    tvCancel.setTextColor(ContextCompat.getColor(tvCancel.getContext(), hasFocus ? R.color.pure_white : R.color.dialog_button_text_color_nor));
                }
            });

            // Touching outside does nothing, but back still cancels the dialog.
            dialog.setCanceledOnTouchOutside(false);
            dialog.setCancelable(true);

            Window window = dialog.getWindow();
            if (window != null) {
                WindowManager.LayoutParams wlp = window.getAttributes();
                wlp.gravity = Gravity.CENTER;
                // The window fills the screen, so the layout handles where the content sits.
                wlp.width = ViewGroup.LayoutParams.MATCH_PARENT;
                wlp.height = ViewGroup.LayoutParams.MATCH_PARENT;

                window.setAttributes(wlp);

            }
            // Key navigation starts on the login button.
            frLogin.requestFocus();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return dialog;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Fires on every destroy, including after a button has already reported.
        if (confirmListener != null) {
            confirmListener.onEvent(tag, false, null);
        }
    }

    @Override
    public synchronized void show(FragmentManager fragmentManager, String tag) {
        try {
            if (isAdded()) {
                return;
            }
            super.show(fragmentManager, LoginRequiredDialog.class.getSimpleName());
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

}
