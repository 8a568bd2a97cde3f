/*
 * Runnable that captures a target and a long value, then passes that value to the target's
 * onTimeout when run.
 */
package unnamed;

public final class DelayedLongTask implements Runnable {
    public final TimerTarget target;
    public final long value;

    public DelayedLongTask(TimerTarget timerTx, long j) {
        this.target = timerTx;
        this.value = j;
    }

    @Override
    public final void run() {
        this.target.onTimeout(this.value);
    }
}
