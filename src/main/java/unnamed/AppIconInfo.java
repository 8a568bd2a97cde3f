/*
 * Reads an app icon's resource ID and pixel size without decoding the image, and pairs them with a
 * given hash. Any failure is logged at level 6 and yields null.
 */
package unnamed;

import android.content.Context;
import android.graphics.BitmapFactory;

public class AppIconInfo {
    public final String iconHash;
    public final int iconHeight;
    public final int iconResId;
    public final int iconWidth;

    public AppIconInfo(String iconHash, int iconResId, int iconWidth, int iconHeight) {
        this.iconHash = iconHash;
        this.iconResId = iconResId;
        this.iconWidth = iconWidth;
        this.iconHeight = iconHeight;
    }

    /**
     * Returns null at once for a null hash, before any resource lookup.
     */
    public static AppIconInfo loadIcon(Context context, String iconHash) {
        if (iconHash == null) {
            return null;
        }
        try {
            int iconResId = IconResolver.getAppIconResourceId(context);
            FabricLogger logger = LogManager.getLogger();
            String message = "App icon resource ID is " + iconResId;
            logger.log("Fabric", 3);
            BitmapFactory.Options options = new BitmapFactory.Options();
            // With inJustDecodeBounds set, decodeResource fills only outWidth and outHeight and
            // allocates no bitmap, so the stored size costs no image memory.
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeResource(context.getResources(), iconResId, options);
            return new AppIconInfo(iconHash, iconResId, options.outWidth, options.outHeight);
        } catch (Exception e) {
            LogManager.getLogger().log("Fabric", 6);
            return null;
        }
    }
}
