/*
 * A runnable that makes sure the host's engine is initialized and then hands it the stored request
 * and options. All of this happens on whichever thread runs it.
 */
package unnamed;

import com.google.android.gms.measurement.internal.zzh;
import com.google.android.gms.measurement.internal.zzl;

public final class MeasurementRunnable implements Runnable {
    public final MeasurementHost service;
    public final zzh options;
    public final zzl request;

    public MeasurementRunnable(MeasurementHost service, zzl request, zzh options) {
        this.service = service;
        this.request = request;
        this.options = options;
    }

    @Override
    public final void run() {
        this.service.engine.ensureInitialized();
        this.service.engine.process(this.request, this.options);
    }
}
