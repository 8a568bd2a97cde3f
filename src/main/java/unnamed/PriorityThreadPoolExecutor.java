/*
 * Thread pool whose queue is a TaskQueue of tasks that are also DependencyAware, TrackedTask and
 * Prioritized, so the order of tasks is left to that queue. Every task reaches the pool wrapped as
 * a QueuedFutureTask unless CompositeFuture accepts it as is. After each run the task is marked
 * finished with its error, and the queue is told that a task completed.
 */
package unnamed;

import android.annotation.TargetApi;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.Callable;
import java.util.concurrent.RunnableFuture;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class PriorityThreadPoolExecutor extends ThreadPoolExecutor {
   public static final int CPU_COUNT = Runtime.getRuntime().availableProcessors();
   public static final int CORE_POOL_SIZE;
   public static final int MAXIMUM_POOL_SIZE;

   static {
      // With 4 processors the core size is 5 and the maximum is 9.
      CORE_POOL_SIZE = CPU_COUNT + 1;
      MAXIMUM_POOL_SIZE = 1 + CPU_COUNT * 2;
   }

   public <T extends Runnable & DependencyAware & TrackedTask & Prioritized> PriorityThreadPoolExecutor(int corePoolSize, int maximumPoolSize, long keepAliveTime, TimeUnit unit, TaskQueue<T> workQueue, ThreadFactory threadFactory) {
      super(corePoolSize, maximumPoolSize, keepAliveTime, unit, (BlockingQueue) workQueue, threadFactory);
      // Core threads start at once instead of on the first submit.
      super.prestartAllCoreThreads();
   }

   @Override
   public void afterExecute(Runnable runnable, Throwable error) {
      // A runnable that is not a TrackedTask throws ClassCastException here.
      TrackedTask task = (TrackedTask)runnable;
      task.setFinished(true);
      task.setError(error);
      ((TaskQueue)super.getQueue()).onTaskCompleted();
      super.afterExecute(runnable, error);
   }

   @Override
   @TargetApi(9)
   public void execute(Runnable runnable) {
      if (CompositeFuture.isCompatible(runnable)) {
         super.execute(runnable);
      } else {
         super.execute(new QueuedFutureTask(runnable, (Object)null));
      }

   }

   @Override
   public BlockingQueue getQueue() {
      return (TaskQueue)super.getQueue();
   }

   @Override
   public <T> RunnableFuture<T> newTaskFor(Runnable runnable, T value) {
      return new QueuedFutureTask(runnable, value);
   }

   @Override
   public <T> RunnableFuture<T> newTaskFor(Callable<T> callable) {
      return new QueuedFutureTask(callable);
   }

   public static final class PriorityThreadFactory implements ThreadFactory {
      public final int priority;

      public PriorityThreadFactory(int priority) {
         this.priority = priority;
      }

      @Override
      public Thread newThread(Runnable runnable) {
         // setPriority throws IllegalArgumentException outside Thread.MIN_PRIORITY to
         // Thread.MAX_PRIORITY; every thread is named Queue.
         Thread thread = new Thread(runnable);
         thread.setPriority(this.priority);
         thread.setName("Queue");
         return thread;
      }
   }
}
