package unnamed;

import java.io.IOException;

public final class ProtoUtil {
    public static final long[] EMPTY_LONG_ARRAY = new long[0];
    public static final String[] EMPTY_STRING_ARRAY = new String[0];
    public static final byte[] EMPTY_BYTE_ARRAY = new byte[0];

    // Counts how often the field repeats in a row, then rewinds the reader to where it started.
    public static final int countRepeated(ProtoReader reader, int tag) throws IOException {
        int startPosition = reader.getPosition();
        reader.skipField(tag);

        int count;
        // The count starts at 1 because the first occurrence was already skipped above. It stops
        // at the first tag that differs.
        for(count = 1; reader.readTag() == tag; ++count) {
            reader.skipField(tag);
        }

        // Rewinding lets the caller read the first value again.
        reader.rewindToPositionAndTag(startPosition, tag);
        return count;
    }
}
