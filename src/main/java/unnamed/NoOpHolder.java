package unnamed;

/**
 * Placeholder loader the splash screen keeps; it holds no state.
 */
public class NoOpHolder {
}
