/*
 * FutureTask that carries a priority flag, a name and a sequence number from
 * TaskExecutor.indexCounter, so a priority queue can order tasks. compareTo puts high-priority
 * tasks first, then lower indexes, which gives first-in-first-out order within a priority level.
 * Failures are logged under the task's name before the future is marked as failed.
 */
package unnamed;

import com.google.android.gms.common.internal.Preconditions;

import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;

public final class PriorityTask<V> extends FutureTask<V> implements Comparable {

    public final boolean highPriority;

    public final long index;

    public final TaskExecutor executor;

    public final String name;

    @Override
    public final void setException(Throwable th) {
        // Logs under this task's name before delegating, so the failure is recorded even if no one
        // calls get().
        this.executor.getLoggers().errorLogger.log(this.name, th);
        super.setException(th);
    }

    public PriorityTask(TaskExecutor executor, Callable<V> callable, boolean highPriority, String name) {
        super(callable);
        this.executor = executor;
        Preconditions.checkNotNull(name);
        // getAndIncrement gives each task a distinct, rising index. Long.MAX_VALUE is logged
        // because the next task then wraps to Long.MIN_VALUE and sorts ahead of all older tasks.
        this.index = TaskExecutor.indexCounter.getAndIncrement();
        this.name = name;
        this.highPriority = highPriority;
        boolean isOverflow = this.index == 9223372036854775807L;
        if (isOverflow) {
            executor.getLoggers().errorLogger.log("Tasks index overflow");
        }
    }

    @Override
    public final int compareTo(Object o) {
        // An argument that is not a PriorityTask throws ClassCastException.
        PriorityTask other = (PriorityTask) o;
        // Priority decides first: a high task sorts before a low one whatever their indexes. With
        // equal flags, index 3 sorts before index 7.
        if (highPriority != other.highPriority) {
            if (highPriority) {
                return -1;
            } else {
                return 1;
            }
        }

        if (index < other.index) {
            return -1;
        } else if (index > other.index) {
            return 1;
        } else {
            executor.getLoggers().warningLogger.log("Two tasks share the same index. index", index);
            return 0;
        }
    }

    public PriorityTask(TaskExecutor executor, Runnable runnable, String name) {
        // Tasks built from a Runnable produce a null result and are always low priority.
        super(runnable, null);
        this.executor = executor;
        Preconditions.checkNotNull(name);
        this.index = TaskExecutor.indexCounter.getAndIncrement();
        this.name = name;
        this.highPriority = false;
        boolean isOverflow = this.index == 9223372036854775807L;
        if (isOverflow) {
            executor.getLoggers().errorLogger.log("Tasks index overflow");
        }
    }
}
