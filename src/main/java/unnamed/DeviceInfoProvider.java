/*
 * Collects device and app identity into one immutable OkHttp header set, built once at
 * construction. It holds the Android ID, SDK level, build model, brand, manufacturer and device,
 * screen width and height, the app version code, and fixed app-name and OS labels. Because the
 * headers are built only here, later changes such as a new screen size are not reflected.
 */
package unnamed;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.provider.Settings;

import okhttp3.Headers;

public class DeviceInfoProvider implements RequestParamsProvider {
    public Headers deviceInfo;

    public DeviceInfoProvider(Context context) {
        Headers.Builder builder = new Headers.Builder();
        // A missing android id is sent empty (headers take no null). The String.valueOf calls
        // below turn a null build field into the text "null".
        String androidId = Settings.Secure.getString(context.getContentResolver(),
                Settings.Secure.ANDROID_ID);
        builder.add("ztv_device_id", androidId != null ? androidId : "");
        builder.add("ztv_device_version", String.valueOf(Build.VERSION.SDK_INT));
        builder.add("ztv_device_model", String.valueOf(Build.MODEL));
        builder.add("ztv_device_brand", String.valueOf(Build.BRAND));
        builder.add("ztv_device_manufacturer", String.valueOf(Build.MANUFACTURER));
        builder.add("ztv_device_name", String.valueOf(Build.DEVICE));
        builder.add("ztv_width", String.valueOf(AppUtils2.getScreenWidth(context)));
        builder.add("ztv_height", String.valueOf(AppUtils2.getScreenHeight(context)));
        // The version code stays 0 when the package manager cannot find this app's own package, so
        // 0 is what gets sent when that lookup fails.
        int versionCode = 0;
        try {
            PackageInfo pInfo = context.getPackageManager().
                    getPackageInfo(context.getPackageName(), 0);
            versionCode = pInfo.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        builder.add("app_version", String.valueOf(versionCode));
        builder.add("ztv_app_name", "DROID_TV");
        builder.add("os", "android");
        deviceInfo = builder.build();
    }
}
