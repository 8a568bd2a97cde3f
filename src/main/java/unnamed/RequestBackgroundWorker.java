/*
 * Runs queued Runnables one at a time, oldest first, on a single background thread. ensureInstance
 * creates the only worker, and enqueue adds work to the shared TaskQueue and wakes the worker. The
 * worker and enqueue lock the same object, so the queue is checked and waited on under one
 * monitor.
 */
package unnamed;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

public class RequestBackgroundWorker extends Thread {
    public static TaskQueue taskQueue;
    public static volatile RequestBackgroundWorker instance;
    public volatile boolean running = true;

    public RequestBackgroundWorker() {
        super("RequestBackgroundWorker");
        // Each new worker replaces the static queue, and start makes the thread begin polling it
        // right away.
        taskQueue = new TaskQueue();
        start();
    }

    /**
     * Double-checked creation: volatile instance lets the first check skip the lock once a worker
     * exists, and the lock keeps two threads from both creating one.
     */
    public static void ensureInstance() {
        if (instance == null) {
            synchronized (RequestBackgroundWorker.class) {
                if (instance == null) {
                    instance = new RequestBackgroundWorker();
                }
            }
        }
    }

    @Override
    public void run() {
        while (true) {
            boolean running = this.running;
            WeakReference<Runnable> reference = null;
            if (!running) {
                break;
            }
            try {
                synchronized (this) {
                    ArrayList<WeakReference<Runnable>> tasks = taskQueue.tasks;
                    // The worker waits only while the queue is empty. After any wake-up, the
                    // running flag and queue size are checked again.
                    if (tasks != null && tasks.isEmpty()) {
                        try {
                            wait();
                        } catch (Exception e1) {
                            // woken up or interrupted; the loop checks the queue again
                        }
                    }
                }
                if (this.running) {
                    TaskQueue queue = taskQueue;
                    synchronized (this) {
                        if (queue.tasks.size() > 0) {
                            reference = queue.tasks.remove(0);
                        }
                    }
                    try {
                        // Tasks are held weakly, so a Runnable that has already been collected is
                        // dropped without running.
                        if (reference != null && reference.get() != null) {
                            reference.get().run();
                        }
                        continue;
                    } catch (Exception e) {
                        e.printStackTrace();
                        continue;
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                continue;
            }
            break;
        }
        // Clearing instance on exit lets ensureInstance start a new worker later.
        instance = null;
    }

    /**
     * Does nothing when no worker exists, so the task is lost unless ensureInstance ran first.
     */
    public static void enqueue(Runnable runnable) {
        if (instance != null) {
            synchronized (instance) {
                taskQueue.add(runnable);
                instance.notify();
            }
        }
    }
}
