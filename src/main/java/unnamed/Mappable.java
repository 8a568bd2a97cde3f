package unnamed;

/**
 * Marks a model built from a response of type T.
 */
public interface Mappable<T> {
}
