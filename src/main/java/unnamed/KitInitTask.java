/*
 * Runs a Kit's start-up as a high-priority async task, timing each phase with a Trace labelled
 * with the kit's identifier and phase.
 */
package unnamed;

public class KitInitTask<Result> extends BaseAsyncTask<Void, Void, Result> {
    public final Kit<Result> kit;

    public KitInitTask(Kit<Result> kit) {
        this.kit = kit;
    }

    /**
     * If the kit's onPreExecute returns false or throws an ordinary exception, the task is
     * cancelled and doInBackground skips the kit. An UnmetDependencyException is rethrown, reaches
     * the outer catch, which stops the trace and cancels, and then propagates to the caller.
     */
    @Override
    public void onPreExecute() {
        super.onPreExecute();
        Trace startTrace = startTrace("onPreExecute");
        boolean n;
        try {
            try {
                n = this.kit.onPreExecute();
            } catch (UnmetDependencyException unmetDependencyException) {
                throw unmetDependencyException;
            } catch (Exception e) {
                LogManager.getLogger().log("Fabric", 6);
                // a failing kit is cancelled like one that refuses to start
                n = false;
            }
        } catch (Throwable th) {
            startTrace.stop();
            cancel(true);
            throw th;
        }
        startTrace.stop();
        if (!n) {
            cancel(true);
        }
    }

    @Override
    public Result doInBackground(Void... voidArr) {
        Trace startTrace = startTrace("doInBackground");
        Result result = !isCancelled() ? this.kit.doInBackground() : null;
        startTrace.stop();
        return result;
    }

    @Override
    public Priority getPriority() {
        return Priority.HIGH;
    }

    /**
     * For a kit whose identifier is "id", this names the trace "id.doInBackground" in the
     * KitInitialization category and starts it before returning.
     */
    public final Trace startTrace(String methodName) {
        Trace trace = new Trace(this.kit.getIdentifier() + "." + methodName, "KitInitialization");
        trace.start();
        return trace;
    }
}
