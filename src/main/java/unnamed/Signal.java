package unnamed;

/**
 * Binary signal that threads can wait on.
 */
public final class Signal {
    public boolean signaled;

    /**
     * Wait until the signal has been raised. The state is unchanged.
     */
    public synchronized void awaitSignal() throws InterruptedException {
        // A loop rather than a single check, because a thread can return from wait() spuriously or
        // after another thread has already consumed the signal.
        while (!signaled) {
            this.wait();
        }
    }

    /**
     * Resets signal state without blocking.
     * @return `true` if the signal was raised
     */
    public synchronized boolean consumeSignal() {
        boolean oldSignaled = signaled;
        signaled = false;
        return oldSignaled;
    }

    /**
     * Sets the signal to the raised state.
     * @return `true` if the state transitioned from lowered to raised
     */
    public synchronized boolean raiseSignal() {
        if (signaled) {
            return false;
        } else {
            signaled = true;
            // All waiters are woken because the raised state stays set for every one of them.
            this.notifyAll();
            return true;
        }
    }
}
