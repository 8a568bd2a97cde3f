/*
 * When run, passes true to the given loader's task.
 */
package unnamed;

public final class DelayedLoaderRunnable implements Runnable {
    public final DelayedLoader loader;

    public DelayedLoaderRunnable(DelayedLoader delayedLoader) {
        this.loader = delayedLoader;
    }

    @Override
    public final void run() {
        this.loader.task.run(true);
    }
}
