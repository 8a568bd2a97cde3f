/*
 * Holds a start time and a required Clock used to read the time.
 */
package unnamed;

import com.google.android.gms.common.internal.Preconditions;
import com.google.android.gms.common.util.Clock;

public final class Stopwatch {
    public long startTime;
    public final Clock clock;
    
    public Stopwatch(Clock clock) {
        // A null clock is rejected here, so clock is never null afterwards.
        Preconditions.checkNotNull(clock);
        this.clock = clock;
    }
}
