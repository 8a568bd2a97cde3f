/*
 * Runs while locking the holder, so it is serialized with other code synchronized on the same p00;
 * it clears the holder's flag first and installs the binder only when the w check on the holder's
 * c00 is false.
 */
package unnamed;

import com.google.android.gms.common.internal.Preconditions;

public final class ServiceConnectedTask implements Runnable {
    public final zw binder;
    public final p00 holder;

    public ServiceConnectedTask(p00 holder, zw binder) {
        this.holder = holder;
        this.binder = binder;
    }

    @Override
    public final void run() {
        synchronized (this.holder) {
            this.holder.a = false;
            if (!this.holder.c.w()) {
                this.holder.c.d().n.a("Connected to service");
                c00 service = this.holder.c;
                zw connectedBinder = this.binder;
                service.e();
                // A null binder throws here, before d is overwritten, so x and A are never reached
                // with a null binder.
                Preconditions.checkNotNull(connectedBinder);
                service.d = connectedBinder;
                service.x();
                service.A();
            }
        }
    }
}
