/*
 * Delivers the source's result to the holder's callback, if one is set, while holding the holder's
 * lock.
 */
package unnamed;

public final class CallbackRunnable implements Runnable {
  public final CallbackHolder holder;
  public final ResultSource source;

  public CallbackRunnable(CallbackHolder callbackHolder, ResultSource resultSource) {
    this.holder = callbackHolder;
    this.source = resultSource;
  }

  @Override
  public final void run() {
    // Any code that also locks holder.lock cannot change the callback between the null check and
    // the call; the result is fetched inside the lock too.
    synchronized (this.holder.lock) {
      if (this.holder.callback != null) {
        this.holder.callback.onResult(this.source.getResult());
      }
    }
  }
}
