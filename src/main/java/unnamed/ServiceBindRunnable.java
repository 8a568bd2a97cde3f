/*
 * When run, reports the stored component name, together with the owner held by the refresh host,
 * to AppLaunchOwner.
 */
package unnamed;

import android.content.ComponentName;

public final class ServiceBindRunnable implements Runnable {
    public final RefreshHost connection;
    public final ComponentName name;

    public ServiceBindRunnable(RefreshHost refreshHost, ComponentName componentName) {
        this.connection = refreshHost;
        this.name = componentName;
    }

    @Override
    public final void run() {
        AppLaunchOwner.onComponentChanged(this.connection.owner, this.name);
    }
}
