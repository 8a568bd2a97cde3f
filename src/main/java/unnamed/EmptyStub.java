/*
 * Implements ClassAdapter with each method throwing NoSuchMethodError, so any call fails at once
 * instead of returning a value.
 */
package unnamed;

public final class EmptyStub implements ClassAdapter {
    @Override
    public final int getVersion(){
        throw new NoSuchMethodError();
    }

    @Override
    public final ProfileSource getConfig() {
        throw new NoSuchMethodError();
    }

    @Override
    public final boolean isEnabled() {
        throw new NoSuchMethodError();
    }
}
