/*
 * Base for local install-referrer service implementations. Its asInterface turns a raw IBinder
 * into the service interface.
 */
package unnamed;

import android.os.IBinder;
import android.os.IInterface;

public abstract class InstallReferrerServiceStub extends BinderBase implements InstallReferrerService {

    /**
     * Returns null for a null binder. If the binder's local interface already implements the
     * service, it returns that same-process object. Otherwise it returns a new proxy wrapping the
     * binder.
     */
    public static InstallReferrerService asInterface(IBinder binder) {
        if (binder == null) {
            return null;
        }
        IInterface iInterface = binder.queryLocalInterface("com.google.android.finsky.externalreferrer.IGetInstallReferrerService");
        if ((iInterface instanceof InstallReferrerService)) {
            return (InstallReferrerService) iInterface;
        }
        return new InstallReferrerServiceProxy(binder);
    }

    protected InstallReferrerServiceStub() {
        super(null);
    }
}
