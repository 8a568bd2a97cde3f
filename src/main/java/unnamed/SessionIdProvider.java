package unnamed;

/**
 * Supplies the current session key for each API request.
 */
public interface SessionIdProvider {
    String getSessionId();
}
