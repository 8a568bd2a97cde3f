/*
 * Ends one visible instance of an ad unit on the worker thread, undoing AdVisibilityStartTask. It
 * decrements the unit's count in the shared adUnitCounts map. At zero it logs the unit's time
 * since its first start, and once no unit is visible it logs the whole exposure since
 * adExposureStartTime.
 */
package unnamed;

import com.google.android.gms.common.internal.Preconditions;

public final class AdVisibilityEndTask implements Runnable {
    public final AdMeasurementSession owner;
    public final String adUnitId;
    public final long timestamp;

    public AdVisibilityEndTask(AdMeasurementSession owner, String adUnitId, long timestamp) {
        this.owner = owner;
        this.adUnitId = adUnitId;
        this.timestamp = timestamp;
    }

    @Override
    public final void run() {
        AdMeasurementSession session = this.owner;
        String adUnitId = this.adUnitId;
        long timestamp = this.timestamp;
        session.runtime.checkState();
        // Runs before any map access, because both tasks change the same maps and each does so
        // only on the worker thread.
        session.checkOnWorkerThread();
        Preconditions.checkNotEmpty(adUnitId);
        Integer count = session.adUnitCounts.get(adUnitId);
        if (count != null) {
            ExposureStats storage = session.getExposureTracker().getExposureStats();
            int i = count - 1;
            // With a count of 3, two ends just store 2 and then 1; the third end removes the
            // entry.
            if (i == 0) {
                session.adUnitCounts.remove(adUnitId);
                Long startTime = session.adUnitStartTimes.get(adUnitId);
                if (startTime == null) {
                    session.getLogger().error.log("First ad unit exposure time was never set");
                } else {
                    // A start at 1000 and an end at 4500 log 3500.
                    long timeElapsed = timestamp - startTime;
                    session.adUnitStartTimes.remove(adUnitId);
                    session.logAdUnitExposure(adUnitId, timeElapsed, storage);
                }
                if (session.adUnitCounts.isEmpty()) {
                    // 0 marks an unset start, which is why the field is reset to 0 after logging.
                    if (session.adExposureStartTime == 0L) {
                        session.getLogger().error.log("First ad exposure time was never set");
                    } else {
                        session.logAdExposure(timestamp - session.adExposureStartTime, storage);
                        session.adExposureStartTime = 0L;
                    }
                }
            } else {
                session.adUnitCounts.put(adUnitId, i);
            }
        } else {
            session.getLogger().error.logWithValue("Call to endAdUnitExposure for unknown ad unit id", adUnitId);
        }
    }
}
