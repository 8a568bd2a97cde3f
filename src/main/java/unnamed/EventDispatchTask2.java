/*
 * Hands one stored event record to the host's manager, calling prepare on the manager first and
 * then handleEvent with the record.
 */
package unnamed;

import com.google.android.gms.measurement.internal.zzl;

public final class EventDispatchTask2 implements Runnable {
    public final MeasurementHost service;
    public final zzl event;

    public EventDispatchTask2(MeasurementHost service, zzl event) {
        this.service = service;
        this.event = event;
    }

    @Override
    public final void run() {
        this.service.manager.prepare();
        this.service.manager.handleEvent(this.event);
    }
}
