// Stand-in for the player library fork's Metadata: a list of entries.
package com.quadeno.android.exoplayer2.metadata;

public final class Metadata {
    public interface Entry {
    }

    public final Entry[] entries;

    public Metadata(Entry... entries) {
        this.entries = entries;
    }

    public int length() {
        return entries.length;
    }

    public Entry get(int index) {
        return entries[index];
    }
}
