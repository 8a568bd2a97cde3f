package unnamed;

/**
 * Default surface-size callbacks of the player listeners: nothing to do.
 */
public class SurfaceSizeHelper {
    public static void onSurfaceSizeChanged(Object listener, int width, int height) {}

    public static void notifySurfaceSizeChanged(Object listener, int width, int height) {}
}
