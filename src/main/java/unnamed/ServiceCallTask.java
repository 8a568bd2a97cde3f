/*
 * Runnable that passes one payload with its app data to the host's manager for processing.
 */
package unnamed;

import com.google.android.gms.measurement.internal.zzfh;
import com.google.android.gms.measurement.internal.zzh;

public final class ServiceCallTask implements Runnable {
    public final MeasurementHost owner;
    public final zzfh payload;
    public final zzh appData;

    public ServiceCallTask(MeasurementHost measurementInit, zzfh payload, zzh appData) {
        this.owner = measurementInit;
        this.payload = payload;
        this.appData = appData;
    }

    @Override public final void run() {
        // checkStarted runs first, so process is reached only after that check returns.
        this.owner.manager.checkStarted();
        this.owner.manager.process(this.payload, this.appData);
    }
}
