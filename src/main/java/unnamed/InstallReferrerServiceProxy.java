/*
 * Client-side binder proxy for the install-referrer service; it fixes the interface descriptor
 * passed to BinderProxy.
 */
package unnamed;

import android.os.IBinder;

public final class InstallReferrerServiceProxy extends BinderProxy implements InstallReferrerService {

    public InstallReferrerServiceProxy(IBinder iBinder) {
        super(iBinder, "com.google.android.finsky.externalreferrer.IGetInstallReferrerService");
    }
}
