package unnamed;

/**
 * An error reported by the player, with the exception that caused it.
 */
public class PlayerError extends Exception {
    public PlayerError(Throwable cause) {
        super(cause);
    }
}
