/*
 * A delayed task that, after the tracker's worker-thread check, disables the session tracker and
 * records the clock's current elapsedRealtime through its timestamp recorder.
 */
package unnamed;

public final class ElapsedRecordingTask extends DelayedTask {
    public final SessionTracker tracker;

    public ElapsedRecordingTask(SessionTracker tracker, AppComponent appComponent) {
        super(appComponent);
        this.tracker = tracker;
    }

    @Override
    public final void execute() {
        this.tracker.ensureWorkerThread();
        this.tracker.setEnabled(false);
        this.tracker.getTimestampRecorder().record(this.tracker.service.clock.elapsedRealtime());
    }
}
