/*
 * Runnable that calls prepare on host.service and only then passes data to handle.
 */
package unnamed;

import com.google.android.gms.measurement.internal.zzl;

public final class EventTask implements Runnable {
    public final MeasurementHost host;
    public final zzl data;

    public EventTask(MeasurementHost host, zzl data) {
        this.host = host;
        this.data = data;
    }

    @Override
    public final void run() {
        this.host.service.prepare();
        this.host.service.handle(this.data);
    }
}
