/*
 * Casts the argument to Extensions and returns invokeMethod(4, null, null); any other type throws
 * ClassCastException.
 */
package unnamed;

public final class DefaultInstanceFactory implements InstanceResolver {
    @Override
    public final Object getDefaultInstance(Object obj) {
        Extensions extensions = (Extensions) obj;
        return extensions.invokeMethod(4, null, null);
    }
}
