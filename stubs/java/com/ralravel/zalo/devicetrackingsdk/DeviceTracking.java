// Stand-in for the device-tracking SDK's DeviceTracking: only its listener type is used
// (by IDeviceTracking); ZingAnalyticsManager is the working part.
package com.ralravel.zalo.devicetrackingsdk;

public final class DeviceTracking {
    private DeviceTracking() {
    }

    public interface GetInfoListener {
        void onGetInfo(String info);
    }
}
