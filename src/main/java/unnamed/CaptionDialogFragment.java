/*
 * Builds a full-screen, remote-navigable dialog with subtitle language rows and subtitle
 * background on/off rows, and puts a check mark on the current choice. onCreateDialog lays out
 * titles and a divider, then calls createItem for each row, which inflates it, marks it, wires
 * listeners and appends it to panel. Each row carries a string tag for the shared
 * itemClickListener. selectedId and captionInfo decide which rows are checked and which one gets
 * focus first. All three are read only while the dialog is built, so they must be set before it is
 * created.
 */
package unnamed;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.support.v4.content.ContextCompat;

import com.ralravel.tv.androidtv2.R;

import java.util.ArrayList;

public class CaptionDialogFragment extends ConfirmDialogFragment {
    /**
     * Stays null until onCreateDialog assigns it; createItem adds to it, so it can only be called
     * after that point.
     */
    public LinearLayout panel;
    public View.OnClickListener itemClickListener;
    public SubtitleInfo captionInfo;
    /**
     * Logical row id of the current language choice (0 off, 1 Vietnamese, 2 English); it drives
     * both the check mark and initial focus.
     */
    public int selectedId = 0;

    public CaptionDialogFragment() {
        super();
        panel = null;
    }

    /**
     * id is the row's logical id (0 off, 1 vi, 2 en, 3 background on, 4 background off);
     * onCreateDialog later overwrites it with the row's list position.
     */
    public View createItem(String text, String tag, int id) {
        FrameLayout linearLayout = (FrameLayout) LayoutInflater.from(getActivity()).inflate(R.layout.video_quality_dialog_item, null);
        View check = linearLayout.findViewById(R.id.srcChecked);
        check.setVisibility(View.GONE);
        TextView tvTitle = (TextView) linearLayout.findViewById(R.id.tvTitle);
        tvTitle.setText(text);
        linearLayout.setId(id);
        linearLayout.setFocusable(true);
        // Limiting this branch to ids 0-2 means a selectedId of 3 or 4 never checks a background
        // row here.
        if (selectedId == id && (id == 1 || id == 2 || id == 0)) {
            check.setVisibility(View.VISIBLE);
        } else {
            // Background rows ignore selectedId and follow backgroundEnabled: row 3 is checked
            // when it is true, row 4 when it is false, and neither when captionInfo is null.
            if (captionInfo != null) {
                if ((id == 3 || id == 4)) {
                    if (captionInfo.backgroundEnabled && id == 3) {
                        check.setVisibility(View.VISIBLE);
                    } else if (!captionInfo.backgroundEnabled && id == 4) {
                        check.setVisibility(View.VISIBLE);
                    }
                }
            }
        }
        linearLayout.setTag(tag);
        // The listener is captured now, so assigning itemClickListener after the dialog is built
        // does not reach existing rows.
        linearLayout.setOnClickListener(itemClickListener);
        linearLayout.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // The focused row turns white and all others stay transparent; this is the only
                // selection highlight for remote navigation.
                if (hasFocus) {
                    v.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.pure_white));
                } else {
                    v.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.transparent));
                }
            }
        });
        panel.addView(linearLayout);
        return linearLayout;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        View originalView = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_video_quality, null);
        panel = (LinearLayout) originalView.findViewById(R.id.mainPanel);
        TextView title = (TextView) LayoutInflater.from(getActivity()).inflate(R.layout.dialog_caption_title, null);
        title.setText(R.string.text_caption_cap);
        panel.addView(title);
        // Read after addView because a view inflated with a null parent has no layout params until
        // LinearLayout assigns its default ones; reading them earlier would give null.
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) title.getLayoutParams();
        layoutParams.setMargins(layoutParams.leftMargin, layoutParams.topMargin, layoutParams.rightMargin, AppUtils2.dpToPx(20));
        ArrayList<View> itemViews = new ArrayList();
        // Without captionInfo there are no language rows, not even "off"; only the two background
        // rows are listed.
        if (captionInfo != null) {
            if (captionInfo.hasVietnamese()) {
                itemViews.add(createItem("Tiếng Việt", "vi", 1));
            }
            if (captionInfo.hasEnglish()) {
                itemViews.add(createItem("Tiếng Anh", "en", 2));
            }
            itemViews.add(createItem("Tắt phụ đề", "off", 0));
        }
        // Divider spanning the screen width, 1dp tall, with 20dp above it.
        View linearLayout2 = LayoutInflater.from(getActivity()).inflate(R.layout.line, null);
        panel.addView(linearLayout2);
        LinearLayout.LayoutParams layoutParams2 = (LinearLayout.LayoutParams) linearLayout2.getLayoutParams();
        layoutParams2.width = AppUtils2.getScreenWidth(getContext());
        layoutParams2.height = AppUtils2.dpToPx(1);
        layoutParams2.setMargins(layoutParams2.leftMargin, AppUtils2.dpToPx(20), layoutParams2.rightMargin, layoutParams2.bottomMargin);
        TextView title2 = (TextView) LayoutInflater.from(getActivity()).inflate(R.layout.dialog_caption_title, null);
        title2.setText(R.string.text_background_caption);
        panel.addView(title2);
        LinearLayout.LayoutParams layoutParams3 = (LinearLayout.LayoutParams) title2.getLayoutParams();
        layoutParams3.setMargins(layoutParams3.leftMargin, AppUtils2.dpToPx(20), layoutParams3.rightMargin, AppUtils2.dpToPx(20));
        itemViews.add(createItem("Mở", "bg_on", 3));
        itemViews.add(createItem("Tắt", "bg_off", 4));
        // Stays null when no row's original id equals selectedId, for example selectedId 1 with no
        // Vietnamese track; then no row requests focus on show.
        View initialFocus = null;
        for (int i = 0; i < itemViews.size(); i = i + 1) {
            View textView = itemViews.get(i);
            // Compared before setId(i) overwrites the logical id; ids are unique, so at most one
            // row matches.
            if (textView.getId() == selectedId) {
                initialFocus = textView;
            }
            // Ids become list positions so the focus targets below can be computed. With both
            // languages, rows vi, en, off, bg_on and bg_off become 0-4. Row 0 moves up to 4 and
            // row 4 moves down to 0, so focus wraps. The two background rows are always present,
            // so the first and last branches never apply to the same row.
            textView.setId(i);
            if (i == 0) {
                textView.setNextFocusUpId(itemViews.size() - 1);
                textView.setNextFocusDownId(i + 1);
            } else if (i == itemViews.size() - 1) {
                textView.setNextFocusDownId(0);
                textView.setNextFocusUpId(i - 1);
            } else {
                textView.setNextFocusDownId(i + 1);
                textView.setNextFocusUpId(i - 1);
            }
        }
        Dialog dialog = new Dialog(getActivity(), R.style.LeftMenuDialogTheme);
        dialog.setContentView(originalView);
        // Outside taps don't close the dialog; it ends through dismissal, which is reported to
        // this fragment.
        dialog.setCanceledOnTouchOutside(false);
        dialog.setOnDismissListener(this);
        final View finalInitialFocus = initialFocus;
        // Focus is requested once the window is shown, when the row is attached and can take it.
        dialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                if (finalInitialFocus != null) {
                    finalInitialFocus.requestFocus();
                }
            }
        });

        Window window = dialog.getWindow();
        if (window != null) {
            WindowManager.LayoutParams params = window.getAttributes();
            // Stretches the dialog window to the full screen size.
            params.width = AppUtils2.getScreenWidth(getContext());
            params.height = AppUtils2.getScreenHeight(getContext());
            window.setAttributes(params);
        }

        return dialog;
    }
}
