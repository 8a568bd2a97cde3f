/*
 * Static helpers for login state, mid-roll lookup, platform level checks and the installed app's
 * version, each read through the application context.
 */
package unnamed;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.text.TextUtils;

import com.ralravel.tv.smartv.application.ZingTvApplication;

import java.util.List;

public class AppUtils {
    /**
     * A user counts as logged in when the stored "session_zalo" preference is non-empty; a missing
     * value defaults to "" and reads as logged out.
     */
    public static boolean isUserLoggedIn() {
        return !TextUtils.isEmpty(AppUtils2.getStringPrefOrDefault(ZingTvApplication.getAppContext(), "session_zalo", ""));
    }

    /**
     * Scans backwards for the highest-index "mid-roll" entry whose offset is at or before
     * currentTime, and returns it only if it has no content. Example: with offsets 0, 300, 600 in
     * that order and currentTime 450, it picks the entry at 300. A content-bearing match, no
     * match, or a null or empty list gives null.
     */
    public static SubtitleData findMidRollAd(List<SubtitleData> list, int currentTime) {
        SubtitleData data = null;
        if (list != null && list.size() != 0) {
            int i = list.size() - 1;
            while (i >= 0) {
                SubtitleData data2;
                if ("mid-roll".equals(list.get(i).language) && list.get(i).offset <= currentTime) {
                    if (list.get(i).hasContent()) {
                        data2 = data;
                    } else {
                        data2 = list.get(i);
                    }
                    return data2;
                }
                i--;
            }
        }
        return null;
    }

    public static boolean isMarshmallowOrLater() {
        return Build.VERSION.SDK_INT >= 23;
    }

    public static boolean supportsFeature() {
        int sdkInt = Build.VERSION.SDK_INT;
        return true;
    }

    /**
     * Falls back to "" when the package manager cannot find this app's own package.
     */
    public static String getVersionName() {
        Context context = ZingTvApplication.instance.getApplicationContext();
        String versionName = "";
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return versionName;
        }
    }

    /**
     * Falls back to 0 under the same condition.
     */
    public static int getVersionCode() {
        Context context = ZingTvApplication.instance.getApplicationContext();
        int versionCode = 0;
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return versionCode;
        }
    }
}
