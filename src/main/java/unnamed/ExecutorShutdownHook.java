/*
 * Stops an executor in two stages when run. shutdown refuses new tasks and lets running and queued
 * ones finish. If they are still running after timeout in unit, or the wait is interrupted,
 * shutdownNow tries to stop them. serviceName is used only in the log line.
 */
package unnamed;

import android.util.Log;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.TimeUnit;

/**
 * Shutdown-hook body: shuts the executor down and waits up to the timeout for its tasks, then
 * stops them.
 */
public class ExecutorShutdownHook implements Runnable {
    public final String serviceName;
    public final ExecutorService executor;
    public final long timeout;
    public final TimeUnit unit;

    public ExecutorShutdownHook(String serviceName, ExecutorService executor, long timeout, TimeUnit unit) {
        this.serviceName = serviceName;
        this.executor = executor;
        this.timeout = timeout;
        this.unit = unit;
    }

    @Override
    public void run() {
        try {
            executor.shutdown();
            if (!executor.awaitTermination(timeout, unit)) {
                Log.d("ExecutorShutdownHook", serviceName + " did not shut down in time");
                // The executor did not terminate within the timeout, so it is stopped forcibly.
                executor.shutdownNow();
            }
        } catch (InterruptedException e) {
            executor.shutdownNow();
        }
    }
}
