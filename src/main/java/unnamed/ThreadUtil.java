package unnamed;

import android.os.Looper;

public final class ThreadUtil {
  /** Return if the current thread is the main thread. */
  public static boolean isMainThread() {
    // A thread without a looper gets null here, so it counts as not main.
    return Looper.myLooper() == Looper.getMainLooper();
  }
}
