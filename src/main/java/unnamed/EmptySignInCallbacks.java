/*
 * Sign-in callbacks whose status, account and connection-result handlers do nothing. Those four
 * are final, so a subclass cannot change them.
 */
package unnamed;

import android.os.RemoteException;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.signin.internal.zaa;
import com.google.android.gms.signin.internal.zaj;

public class EmptySignInCallbacks extends SignInCallbacksBase {
    @Override
    public final void zaa(Status status, GoogleSignInAccount googleSignInAccount) throws RemoteException {
    }

    @Override
    public final void zag(Status status) throws RemoteException {
    }

    @Override
    public final void zaa(ConnectionResult connectionResult, zaa authResult) throws RemoteException {
    }

    @Override
    public final void zah(Status status) throws RemoteException {
    }

    /**
     * zab is the only handler not declared final, so it is the one a subclass can override.
     */
    @Override
    public void zab(zaj response) throws RemoteException {
        throw null;
    }
}
