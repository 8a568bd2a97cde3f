/*
 * A Timer whose AdsCheckTask run notifies an observer held through a weak reference. Each run
 * sends "check_ads", then "check_ads_load_timeout" when loadTimedOut is set and "ads_count_down"
 * when countDownEnabled is set, setting changed before each send.
 */
package unnamed;

import java.lang.ref.WeakReference;
import java.util.Timer;
import java.util.TimerTask;

public class AdsTimer extends Timer {
    public AdsCheckTask checkTask;
    public boolean loadTimedOut;
    public boolean countDownEnabled;
    public WeakReference<Observable2> listenerRef;

    public AdsTimer(WeakReference<Observable2> listenerRef) {
        this.listenerRef = listenerRef;
    }

    @Override
    public void cancel() {
        super.cancel();
        // Clearing the reference after stopping means a task run that reads it later finds null
        // and sends nothing.
        if (this.listenerRef != null) {
            this.listenerRef.clear();
        }
    }

    public class AdsCheckTask extends TimerTask {
        public AdsCheckTask(AdsTimerListener adsTimerListener) {
        }

        @Override
        public void run() {
            try {
                // The reference is read again at every step, so a clear between steps can yield
                // null mid-run.
                if (AdsTimer.this.listenerRef.get() != null) {
                    AdsTimer.this.listenerRef.get().changed = true;
                    AdsTimer.this.listenerRef.get().notifyObservers("check_ads");
                    if (AdsTimer.this.loadTimedOut) {
                        AdsTimer.this.listenerRef.get().changed = true;
                        AdsTimer.this.listenerRef.get().notifyObservers("check_ads_load_timeout");
                    }
                    if (AdsTimer.this.countDownEnabled) {
                        AdsTimer.this.listenerRef.get().changed = true;
                        AdsTimer.this.listenerRef.get().notifyObservers("ads_count_down");
                    }
                }
            } catch (Exception e) {
                // Catching here keeps an exception, such as one from a reference cleared mid-run,
                // from escaping run() and ending the timer thread.
                e.printStackTrace();
                e.printStackTrace();
            }
        }
    }
}
