// Stand-in for the player library fork's TrackGroupArray: the track groups of a source, of which
// the app only asks whether there are any.
package com.quadeno.android.exoplayer2.source;

public final class TrackGroupArray {
    public final int length;

    public TrackGroupArray(int length) {
        this.length = length;
    }

    public boolean isEmpty() {
        return length == 0;
    }
}
