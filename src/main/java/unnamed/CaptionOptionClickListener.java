/*
 * Maps the tag of a tapped caption row to an action on owner.activity: "vi" or "en" picks a
 * subtitle language, "off" disables subtitles, and "bg_on" or "bg_off" toggles subtitle styling.
 */
package unnamed;

import android.view.View;

public class CaptionOptionClickListener implements View.OnClickListener {
    public final PlayerActivityListener2 owner;

    public CaptionOptionClickListener(PlayerActivityListener2 owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        if (v != null && (v.getTag() instanceof String)) {
            String op = v.getTag().toString();
            if ("vi".equals(op)) {
                owner.activity.selectVietnameseSubtitle();
            } else if ("en".equals(op)) {
                owner.activity.selectEnglishSubtitle();
            } else if ("off".equals(op)) {
                owner.activity.disableSubtitle();
            } else if ("bg_on".equals(op)) {
                owner.activity.enableSubtitleStyle();
            } else if ("bg_off".equals(op)) {
                owner.activity.disableSubtitleStyle();
            }
        }

        // Runs on every click, even for a null view or an unknown tag, so any tap closes the
        // dialog.
        owner.activity.adConfig.dismiss();
    }
}
