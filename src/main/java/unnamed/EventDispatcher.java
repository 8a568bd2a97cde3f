/*
 * Passes player events on to every PlayerEventAdapter listener held in a copy-on-write set. Each
 * notify method calls a fixed pair of callbacks on each listener in turn. A listener may add or
 * remove listeners while an event is being delivered, because each loop walks the set as it was
 * when the loop began.
 */
package unnamed;

import java.util.concurrent.CopyOnWriteArraySet;

/**
 * A player's event hub: passes each event to every listener added.
 */
public class EventDispatcher implements PlayerComponents.VideoComponent, PlayerComponents.TextComponent,
        ControlView.VisibilityListener, ControlView.ProgressUpdateListener {

    /**
     * Being a set, it keeps only one entry for a listener that is added twice.
     */
    public final CopyOnWriteArraySet<PlayerEventAdapter> listeners = new CopyOnWriteArraySet<>();

    public void addListener(PlayerEventAdapter listener) {
        // Null listeners are ignored, so no loop ever meets a null.
        if (listener != null) {
            listeners.add(listener);
        }
    }

    public void removeListener(PlayerEventAdapter listener) {
        listeners.remove(listener);
    }

    public void notifyStateChanged(boolean playWhenReady, int playbackState) {
        for (PlayerEventAdapter listener : listeners) {
            listener.onPlayerStateChanged(playWhenReady, playbackState);
            // updateKeepScreenOn receives playWhenReady as its shouldKeepScreenOn argument.
            listener.updateKeepScreenOn(playWhenReady, playbackState);
        }
    }

    public void notifyPrepared() {
        for (PlayerEventAdapter listener : listeners) {
            listener.onPrepared();
        }
    }

    public void notifySeekFinished() {
        for (PlayerEventAdapter listener : listeners) {
            listener.onSeekFinished();
            // Both seek callbacks fire, in this order, for each single seek.
            listener.onSeekProcessed();
        }
    }

    public void notifyFailure(Exception error, int errorCode) {
        for (PlayerEventAdapter listener : listeners) {
            listener.onPlayerFailure(error, errorCode);
            // A failure reaches listeners through both error callbacks, failure first.
            listener.onPlayerError(error, errorCode);
        }
    }
}
