/*
 * When run, fetches the measurement service through owner.host, checks the thread and
 * initialization, and reads app data without the flag set. It then queues a
 * ConditionalPropertyQuery that carries the AtomicReference, the three strings and that app data.
 */
package unnamed;

import com.google.android.gms.measurement.internal.zzh;

import java.util.concurrent.atomic.AtomicReference;

public final class ConditionalPropertyTask2 implements Runnable {
    public final mz owner;
    public final AtomicReference result;
    public final String firstArg;
    public final String secondArg;
    public final String thirdArg;

    public ConditionalPropertyTask2(mz owner, AtomicReference result, String firstArg, String secondArg, String thirdArg) {
        this.owner = owner;
        this.result = result;
        this.firstArg = firstArg;
        this.secondArg = secondArg;
        this.thirdArg = thirdArg;
    }

    @Override
    public final void run() {
        MeasurementService service = this.owner.host.getMeasurementService();
        AtomicReference atomicReference = this.result;
        String str = this.firstArg;
        String str2 = this.secondArg;
        String str3 = this.thirdArg;
        // Both checks run before getAppData, and the query is queued with post rather than
        // executed inside run.
        service.ensureThread();
        service.ensureInitialized();
        zzh appData = service.getAppData(false);
        service.post(new ConditionalPropertyQuery(service, atomicReference, str, str2, str3, appData));
    }
}
