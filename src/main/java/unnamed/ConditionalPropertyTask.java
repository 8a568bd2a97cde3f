/*
 * Runs as a task that registers a conditional user property. First come the thread and
 * initialization checks, then required-field checks on name, origin and value. It then builds the
 * property value and three events for the triggered, timed-out and expired outcomes, and hands the
 * combined record to the service client. Nothing is sent when collection is disabled, and the task
 * returns without sending if building any of the events fails.
 */
package unnamed;

import com.google.android.gms.common.internal.Preconditions;
import com.google.android.gms.measurement.AppMeasurement;
import com.google.android.gms.measurement.internal.zzad;
import com.google.android.gms.measurement.internal.zzfh;
import com.google.android.gms.measurement.internal.zzl;

public final class ConditionalPropertyTask implements Runnable {
    public final PropertyService service;
    public final AppMeasurement.ConditionalUserProperty property;

    public ConditionalPropertyTask(PropertyService propertyService, AppMeasurement.ConditionalUserProperty conditionalUserProperty) {
        this.service = propertyService;
        this.property = conditionalUserProperty;
    }

    @Override
    public final void run() {
        PropertyService propertyService = this.service;
        AppMeasurement.ConditionalUserProperty conditionalUserProperty = this.property;
        propertyService.checkThread();
        propertyService.checkInitialized();
        // These checks throw on a null property, a null or empty name or origin, or a null value.
        // Such input ends run with an exception, not with the quiet return used for disabled
        // collection.
        Preconditions.checkNotNull(conditionalUserProperty);
        Preconditions.checkNotEmpty(conditionalUserProperty.mName);
        Preconditions.checkNotEmpty(conditionalUserProperty.mOrigin);
        Preconditions.checkNotNull(conditionalUserProperty.mValue);
        if (!propertyService.measurement.isCollectionEnabled()) {
            propertyService.getLogger().debug.log("Conditional property not sent since collection is disabled");
            return;
        }
        // The property value carries the triggered timestamp exactly as given on the input
        // property.
        zzfh userProperty = new zzfh(conditionalUserProperty.mName, conditionalUserProperty.mTriggeredTimestamp, conditionalUserProperty.mValue, conditionalUserProperty.mOrigin);
        zzad triggeredEvent;
        zzad timedOutEvent;
        zzad expiredEvent;
        try {
            // All three events use the same app id and origin and a time of 0. An
            // IllegalArgumentException from any one of them abandons the whole property, because
            // all three are built before the record.
            triggeredEvent = propertyService.getEventFactory().createEvent(conditionalUserProperty.mAppId, conditionalUserProperty.mTriggeredEventName, conditionalUserProperty.mTriggeredEventParams, conditionalUserProperty.mOrigin, 0L);
            timedOutEvent = propertyService.getEventFactory().createEvent(conditionalUserProperty.mAppId, conditionalUserProperty.mTimedOutEventName, conditionalUserProperty.mTimedOutEventParams, conditionalUserProperty.mOrigin, 0L);
            expiredEvent = propertyService.getEventFactory().createEvent(conditionalUserProperty.mAppId, conditionalUserProperty.mExpiredEventName, conditionalUserProperty.mExpiredEventParams, conditionalUserProperty.mOrigin, 0L);
        } catch (IllegalArgumentException e) {
            return;
        }
        // The argument order must match the record's constructor: timed-out event before the
        // trigger timeout, triggered event before the time to live, and expired event last.
        zzl conditionalProperty = new zzl(conditionalUserProperty.mAppId, conditionalUserProperty.mOrigin, userProperty, conditionalUserProperty.mCreationTimestamp, false, conditionalUserProperty.mTriggerEventName, timedOutEvent, conditionalUserProperty.mTriggerTimeout, triggeredEvent, conditionalUserProperty.mTimeToLive, expiredEvent);
        propertyService.getServiceClient().setConditionalProperty(conditionalProperty);
    }
}
