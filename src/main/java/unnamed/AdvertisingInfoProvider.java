/*
 * Returns an advertising id with a limit-ad-tracking flag, read first from stored preference
 * values and fetched only when the stored id is empty. getAdvertisingInfo builds an o01 from the
 * stored pair; if valid it is returned at once after starting a thread with it, otherwise
 * fetchAdvertisingInfo tries an r01 source and then an s01 source, and saveAdvertisingInfo writes
 * or clears the pair. Valid means non-null with a non-empty id.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;

/**
 * Provides advertising information, cached in shared preferences.
 **/
public class AdvertisingInfoProvider {
    public final Context context;
    public final q21 preferences;

    public AdvertisingInfoProvider(Context context) {
        this.context = context.getApplicationContext();
        this.preferences = new r21(context, "TwitterAdvertisingInfoPreferences");
    }

    /**
     * Get the current Advertising Info. Fetch it or refresh it, as needed.
     *
     * @return the advertising info or null if none available
     */
    public o01 getAdvertisingInfo() {
        // Missing keys default to an empty id and false, so a first call fails isValid and takes
        // the fetch path.
        String id = ((r21) preferences).a.getString("advertising_id", "");
        boolean limitAdTracking = ((r21) preferences).a.getBoolean("limit_ad_tracking_enabled", false);
        o01 info = new o01(id, limitAdTracking);

        if (isValid(info)) {
            a01.a()
                    .a("Fabric", 3);
            new Thread(new p01(this, info)).start();
        } else {
            info = fetchAdvertisingInfo();
            saveAdvertisingInfo(info);
        }

        return info;
    }

    @SuppressLint("CommitPrefEdits")
    public final void saveAdvertisingInfo(o01 info) {
        // An invalid result removes both keys, so the next call fetches again instead of reusing
        // an old id.
        if (isValid(info)) {
            ((r21) preferences).a(
                    ((r21) preferences).a().putString("advertising_id", info.a).putBoolean("limit_ad_tracking_enabled", info.b));
        } else {
            ((r21) preferences).a(
                    ((r21) preferences).a().remove("advertising_id").remove("limit_ad_tracking_enabled"));
        }
    }

    public final o01 fetchAdvertisingInfo() {
        o01 adInfo = new r01(context).a();
        if (!isValid(adInfo)) {

            // s01 is tried only when the r01 result is null or has an empty id; its result is
            // returned even if it also fails isValid.
            adInfo = new s01(context).a();
            if (!isValid(adInfo)) {
                a01.a()
                        .a("Fabric", 3);
            } else {
                a01.a()
                        .a("Fabric", 3);
            }
        } else {
            a01.a()
                    .a("Fabric", 3);
        }
        return adInfo;
    }

    public final boolean isValid(o01 adInfo) {
        return adInfo != null && !TextUtils.isEmpty(adInfo.a);
    }
}
