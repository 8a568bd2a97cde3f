package unnamed;

import android.content.Context;

/**
 * Gives the request builders a Context and the device details they send; ZingTvApplication's
 * DeviceInfoProvider implements it.
 */
public interface ContextHolder {
    Context getContext();

    String getAndroidId();

    int getAppVersionCode();

    String getNetworkTypeName();

    String getZaloDeviceId();
}
