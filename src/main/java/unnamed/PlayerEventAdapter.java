/*
 * Gives every player callback an empty body, so a listener overrides only the events it cares
 * about. Callbacks that are not overridden do nothing.
 */
package unnamed;

import com.quadeno.android.exoplayer2.source.TrackGroupArray;

/**
 * No-op base for player event listeners: each callback does nothing unless overridden.
 */
public class PlayerEventAdapter implements MediaPlayerListener {
    public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {}

    public void onPrepared() {}

    public void onSeekFinished() {}

    public void onSeekProcessed() {}

    public void onPlayerFailure(Exception error, int errorCode) {}

    /**
     * EventDispatcher calls this right after onPlayerFailure with the same arguments.
     */
    public void onPlayerError(Exception error, int errorCode) {}

    /**
     * A separate overload: overriding only the (Exception, int) form does not catch calls made
     * with a PlayerError.
     */
    public void onPlayerError(PlayerError error) {}

    public void onFullscreenChanged(boolean isFullscreen) {}

    public void onPositionUpdate() {}

    public void onLiveStateChanged() {}

    public void onLoadingChanged(boolean isLoading) {}

    public void onRenderedFirstFrame() {}

    public void hideShutter() {}

    public void onTracksChanged(TrackGroupArray trackGroups, TrackSelectionArray trackSelections) {}

    /**
     * EventDispatcher passes playWhenReady here, after onPlayerStateChanged.
     */
    public void updateKeepScreenOn(boolean shouldKeepScreenOn, int playbackState) {}

    public void onRepeatModeChanged(int repeatMode) {}

    public void onShuffleModeChanged(boolean enabled) {}

    public void onTimelineChanged(MediaTimeline timeline, Object manifest, int reason) {}

    public void onMetadataUpdate() {}

    public void onPlaybackParametersChanged(PlaybackSettings playbackParameters) {}
}
