/*
 * Declares how to get the ClassAdapter for a class and how to check whether a class is supported.
 */
package unnamed;

public interface AdapterRegistry {
    ClassAdapter adapterFor(Class<?> cls);

    boolean supports(Class<?> cls);
}
