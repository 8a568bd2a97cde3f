/*
 * Runnable that passes a user attribute and the app info to the owner's setUserAttribute, using
 * the owner's current service, then flushes the owner. When useNullValue is set it passes null
 * instead of the attribute. Without a service it logs an error and drops the data.
 */
package unnamed;

import com.google.android.gms.measurement.internal.zzfh;
import com.google.android.gms.measurement.internal.zzh;

public final class UserAttributeTask implements Runnable {
    public final AppLaunchOwner owner;
    public final boolean useNullValue;
    public final zzfh attribute;
    public final zzh appInfo;

    public UserAttributeTask(AppLaunchOwner owner, boolean useNullValue, zzfh attribute, zzh appInfo) {
        this.owner = owner;
        this.useNullValue = useNullValue;
        this.attribute = attribute;
        this.appInfo = appInfo;
    }

    @Override
    public final void run() {
        AppMeasurementService2 service = this.owner.service;
        // The service is read once into a local, so the null check and the later call use the same
        // reference.
        if (service == null) {
            this.owner.getLogger().error.log("Discarding data. Failed to set user attribute");
            return;
        }

        AppLaunchOwner launchOwner = this.owner;
        launchOwner.setUserAttribute(service, this.useNullValue ? null : this.attribute, this.appInfo);

        this.owner.flush();
    }
}
