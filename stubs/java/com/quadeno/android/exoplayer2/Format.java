// Stand-in for the player library fork's Format (com.quadeno.android.exoplayer2): only the members
// the app reads. Nothing is decoded.
package com.quadeno.android.exoplayer2;

import com.quadeno.android.exoplayer2.metadata.Metadata;

public final class Format {
    /** The format's id / label, e.g. "720p". */
    public final String a;
    public final Metadata metadata;

    public Format(String label, Metadata metadata) {
        this.a = label;
        this.metadata = metadata;
    }
}
