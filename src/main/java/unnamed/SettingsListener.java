package unnamed;

/**
 * Told when the header's settings button is clicked.
 */
public interface SettingsListener {
}
