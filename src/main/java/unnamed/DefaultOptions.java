/*
 * Subclass of CategoryItem2 that adds no fields or behavior of its own.
 */
package unnamed;

public class DefaultOptions extends CategoryItem2 {
}
