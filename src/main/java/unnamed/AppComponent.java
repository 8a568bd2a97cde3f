package unnamed;

import android.content.Context;

import com.google.android.gms.common.util.Clock;

/**
 * Gives access to shared services: executor, clock, logger and application context.
 */
public interface AppComponent {

  /** Returns the task executor. */
  TaskExecutor getExecutor();

  /** Returns the clock. */
  Clock getClock();

  /** Returns the ThreadUtil */
  ThreadUtil getTracker();

  /** Returns the log formatter. */
  LogFormatter getLogger();

  /** Returns the application context. */
  Context getContext();
}
