/*
 * Runnable that sends one app-launch record to the owner's service, then flushes the owner's
 * queued data and runs its post-call step.
 */
package unnamed;

import android.os.RemoteException;

import com.google.android.gms.measurement.internal.zzh;

public final class AppLaunchTask implements Runnable {
    public final AppLaunchOwner owner;
    public final zzh appData;

    public AppLaunchTask(AppLaunchOwner appLaunchOwner, zzh appData) {
        this.owner = appLaunchOwner;
        this.appData = appData;
    }

    @Override public final void run() {
        AppLaunchOwner appLaunchOwner = this.owner;
        ServiceInterface serviceInterface = appLaunchOwner.service;
        // With no service bound, the record is logged as discarded and is not kept.
        if (serviceInterface == null) {
            appLaunchOwner.logger().errorLog.log("Discarding data. Failed to send app launch");
            return;
        }
        try {
            serviceInterface.sendAppLaunch(this.appData);
            this.owner.sendQueuedData(serviceInterface, null, this.appData);
            this.owner.afterServiceCall();
        } catch (RemoteException e) {
            this.owner.logger().errorLog.log("Failed to send app launch to the service", e);
        }
    }
}
