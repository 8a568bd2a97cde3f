/*
 * Chooses which track of a group to play from a bandwidth estimate, the playback speed and the
 * buffered duration. The factory builds each selection with fixed thresholds, and the constructor
 * picks a first track before any playback update. The constructor and updateSelectedTrack both ask
 * determineIdealIndex for the best fitting format. updateSelectedTrack may then keep the current
 * track when the buffer is too short to move up, or long enough to stay put. The static
 * minQualityHeight is shared by every instance and filters formats by height when quality change
 * is on.
 */
package unnamed;

import com.quadeno.android.exoplayer2.Format;
import com.quadeno.android.exoplayer2.source.TrackGroup;

import java.util.List;

public class AdaptiveTrackSelection extends BaseTrackSelection {
    public final BandwidthMeter bandwidthMeter;
    public final float bandwidthFraction;
    public boolean allowQualityChange;
    public final Clock2 clock;
    /**
     * Both duration thresholds hold microseconds: the constructor multiplies its millisecond
     * arguments by 1000 so they compare directly with bufferedDurationUs.
     */
    public final long maxDurationForDecreaseMs;
    public final long minDurationForIncreaseMs;
    public float playbackSpeed;
    /**
     * Set once from the clock at construction; the 5000 ms start-up window in determineIdealIndex
     * is measured from it.
     */
    public long lastBandwidthSampleTime;
    public int selectionReason;
    public int selectedIndex;
    public final float durationFactor;
    /**
     * Static, so one value applies to every selection; zero or below turns the height filter off.
     */
    public static int minQualityHeight;

    public static final class Factory implements TrackSelection.Factory {
        public final int minDurationMs;
        public final BandwidthMeter bandwidthMeter;
        public final int maxDurationMs;
        public final long minTimeBetweenSwitchMs;
        public final float bandwidthFraction;
        public boolean enableQualityChange;
        public final int minDurationForQualityIncreaseMs;
        public final Clock2 clock;
        public final float bufferedFraction;

        @Deprecated
        public Factory(BandwidthMeter bandwidthMeter, boolean enableQualityChange) {
            Clock2 clock = Clock2.DEFAULT;
            this.bandwidthMeter = bandwidthMeter;
            this.minDurationMs = 10000;
            this.maxDurationMs = 25000;
            this.minDurationForQualityIncreaseMs = 25000;
            this.bandwidthFraction = 0.75f;
            this.bufferedFraction = 0.75f;
            this.minTimeBetweenSwitchMs = 2000L;
            this.clock = clock;
            this.enableQualityChange = enableQualityChange;
        }

        /**
         * A meter given to the factory wins over the one passed per call. The factory's
         * minDurationMs (10000) becomes the upgrade threshold and maxDurationMs (25000) the
         * downgrade threshold, which the constructor turns into 10,000,000 and 25,000,000 us.
         */
        public TrackSelection createTrackSelection(TrackGroup group, BandwidthMeter bandwidthMeter, int[] tracks) {
            BandwidthMeter actualBandwidthMeter = this.bandwidthMeter != null ? this.bandwidthMeter : bandwidthMeter;
            return new AdaptiveTrackSelection(group, tracks, actualBandwidthMeter, (long) this.minDurationMs, (long) this.maxDurationMs, (long) this.minDurationForQualityIncreaseMs, this.bandwidthFraction, this.bufferedFraction, this.minTimeBetweenSwitchMs, this.clock, this.enableQualityChange);
        }
    }

    public AdaptiveTrackSelection(TrackGroup group, int[] tracks, BandwidthMeter bandwidthMeter, long minDurationForQualityIncreaseMs, long maxDurationForQualityDecreaseMs, long minDurationToRetainAfterDiscardMs, float bandwidthFraction, float bufferedFraction, long minTimeBetweenBufferReevaluationMs, Clock2 clock, boolean enableQualityChange) {
        super(group, tracks);
        this.bandwidthMeter = bandwidthMeter;
        this.minDurationForIncreaseMs = minDurationForQualityIncreaseMs * 1000;
        this.maxDurationForDecreaseMs = maxDurationForQualityDecreaseMs * 1000;
        this.bandwidthFraction = bandwidthFraction;
        this.allowQualityChange = enableQualityChange;
        this.durationFactor = bufferedFraction;
        this.clock = clock;
        this.playbackSpeed = 1.0f;
        this.lastBandwidthSampleTime = ((SystemClock) clock).elapsedRealtime();
        this.selectionReason = 1;
        // lastBandwidthSampleTime was just set, so this call falls in the first 5000 ms and yields
        // the lowest-bitrate format; Long.MIN_VALUE skips the blacklist check.
        this.selectedIndex = determineIdealIndex(Long.MIN_VALUE);
    }


    @Override
    public void setPlaybackSpeed(float speed) {
        this.playbackSpeed = speed;
    }

    @Override
    public void disable() {
    }

    @Override
    public Object getSelectionData() {
        return null;
    }

    @Override
    public int getSelectedIndex() {
        return this.selectedIndex;
    }

    @Override
    public int getSelectionReason() {
        return this.selectionReason;
    }

    @Override
    public void updateSelectedTrack(long playbackPositionUs, long bufferedDurationUs, long availableDurationUs, List<? extends MediaChunk> list, MediaChunkIterator[] mediaChunkIterators) {
        long nowMs = ((SystemClock) this.clock).elapsedRealtime();
        int currentSelectedIndex = this.selectedIndex;
        this.selectedIndex = determineIdealIndex(nowMs);
        if (this.selectedIndex == currentSelectedIndex) {
            return;
        }
        // The buffer rules below apply only while the current track is not blacklisted; otherwise
        // the ideal index stands.
        if (!isBlacklisted(currentSelectedIndex, nowMs)) {
            Format currentFormat = this.formats[currentSelectedIndex];
            Format selectedFormat = this.formats[this.selectedIndex];
            // Moving to a higher bitrate needs enough buffer. The threshold is
            // minDurationForIncreaseMs when availableDurationUs equals that sentinel or exceeds
            // the threshold, and availableDurationUs × durationFactor otherwise. Example with the
            // factory values: 8,000,000 us × 0.75 gives 6,000,000 us, so a buffer of 5,000,000 us
            // keeps the current track.
            if (selectedFormat.bitrate > currentFormat.bitrate && bufferedDurationUs < ((availableDurationUs == -9223372036854775807L || availableDurationUs > this.minDurationForIncreaseMs) ? this.minDurationForIncreaseMs : (long) (availableDurationUs * this.durationFactor))) {
                this.selectedIndex = currentSelectedIndex;
            } else if (selectedFormat.bitrate < currentFormat.bitrate && bufferedDurationUs >= this.maxDurationForDecreaseMs) {
                this.selectedIndex = currentSelectedIndex;
            }
        }
        // Reason 3 marks a switch made here; the constructor's 1 stays until the first actual
        // change.
        if (this.selectedIndex != currentSelectedIndex) {
            this.selectionReason = 3;
        }
    }

    public final int determineIdealIndex(long nowMs) {
        Clock2 clock = this.clock;
        SystemClock systemClock = (SystemClock) clock;
        try {
            // During the first 5 seconds after creation, start with the lowest bitrate
            if (systemClock.elapsedRealtime() - this.lastBandwidthSampleTime < 5000) {
                // Index 0 is returned if every format is blacklisted.
                int lowestBitrateWhenBlacklistedIndex = 0;
                int lowestBitrateWhenBlacklisted = Integer.MAX_VALUE;
                for (int i = 0; i < this.length; i++) {
                    if (nowMs == Long.MIN_VALUE || !isBlacklisted(i, nowMs)) {
                        Format format = this.formats[i];
                        if (format.bitrate < lowestBitrateWhenBlacklisted) {
                            lowestBitrateWhenBlacklisted = format.bitrate;
                            lowestBitrateWhenBlacklistedIndex = i;
                        }
                    }
                }
                return lowestBitrateWhenBlacklistedIndex;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Example: an estimate of 2,000,000 × 0.75 gives 1,500,000. At speed 1.0 a 1,200,000
        // format fits. At speed 1.5 the same format counts as 1,800,000 and does not fit.
        long effectiveBitrate = (long) (this.bandwidthMeter.getBitrateEstimate() * this.bandwidthFraction);
        int lowestBitrateNonBlacklistedIndex = 0;
        // Formats are tried in array order and the first that fits is returned, so the array's
        // order decides which fitting format wins.
        for (int i2 = 0; i2 < this.length; i2++) {
            if (nowMs == Long.MIN_VALUE || !isBlacklisted(i2, nowMs)) {
                Format format2 = this.formats[i2];
                if (Math.round(format2.bitrate * this.playbackSpeed) <= effectiveBitrate) {
                    if (!this.allowQualityChange) {
                        return i2;
                    }
                    // With quality change allowed, skip formats above minQualityHeight when it is set
                    int minHeight = minQualityHeight;
                    // Example with minQualityHeight 480: height 576 gives 476 and passes, while
                    // height 720 gives 620 and is skipped.
                    if (minHeight <= 0 || format2.height - 100 <= minHeight) {
                        return i2;
                    }
                }
                // Formats that don't fit or fail the height test reach this line. The fallback is
                // therefore the last non-blacklisted index in the array, or 0 if there is none.
                lowestBitrateNonBlacklistedIndex = i2;
            }
        }
        return lowestBitrateNonBlacklistedIndex;
    }
}
