// Stand-in for the player library fork's SimpleExoPlayer, as PlayerView and VideoView see it: the
// listener sets, the cues and the (empty) playback info. It plays nothing: the app runs with
// FeatureFlags.useExoPlayer off, where PlayerImpl plays and PlayerView is never built.
package unnamed;

import android.view.Surface;
import android.view.SurfaceView;

import com.quadeno.android.exoplayer2.source.TrackGroupArray;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArraySet;

public class ExoPlayerCore {
    public interface VideoEventListener {
        void onRenderedFirstFrame();

        void onSurfaceSizeChanged(int width, int height);

        void onVideoSizeChanged(int width, int height, int unappliedRotationDegrees, float pixelWidthHeightRatio);
    }

    public static class PlaybackInfo {
        public TrackGroupArray trackGroups = new TrackGroupArray(0);
        public TrackSelectorResult trackSelectorResult = new TrackSelectorResult();
    }

    public static class TrackSelectorResult {
        public TrackSelectionArray selections = new TrackSelectionArray();
    }

    public static class InternalPlayer {
        public PlaybackInfo playbackInfo = new PlaybackInfo();
    }

    public final CopyOnWriteArraySet<CueListener> textOutputs = new CopyOnWriteArraySet<>();
    public final CopyOnWriteArraySet<VideoEventListener> videoListeners = new CopyOnWriteArraySet<>();
    public final CopyOnWriteArraySet<PlayerEventAdapter> listeners = new CopyOnWriteArraySet<>();
    public final InternalPlayer internalPlayer = new InternalPlayer();
    public List currentCues = new ArrayList();
    public Object surface;

    public void addListener(PlayerEventAdapter listener) {
        listeners.add(listener);
    }

    public void removeListener(PlayerEventAdapter listener) {
        listeners.remove(listener);
    }

    public void verifyApplicationThread() {
    }

    public void removeSurfaceCallbacks() {
    }

    public void setVideoSurfaceInternal(Surface surface, boolean ownsSurface) {
        this.surface = surface;
    }

    public void setVideoSurfaceView(SurfaceView surfaceView) {
        this.surface = surfaceView;
    }

    public void maybeNotifySurfaceSizeChanged(int width, int height) {
        for (VideoEventListener listener : videoListeners) {
            listener.onSurfaceSizeChanged(width, height);
        }
    }

    /** Renderer 0 is video (type 2), renderer 1 audio, 2 text. */
    public int getRendererType(int index) {
        return index == 0 ? 2 : index == 1 ? 1 : 3;
    }
}
