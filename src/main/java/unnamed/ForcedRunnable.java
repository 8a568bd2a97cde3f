/*
 * run calls execute on the owner's target; the allow flag is stored but run does not read it.
 */
package unnamed;

public final class ForcedRunnable implements Runnable {
    public final ForcedTaskOwner owner;
    public final boolean allow;

    public ForcedRunnable(ForcedTaskOwner owner, boolean z) {
        this.owner = owner;
        allow = z;
    }

    @Override
    public final void run() {
        owner.target.execute();
    }
}
