/*
 * Runnable that takes the k10 from its owner, calls s, e and m on it, then passes the stored zzh
 * to its b method.
 */
package unnamed;

import com.google.android.gms.common.internal.Preconditions;
import com.google.android.gms.measurement.internal.zzh;

public final class EventBatchTask implements Runnable {
    public final oy owner;
    public final zzh pendingEvent;

    public EventBatchTask(oy owner, zzh event) {
        this.owner = owner;
        this.pendingEvent = event;
    }

    @Override
    public final void run() {
        k10 measurement = owner.a;
        measurement.s();
        k10 service = measurement;
        zzh event = pendingEvent;
        service.e();
        service.m();
        // The event's a field must be a non-empty string, or checkNotEmpty throws before b is
        // reached.
        Preconditions.checkNotEmpty(event.a);
        service.b(event);
    }
}
