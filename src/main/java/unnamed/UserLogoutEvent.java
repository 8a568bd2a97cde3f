package unnamed;

/**
 * Posted on the EventBus after the session has been cleared.
 */
public class UserLogoutEvent {
}
