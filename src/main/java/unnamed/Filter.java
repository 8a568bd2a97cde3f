/*
 * Predicate that decides whether a single item passes.
 */
package unnamed;

public interface Filter<T> {
    boolean test(T item);
}
