package unnamed;

/**
 * A media cache a player may read from.
 */
public interface CacheInterface {
}
