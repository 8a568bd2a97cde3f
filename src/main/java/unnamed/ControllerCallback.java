package unnamed;

/**
 * Callbacks of the gesture controller.
 */
public interface ControllerCallback {
}
