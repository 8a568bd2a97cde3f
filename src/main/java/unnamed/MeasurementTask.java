/*
 * Runnable that carries an event and app metadata to the owner's service, calling the service's
 * initialize before handing it the event.
 */
package unnamed;

import com.google.android.gms.measurement.internal.zzh;
import com.google.android.gms.measurement.internal.zzl;

public final class MeasurementTask implements Runnable {
    public final MeasurementHost owner;
    public final zzl event;
    public final zzh appMetadata;

    public MeasurementTask(MeasurementHost measurementHost, zzl event, zzh appMetadata) {
        this.owner = measurementHost;
        this.event = event;
        this.appMetadata = appMetadata;
    }

    @Override
    public final void run() {
        // initialize is called before handleEvent on each run, so the order of these two calls
        // must be kept.
        this.owner.service.initialize();
        this.owner.service.handleEvent(event, appMetadata);
    }
}
