package unnamed;

/**
 * Passes recognised gestures to a ControllerCallback.
 */
public class ControllerInputHandler {
    public final ControllerCallback callback;

    public ControllerInputHandler(ControllerCallback callback) {
        this.callback = callback;
    }
}
