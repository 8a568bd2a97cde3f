package unnamed;

/**
 * Posted on the EventBus once a sign-in has loaded the user's profile.
 */
public class UserLoginEvent {
    public final AppSettings user;

    public UserLoginEvent(AppSettings user) {
        this.user = user;
    }
}
