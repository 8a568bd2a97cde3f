package unnamed;

/**
 * Whether the player library carries its in-player ads module; this build has none.
 */
public class AdsSupport {
    public static boolean isSupported() {
        return false;
    }
}
