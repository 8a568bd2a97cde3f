/*
 * Reports the device's language tag and screen size in pixels. getDeviceInfo first requires the
 * component to be initialized, then builds a new DeviceInfo on every call from the default Locale
 * and the display metrics of the service context's resources.
 */
package unnamed;

import android.content.res.Resources;
import android.util.DisplayMetrics;

import com.google.android.gms.common.util.VisibleForTesting;

import java.util.Locale;

@VisibleForTesting
public final class DeviceInfoProvider2 extends ComponentBase {
    @VisibleForTesting
    public DeviceInfoProvider2(ServiceContext ServiceContext) {
        super(ServiceContext);
    }

    @Override
    public final void onInit() {
    }

    public final DeviceInfo getDeviceInfo() {
        checkInitialized();

        Resources resources = getServiceContext().context.getResources();
        DisplayMetrics displayMetrics = resources.getDisplayMetrics();
        DeviceInfo deviceInfo = new DeviceInfo();
        // The default Locale is read at call time, so a change to it shows up in the next
        // DeviceInfo.
        Locale locale = Locale.getDefault();
        deviceInfo.language = LocaleUtils.getLanguageTag(locale);
        deviceInfo.screenWidth = displayMetrics.widthPixels;
        deviceInfo.screenHeight = displayMetrics.heightPixels;
        return deviceInfo;
    }
}
