/*
 * Starts one visible instance of an ad unit on the worker thread, counting repeated starts per
 * unit so AdVisibilityEndTask can match them.
 */
package unnamed;

import com.google.android.gms.common.internal.Preconditions;

public final class AdVisibilityStartTask implements Runnable {
    public final AdMeasurementSession owner;
    public final String adUnitId;
    public final long timestamp;

    public AdVisibilityStartTask(AdMeasurementSession owner, String adUnitId, long timestamp) {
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
        session.checkOnWorkerThread();
        Preconditions.checkNotEmpty(adUnitId);
        // The overall exposure clock starts only when this is the first visible unit.
        if (session.adUnitCounts.isEmpty()) {
            session.adExposureStartTime = timestamp;
        }
        Integer count = session.adUnitCounts.get(adUnitId);
        if (count != null) {
            session.adUnitCounts.put(adUnitId, count.intValue() + 1);
        } else if (session.adUnitCounts.size() >= 100) {
            session.getLogger().warning.log("Too many ads visible");
        } else {
            session.adUnitCounts.put(adUnitId, 1);
            // The start time is set only on a unit's first instance, so later starts keep the
            // earliest time.
            session.adUnitStartTimes.put(adUnitId, timestamp);
        }
    }
}
