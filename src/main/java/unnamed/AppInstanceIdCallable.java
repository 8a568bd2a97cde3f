/*
 * Looks up the app metadata for the package in appInfo and returns its app instance id, or logs a
 * warning and returns null when no metadata is found.
 */
package unnamed;

import com.google.android.gms.measurement.internal.zzh;

import java.util.concurrent.Callable;

public final class AppInstanceIdCallable implements Callable {
    public final InstanceIdManager owner;
    public final zzh appInfo;

    public AppInstanceIdCallable(InstanceIdManager owner, zzh appInfo) {
        this.owner = owner;
        this.appInfo = appInfo;
    }

    @Override
    public final Object call() throws Exception {
        AppMetadata s = null;
        // If measurement allows the package, the metadata comes from owner.fetchAppMetadata;
        // otherwise it is read from the owner's database by the package value a.
        s = this.owner.dependencies.measurement.isPackageAllowed(this.appInfo.a) ?
                this.owner.fetchAppMetadata(this.appInfo) :
                this.owner.getDatabase().getAppMetadata(this.appInfo.a);

        if (s == null) {
            this.owner.getLogger().warning.log("App info was null when attempting to get app instance id");
            return null;
        } else {
            return s.getAppInstanceId();
        }
    }
}
