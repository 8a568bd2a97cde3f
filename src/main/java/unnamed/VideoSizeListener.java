package unnamed;

/**
 * Video size and surface callbacks of a player.
 */
public interface VideoSizeListener {
    void onVideoSizeChanged(int width, int height, float pixelWidthHeightRatio);

    void onVideoSizeChangedWithPixelRatio(int width, int height, int unappliedRotationDegrees, float pixelWidthHeightRatio);

    void onSurfaceSizeChanged(int width, int height);
}
