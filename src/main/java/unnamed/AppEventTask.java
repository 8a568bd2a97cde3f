/*
 * Runs as a queued job that logs one measurement event for an app. It loads the stored app
 * metadata and drops the event when that metadata is missing or the version check fails. Otherwise
 * it hands the event, together with a zzh built from the metadata, to the manager's logEvent. The
 * manager is initialized first, inside run itself.
 */
package unnamed;

import android.text.TextUtils;

import com.google.android.gms.measurement.internal.zzad;
import com.google.android.gms.measurement.internal.zzh;

public final class AppEventTask implements Runnable {
    public final MeasurementHost host;
    public final zzad event;
    public final String appId;

    public AppEventTask(MeasurementHost measurementHost, zzad event, String str) {
        this.host = measurementHost;
        this.event = event;
        this.appId = str;
    }

    @Override
    public final void run() {
        this.host.manager.ensureInitialized();
        InstanceIdManager instanceIdManager = this.host.manager;
        zzad event = this.event;
        String str = this.appId;
        AppMetadata metadata = instanceIdManager.getDataStore().getAppMetadata(str);
        // An empty GMP app id is handled the same way as missing metadata, so the event is
        // dropped.
        if (metadata == null || TextUtils.isEmpty(metadata.getGmpAppId())) {
            instanceIdManager.services.getLogger().debug.log("No app data available; dropping event", str);
            return;
        }
        // A null result means the package was not found: the event is still logged, and the
        // warning is skipped for "_ui" events. Only an explicit false drops the event.
        Boolean versionMatches = instanceIdManager.isAppVersionMatching(metadata);
        if (versionMatches == null) {
            if (!"_ui".equals(event.a)) {
                instanceIdManager.services.getLogger().warning.log("Could not find package. appId", LogFormatter.format(str));
            }
        } else if (!versionMatches.booleanValue()) {
            instanceIdManager.services.getLogger().error.log("App version does not match; dropping event. appId", LogFormatter.format(str));
            return;
        }
        instanceIdManager.logEvent(event, new zzh(str, metadata.getAppInstanceId(), metadata.getGmpAppId(), metadata.getAppVersion(), metadata.getAppVersionCode(), metadata.getGmpVersion(), metadata.getDevCertHash(), null, metadata.getFirebaseInstanceId(), false, metadata.isMeasurementEnabled(), metadata.getAndroidId(), 0, 0, metadata.isAdPersonalizationEnabled(), metadata.isSsaidCollectionEnabled(), false, metadata.getAdmobAppId()));
    }
}
