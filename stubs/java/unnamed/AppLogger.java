package unnamed;

/**
 * Stand-in for the crash-reporting SDK's kit that ZingTvApplication hands to ConfigLoader.init.
 */
public class AppLogger {
}
