/*
 * Builds a full-screen dialog that lists video qualities as focusable rows for remote-control
 * navigation. onCreateDialog inflates a panel and adds a caption, then one row per entry in
 * qualities. The row matching the auto or default quality gets a check mark, and up/down focus
 * wraps around the list. Each row carries its VideoQuality as its tag and shares
 * itemClickListener, so the click handler reads the choice from the tag. qualities, highQuality
 * and itemClickListener must be set before the dialog is created; the checked row takes focus once
 * the dialog shows.
 */
package unnamed;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.support.v4.content.ContextCompat;

import com.ralravel.tv.androidtv2.R;

import java.util.ArrayList;

public class QualityDialogFragment extends ConfirmDialogFragment {

    public LinearLayout panel = null;
    public View.OnClickListener itemClickListener;
    public ArrayList<VideoQuality> qualities;
    public boolean highQuality;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        View view = LayoutInflater.from(getActivity())
                .inflate(R.layout.dialog_video_quality, null);
        panel = (LinearLayout) view.findViewById(R.id.mainPanel);
        TextView mCaption = (TextView) LayoutInflater.from(getActivity())
                .inflate(R.layout.dialog_caption_title, null);
        mCaption.setText(R.string.text_video_quality_cap);
        panel.addView(mCaption);

        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) mCaption.getLayoutParams();
        // Adds a 20 dp bottom margin under the caption. The view was inflated without a parent, so
        // it gets LinearLayout params only from addView; that is why this step follows it.
        params.setMargins(params.leftMargin, params.topMargin, params.rightMargin, AppUtils2.dpToPx(20));

        View currentItem = null;
        if (qualities != null) {
            // highQuality picks which reference quality gets the check mark. If no entry equals
            // it, no row is checked and nothing gets initial focus.
            VideoQuality quality = highQuality ? AppUtils2.getAutoQuality() : AppUtils2.getDefaultQuality();
            for (int i = 0; i < qualities.size(); i++) {
                VideoQuality videoQuality = qualities.get(i);
                View ll = LayoutInflater.from(getActivity())
                        .inflate(R.layout.video_quality_dialog_item, null);
                TextView tvTitle = (TextView) ll.findViewById(R.id.tvTitle);
                TextView tvLogin = (TextView) ll.findViewById(R.id.tvLogin);
                TextView tvVIP = (TextView) ll.findViewById(R.id.tvVIP);
                tvLogin.setVisibility(View.GONE);
                tvVIP.setVisibility(View.GONE);
                ImageView srcChecked = (ImageView) ll.findViewById(R.id.srcChecked);
                tvTitle.setText(videoQuality.toString());
                // Row ids are list indices, so the focus ids below point to sibling rows by
                // position. Example with three items: row 0 goes up to 2 and down to 1, and row 2
                // goes down to 0 and up to 1.
                ll.setId(i);
                ll.setFocusable(true);

                // 720p rows show the login label and 1080p rows the VIP label; all other rows keep
                // both labels hidden.
                if (videoQuality == VideoQuality.p720) {
                    tvLogin.setVisibility(View.VISIBLE);
                } else if (videoQuality == VideoQuality.p1080) {
                    tvVIP.setVisibility(View.VISIBLE);
                }

                if (quality == videoQuality) {
                    srcChecked.setVisibility(View.VISIBLE);
                    currentItem = ll;
                } else {
                    srcChecked.setVisibility(View.INVISIBLE);
                }

                if (i == 0) {
                    //first item
                    ll.setNextFocusUpId(qualities.size() - 1);
                    ll.setNextFocusDownId(i + 1);
                } else if (i == qualities.size() - 1) {
                    //last item
                    ll.setNextFocusDownId(0);
                    ll.setNextFocusUpId(i - 1);
                } else {
                    ll.setNextFocusDownId(i + 1);
                    ll.setNextFocusUpId(i - 1);
                }
                ll.setTag(videoQuality);
                ll.setOnClickListener(itemClickListener);
                ll.setOnFocusChangeListener(new View.OnFocusChangeListener() {

                    @Override
                    public void onFocusChange(View v, boolean hasFocus) {
                        if (hasFocus) {
                            // The focused row turns white and goes back to transparent when it
                            // loses focus, which shows the current selection on a TV.
                            v.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.pure_white));
                        } else {
                            v.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.transparent));
                        }

                    }
                });
                panel.addView(ll);
            }
        }

        final Dialog dialog = new Dialog(getActivity(), R.style.LeftMenuDialogTheme);
        dialog.setContentView(view);
        // Touching outside the dialog does not cancel it; dismissal is reported to this fragment
        // through its dismiss listener.
        dialog.setCanceledOnTouchOutside(false);
        dialog.setOnDismissListener(this);

        // Copied to a final local so the anonymous listener can capture it.
        final View initialFocus = currentItem;
        dialog.setOnShowListener(new DialogInterface.OnShowListener() {

            @Override
            public void onShow(DialogInterface dialog) {
                // Focus is requested in onShow because views cannot take focus before the dialog's
                // window is attached.
                if (initialFocus != null) {
                    initialFocus.requestFocus();
                }
            }
        });

        Window window = dialog.getWindow();
        if (window != null) {
            WindowManager.LayoutParams layoutParams = window.getAttributes();
            // Sizes the window to the screen width and height reported by AppUtils2.
            layoutParams.width = AppUtils2.getScreenWidth(getContext());
            layoutParams.height = AppUtils2.getScreenHeight(getContext());
            window.setAttributes(layoutParams);
        }

        return dialog;
    }
}
