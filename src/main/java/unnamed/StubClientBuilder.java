/*
 * Client builder whose buildClient always throws NoSuchMethodError, so any attempt to build this
 * API client fails at once.
 */
package unnamed;

import android.content.Context;
import android.os.Looper;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.internal.ClientSettings;

public final class StubClientBuilder extends Api.AbstractClientBuilder {

    // Building a client is not supported.
    @Override
    public final Api.Client buildClient(Context context, Looper looper, ClientSettings clientSettings, Object obj, GoogleApiClient.ConnectionCallbacks connectionCallbacks, GoogleApiClient.OnConnectionFailedListener onConnectionFailedListener) {
        
        // This is an Error, not an Exception, so catch blocks written for Exception do not
        // intercept it.
        throw new NoSuchMethodError();
        
    }
}
