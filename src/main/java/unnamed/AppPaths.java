/*
 * Holds constants: two strings built from character arrays, and a folder under the external
 * storage root with Subtitle and Cached subfolders.
 */
package unnamed;

import android.os.Environment;

import java.io.File;

public class AppPaths {
    public static final char[] HEX_CHARS_1 = new char[]{'Y', 'O', 'U', 'R', '_', 'K', 'E', 'Y', '_', '1'};

    public static final String HEX_TEXT_1 = String.valueOf(HEX_CHARS_1);

    public static final char[] HEX_CHARS_2 = new char[]{'Y', 'O', 'U', 'R', '_', 'K', 'E', 'Y', '_', '2'};
    public static final String HEX_TEXT_2 = String.valueOf(HEX_CHARS_2);
    /**
     * These paths are resolved once, when the class loads, so later storage changes are not
     * reflected.
     */
    public static final String ZING_TV_DIR = Environment.getExternalStorageDirectory()
            .getAbsolutePath() + File.separator + "Zing TV";
    public static final String SUBTITLE_DIR = ZING_TV_DIR + File.separator + "Subtitle";
    public static final String CACHED_DIR = ZING_TV_DIR + File.separator + "Cached";

}
