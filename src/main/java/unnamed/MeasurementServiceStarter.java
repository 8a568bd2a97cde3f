/*
 * Passes a ComponentName for the measurement service class, built from the client's context, to
 * the client's static handleComponent. The context is reached through the client's measurement
 * object, so the owner's client and its measurement must be set before run.
 */
package unnamed;

import android.content.ComponentName;
import android.content.Context;

public final class MeasurementServiceStarter implements Runnable {
    public final RefreshHost owner;

    public MeasurementServiceStarter(RefreshHost refreshHost) {
        owner = refreshHost;
    }

    @Override
    public final void run() {
        MeasurementServiceClient client = owner.client;
        MeasurementContext measurement = client.measurement;
        Context context = measurement.context;
        MeasurementSettings settings = measurement.settings;
        MeasurementServiceClient.handleComponent(client, new ComponentName(context, "com.google.android.gms.measurement.AppMeasurementService"));
    }
}
