/*
 * Groups child task states under one object that is itself a TaskState with NORMAL priority.
 * Children are appended with addChild and exposed as a read-only view. isDone walks that view and
 * returns true only when every child reports cancelled, so an empty group counts as done. The
 * cancelled and failure values sit in atomic holders on this object and are not passed on to
 * children.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;

public class CompositeFuture implements DependencyHolder<TaskState>, Prioritized, TaskState {
    public final List<TaskState> children = new ArrayList<>();
    public final AtomicBoolean cancelled = new AtomicBoolean(false);
    public final AtomicReference<Throwable> failure = new AtomicReference<>(null);

    @Override
    public synchronized void setCancelled(boolean cancelled) {
        this.cancelled.set(cancelled);
    }

    @Override
    public boolean isCancelled() {
        return cancelled.get();
    }

    @Override
    public void setFailure(Throwable failure) {
        this.failure.set(failure);
    }

    @Override
    public synchronized boolean isDone() {
        for (TaskState f : getChildren()) {
            if (!f.isCancelled()) {
                return false;
            }
        }
        return true;
    }

    @Override
    public int compareTo(Object o) {
        return Priority.compare(this, o);
    }

    /**
     * The unmodifiable collection is a view over the live list rather than a copy, so children
     * added later show through it.
     */
    public synchronized Collection<TaskState> getChildren() {
        return Collections.unmodifiableCollection(children);
    }

    /**
     * Returns true only when the object implements all three interfaces. A null argument casts
     * without error and then fails the null checks, so it also yields false.
     */
    public static boolean isCompatible(Object other) {
        try {
            DependencyHolder<?> holder = (DependencyHolder<?>) other;
            TaskState state = (TaskState) other;
            Prioritized prioritized = (Prioritized) other;
            return holder != null && state != null && prioritized != null;
        } catch (ClassCastException e) {
            return false;
        }
    }

    @Override
    public Priority getPriority() {
        return Priority.NORMAL;
    }

    public synchronized void addChild(TaskState future) {
        children.add(future);
    }
}
