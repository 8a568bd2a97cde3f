/*
 * On the manager's worker thread, builds a cleared version of a conditional user property from its
 * fields and hands it to the remote service. The property must be non-null with a non-empty name.
 * When collection is disabled, only a debug line is logged and nothing is sent.
 */
package unnamed;

import com.google.android.gms.common.internal.Preconditions;
import com.google.android.gms.measurement.AppMeasurement;
import com.google.android.gms.measurement.internal.zzad;
import com.google.android.gms.measurement.internal.zzfh;
import com.google.android.gms.measurement.internal.zzl;

public final class ClearConditionalPropertyTask implements Runnable {
    public final ConditionalPropertyManager measurement;
    public final AppMeasurement.ConditionalUserProperty property;

    public ClearConditionalPropertyTask(ConditionalPropertyManager measurement, AppMeasurement.ConditionalUserProperty property) {
        this.measurement = measurement;
        this.property = property;
    }
    @Override
    public final void run() {
        ConditionalPropertyManager measurement = this.measurement;
        AppMeasurement.ConditionalUserProperty property = this.property;
        measurement.checkOnWorkerThread();
        measurement.checkReady();
        Preconditions.checkNotNull(property);
        Preconditions.checkNotEmpty(property.mName);
        if (!measurement.runtime.isCollectionEnabled()) {
            measurement.getLogger().debug.log("Conditional property not cleared since collection is disabled");
        } else {
            // Only the property name is taken from the input here; the input's value is not read.
            zzfh userPropertyValue = new zzfh(property.mName, 0L, null, null);
            zzad expiredEvent;
            try {
                expiredEvent = measurement.getUtils().createEvent(property.mAppId, property.mExpiredEventName, property.mExpiredEventParams, property.mOrigin, property.mCreationTimestamp);
            } catch (IllegalArgumentException e) {
                return;
            }
            // Arguments are positional, with nulls in two slots; trigger name, timeout and time to
            // live are copied from the input.
            zzl conditionalProperty = new zzl(property.mAppId, property.mOrigin, userPropertyValue, property.mCreationTimestamp, property.mActive, property.mTriggerEventName, null, property.mTriggerTimeout, null, property.mTimeToLive, expiredEvent);
            measurement.getRemoteService().sendConditionalProperty(conditionalProperty);
        }
    }
}
