// Stand-in for the player library fork's ApicFrame: an ID3 attached picture.
package com.quadeno.android.exoplayer2.metadata.id3;

import com.quadeno.android.exoplayer2.metadata.Metadata;

public final class ApicFrame implements Metadata.Entry {
    public final byte[] pictureData;

    public ApicFrame(byte[] pictureData) {
        this.pictureData = pictureData;
    }
}
