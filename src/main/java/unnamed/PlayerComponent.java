package unnamed;

/**
 * Listener types of the player core: EventSink receives component events, EventListenerAdapter is
 * their no-op base.
 */
public interface PlayerComponent {
    interface EventSink {
    }

    class EventListenerAdapter extends PlayerEventAdapter implements EventSink {
    }
}
