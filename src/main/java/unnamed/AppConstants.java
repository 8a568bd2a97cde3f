/*
 * Holds app-wide constants computed once at class load: display density values read from the
 * application's current resources, and storage paths under the external storage root. Loading the
 * class reads ZingTvApplication.instance, so that field must be set before any member here is
 * first used.
 */
package unnamed;

import android.os.Environment;
import android.util.DisplayMetrics;

import com.ralravel.tv.smartv.application.ZingTvApplication;

import java.io.File;
import java.util.regex.Pattern;

public class AppConstants {

    public static final char[] keyPartA = "KEY_PART_A_PLACEHOLDER".toCharArray();

    public static final char[] keyPartB = "KEY_PART_B_PLACEHOLDER".toCharArray();

    public static final float screenDensity = ZingTvApplication.instance.getApplicationContext().getResources().getDisplayMetrics().density;
    /**
     * Each flag is an exact match on densityDpi, so a device at any other density, such as xhdpi,
     * has all three flags false.
     */
    public static final boolean isLowDensity = ZingTvApplication.instance.getApplicationContext().getResources().getDisplayMetrics().densityDpi == DisplayMetrics.DENSITY_LOW;
    public static final boolean isMediumDensity = ZingTvApplication.instance.getApplicationContext().getResources().getDisplayMetrics().densityDpi == DisplayMetrics.DENSITY_MEDIUM;
    public static final boolean isHighDensity = ZingTvApplication.instance.getApplicationContext().getResources().getDisplayMetrics().densityDpi == DisplayMetrics.DENSITY_HIGH;

    public static String supportEmail = "support@app.example";

    /**
     * These paths are plain strings; nothing here creates the directories.
     */
    public static final String storageRootDir = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "Video Hub";
    /**
     * Resolves to the root, a separator and Cache, for example <root>/Video Hub/Cache.
     */
    public static final String cacheDir = storageRootDir + File.separator + "Cache";
    public static final String cachedDir = storageRootDir + File.separator + "Cached";

    static {
        String.valueOf(keyPartA);
        String.valueOf(keyPartB);
        int screenWidth = ZingTvApplication.instance.getApplicationContext().getResources().getDisplayMetrics().widthPixels;
        int screenHeight = ZingTvApplication.instance.getApplicationContext().getResources().getDisplayMetrics().heightPixels;
        Pattern.compile("\\{\\\\pos\\([0-9.]+,[0-9.]+\\)\\}(.+)\\{\\\\pos\\}|\\{\\\\pos\\([0-9.]+,[0-9.]+\\)\\}(.+)");
        String oldSubtitleDir = storageRootDir + File.separator + "Subtitle";
        String logDir = storageRootDir + File.separator + "Logs";
    }

}
