/*
 * Handles a tap on a quality option whose tag is a VideoQuality, gating it on login and VIP state
 * before saving and applying it. It then dismisses the owner activity's adState.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import com.ralravel.tv.androidtv2.R;
import com.ralravel.tv.smartv.activity.LoginActivity;

public class VideoQualityClickListener implements View.OnClickListener {
    public final PlayerActivityListener2 owner;

    public VideoQualityClickListener(PlayerActivityListener2 owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View view) {
        if (view != null && view.getTag() instanceof VideoQuality) {
            VideoQuality quality = (VideoQuality) view.getTag();

            // Non-full-HD qualities, or any quality for a VIP, take this branch; for example, an
            // HD 720 quality for a logged-out user prompts login with request code 10000.
            if (!this.owner.activity.isFullHd(quality) || SessionManager.getInstance().isVipActive()) {
                if (this.owner.activity.isHd720(quality) && !AppUtils.isUserLoggedIn()) {
                    this.owner.activity.showLoginAlert(new DialogCallback() {
                        @Override
                        public void onResult(String name, boolean isSuccess, Object message) {
                            if (isSuccess) {
                                Intent intent = new Intent(VideoQualityClickListener.this.owner.activity, LoginActivity.class);
                                VideoQualityClickListener.this.owner.activity.startActivityForResult(intent, 10000);
                            }

                        }
                    }, null);
                    // This path dismisses and returns early, so the final dismiss is not reached a
                    // second time.
                    this.owner.activity.adState.dismiss();
                    return;
                }

                // In HLS mode the choice is stored as the auto quality, otherwise as the default
                // quality.
                if (this.owner.activity.isHlsMode) {
                    AppUtils2.setAutoQuality(quality);
                } else {
                    AppUtils2.setDefaultQuality(quality);
                }

                this.owner.activity.selectQuality(quality);
            } else if (!AppUtils.isUserLoggedIn() || SessionManager.getInstance().isVipActive()) {
                this.owner.activity.showLoginAlert(new DialogCallback() {
                    @Override
                    public void onResult(String name, boolean isSuccess, Object message) {
                        if (isSuccess) {
                            Intent intent = new Intent(VideoQualityClickListener.this.owner.activity, LoginActivity.class);
                            VideoQualityClickListener.this.owner.activity.startActivityForResult(intent, 11000);
                        }

                    }
                }, null);
            } else {
                // A logged-in user without VIP gets a toast instead.
                AppUtils2.showInfoToast(this.owner.activity.getActivityContext(), this.owner.activity.getString(R.string.please_vip_to_view));
            }
        }

        // Also runs when the tag is missing or is not a VideoQuality.
        this.owner.activity.adState.dismiss();
    }
}
