/*
 * Mutable record of identifiers, timestamps and flags for one app, keyed by the fixed appId and
 * bound to the InstallReferrerHost that supplies its scheduler and logger. Every getter and setter
 * starts with checkOnWorkerThread, so the record is confined to that worker thread. Setters
 * compare the new value with the stored one and OR the result into hasChanges, so the flag records
 * whether any field changed; nothing in this class clears it again.
 */
package unnamed;

import android.text.TextUtils;

import com.google.android.gms.common.internal.Preconditions;

public final class AppRecord {
    /**
     * Used only for its scheduler's thread check and for its logger.
     */
    public final InstallReferrerHost measurementService;
    public final String appId;
    /**
     * String ids are compared with areEqual in their setters; appInstanceId and appInstanceIdToken
     * never hold an empty string when written through their setters.
     */
    public String appInstanceId;
    public String gmpAppId;
    public String firebaseInstanceId;
    public String firebaseAppId;
    public String adUserId;
    public String appStore;
    public String appInstanceIdToken;
    /**
     * setBundleIndex rejects negative values, and incrementBundleIndex wraps to 0 past 2147483647.
     */
    public long bundleIndex;

    public long lastLogTime;
    public long installTime;
    public long lastLaunchTime;
    public long lastAdTime;
    public long lastExposureTime;
    public long contentTimestamp;
    public long trialEndTime;
    public long lastSessionEndTime;
    public long dataCollectionTime;
    public long uploadCount;
    public long eventTimeWindow;
    public String pendingRemoteConfig;
    public long lastSessionDuration;
    public long pendingEventCount;
    public long retryCount;
    /**
     * Sticky dirty flag, set by any setter that changes a value and by every incrementBundleIndex
     * call, and never reset here.
     */
    public boolean hasChanges;
    public boolean appEnabled;
    public boolean analyticsEnabled;
    public boolean adsEnabled;

    /**
     * Service and appId are validated before assignment, and the thread check comes last because
     * it goes through the service field.
     */
    public AppRecord(InstallReferrerHost service, String appId) {
        Preconditions.checkNotNull(service);
        Preconditions.checkNotEmpty(appId);
        this.measurementService = service;
        this.appId = appId;
        this.measurementService.getScheduler().checkOnWorkerThread();
    }

    /**
     * Getters only read and never touch hasChanges, but they still run the worker-thread check
     * first.
     */
    public final String getGmpAppId() {
        this.measurementService.getScheduler().checkOnWorkerThread();
        return this.gmpAppId;
    }

    public final void setGmpAppId(String value) {
        this.measurementService.getScheduler().checkOnWorkerThread();
        // Only a value that areEqual reports as different raises the flag; because of |=, an
        // unchanged value never clears an earlier change.
        this.hasChanges |= !MeasurementUtils.areEqual(this.gmpAppId, value);
        this.gmpAppId = value;
    }

    public final String getAppInstanceId() {
        this.measurementService.getScheduler().checkOnWorkerThread();
        return this.appInstanceId;
    }

    public final void setAppInstanceIdToken(String value) {
        this.measurementService.getScheduler().checkOnWorkerThread();
        // Empty input is stored as null, so writing an empty string over a null token counts as no
        // change.
        if (TextUtils.isEmpty(value)) {
            value = null;
        }
        this.hasChanges |= !MeasurementUtils.areEqual(this.appInstanceIdToken, value);
        this.appInstanceIdToken = value;
    }

    public final void setFirebaseInstanceId(String firebaseId) {
        this.measurementService.getScheduler().checkOnWorkerThread();
        this.hasChanges |= !MeasurementUtils.areEqual(this.firebaseInstanceId, firebaseId);
        this.firebaseInstanceId = firebaseId;
    }

    public final String getAppId() {
        this.measurementService.getScheduler().checkOnWorkerThread();
        return this.appId;
    }

    public final String getAppInstanceIdToken() {
        this.measurementService.getScheduler().checkOnWorkerThread();
        return this.appInstanceIdToken;
    }

    /**
     * Time getters return the stored value as it was set; no unit or clock is applied here.
     */
    public final long getInstallTime() {
        this.measurementService.getScheduler().checkOnWorkerThread();
        return this.installTime;
    }

    public final long getLastLaunchTime() {
        this.measurementService.getScheduler().checkOnWorkerThread();
        return this.lastLaunchTime;
    }

    public final long getContentTimestamp() {
        this.measurementService.getScheduler().checkOnWorkerThread();
        return this.contentTimestamp;
    }

    public final String getAdUserId() {
        this.measurementService.getScheduler().checkOnWorkerThread();
        return this.adUserId;
    }

    public final long getTrialEndTime() {
        this.measurementService.getScheduler().checkOnWorkerThread();
        return this.trialEndTime;
    }

    public final long getLastSessionEndTime() {
        this.measurementService.getScheduler().checkOnWorkerThread();
        return this.lastSessionEndTime;
    }

    public final long getBundleIndex() {
        this.measurementService.getScheduler().checkOnWorkerThread();
        return this.bundleIndex;
    }

    public final void incrementBundleIndex() {
        this.measurementService.getScheduler().checkOnWorkerThread();
        // Widened to long so the overflow test is exact: at 2147483647 the next value logs a
        // warning and becomes 0.
        long j = this.bundleIndex + 1;
        if (j > 2147483647L) {
            this.measurementService.getLogger().warning.logWithValue("Bundle index overflow. appId", LogFormatter.formatId(this.appId));
            j = 0;
        }
        // Flagged unconditionally, since the index always differs after an increment or a wrap.
        this.hasChanges = true;
        this.bundleIndex = j;
    }

    /**
     * Returns the stored config once and clears it through the setter, so a second call returns
     * null and clearing a non-null value sets hasChanges.
     */
    public final String consumePendingRemoteConfig() {
        this.measurementService.getScheduler().checkOnWorkerThread();
        String value = this.pendingRemoteConfig;
        this.setPendingRemoteConfig(null);
        return value;
    }

    public final long getEventTimeWindow() {
        this.measurementService.getScheduler().checkOnWorkerThread();
        return this.eventTimeWindow;
    }

    public final boolean isAnalyticsEnabled() {
        this.measurementService.getScheduler().checkOnWorkerThread();
        return this.analyticsEnabled;
    }

    public final boolean isAdsEnabled() {
        this.measurementService.getScheduler().checkOnWorkerThread();
        return this.adsEnabled;
    }

    public final void setAppStore(String value) {
        this.measurementService.getScheduler().checkOnWorkerThread();
        this.hasChanges |= !MeasurementUtils.areEqual(this.appStore, value);
        this.appStore = value;
    }

    public final void setAppInstanceId(String value) {
        this.measurementService.getScheduler().checkOnWorkerThread();
        // Same empty-to-null rule as setAppInstanceIdToken, so empty and null ids compare as
        // equal.
        if (TextUtils.isEmpty(value)) {
            value = null;
        }
        this.hasChanges |= !MeasurementUtils.areEqual(this.appInstanceId, value);
        this.appInstanceId = value;
    }

    public final void setFirebaseAppId(String value) {
        this.measurementService.getScheduler().checkOnWorkerThread();
        this.hasChanges |= !MeasurementUtils.areEqual(this.firebaseAppId, value);
        this.firebaseAppId = value;
    }

    public final void setAdUserId(String value) {
        this.measurementService.getScheduler().checkOnWorkerThread();
        this.hasChanges |= !MeasurementUtils.areEqual(this.adUserId, value);
        this.adUserId = value;
    }

    public final void setLastAdTime(long value) {
        this.measurementService.getScheduler().checkOnWorkerThread();
        // Longs compare by value, so writing the same time again leaves hasChanges alone.
        this.hasChanges |= this.lastAdTime != value;
        this.lastAdTime = value;
    }

    public final void setLastExposureTime(long value) {
        this.measurementService.getScheduler().checkOnWorkerThread();
        this.hasChanges |= this.lastExposureTime != value;
        this.lastExposureTime = value;
    }

    public final String getFirebaseAppId() {
        this.measurementService.getScheduler().checkOnWorkerThread();
        return this.firebaseAppId;
    }

    public final String getAppStore() {
        this.measurementService.getScheduler().checkOnWorkerThread();
        return this.appStore;
    }

    public final void setContentTimestamp(long value) {
        this.measurementService.getScheduler().checkOnWorkerThread();
        this.hasChanges |= this.contentTimestamp != value;
        this.contentTimestamp = value;
    }

    public final void setAppEnabled(boolean appEnabled) {
        this.measurementService.getScheduler().checkOnWorkerThread();
        // Booleans follow the same rule: only a real flip sets hasChanges.
        this.hasChanges |= this.appEnabled != appEnabled;
        this.appEnabled = appEnabled;
    }

    public final void setInstallTime(long timestamp) {
        this.measurementService.getScheduler().checkOnWorkerThread();
        this.hasChanges |= this.installTime != timestamp;
        this.installTime = timestamp;
    }

    public final void setTrialEndTime(long timestamp) {
        this.measurementService.getScheduler().checkOnWorkerThread();
        this.hasChanges |= this.trialEndTime != timestamp;
        this.trialEndTime = timestamp;
    }

    public final void setLastSessionEndTime(long timestamp) {
        this.measurementService.getScheduler().checkOnWorkerThread();
        this.hasChanges |= this.lastSessionEndTime != timestamp;
        this.lastSessionEndTime = timestamp;
    }

    public final void setBundleIndex(long value) {
        // The argument check comes before the thread check, so a negative value throws
        // IllegalArgumentException before anything else runs and the index stays unchanged.
        Preconditions.checkArgument(value >= 0);
        this.measurementService.getScheduler().checkOnWorkerThread();
        this.hasChanges |= this.bundleIndex != value;
        this.bundleIndex = value;
    }

    public final void setPendingRemoteConfig(String value) {
        this.measurementService.getScheduler().checkOnWorkerThread();
        // consumePendingRemoteConfig calls this with null, so this setter is also the clearing
        // path.
        this.hasChanges |= !MeasurementUtils.areEqual(this.pendingRemoteConfig, value);
        this.pendingRemoteConfig = value;
    }

    public final void setLastLaunchTime(long timestamp) {
        this.measurementService.getScheduler().checkOnWorkerThread();
        this.hasChanges |= this.lastLaunchTime != timestamp;
        this.lastLaunchTime = timestamp;
    }

    public final boolean isAppEnabled() {
        this.measurementService.getScheduler().checkOnWorkerThread();
        return this.appEnabled;
    }

    public final void setEventTimeWindow(long timestamp) {
        this.measurementService.getScheduler().checkOnWorkerThread();
        this.hasChanges |= this.eventTimeWindow != timestamp;
        this.eventTimeWindow = timestamp;
    }

    public final void setAnalyticsEnabled(boolean analyticsEnabled) {
        this.measurementService.getScheduler().checkOnWorkerThread();
        this.hasChanges |= this.analyticsEnabled != analyticsEnabled;
        this.analyticsEnabled = analyticsEnabled;
    }

    /**
     * A change from true to false sets hasChanges exactly as a change from false to true does.
     */
    public final void setAdsEnabled(boolean adsEnabled) {
        this.measurementService.getScheduler().checkOnWorkerThread();
        this.hasChanges |= this.adsEnabled != adsEnabled;
        this.adsEnabled = adsEnabled;
    }
}
