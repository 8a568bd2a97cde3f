/*
 * Clears the owner event bus's pending request and then calls refresh, so refresh runs with no
 * pending request.
 */
package unnamed;

public final class ResetAndRefreshTask implements Runnable {
    public final RefreshHost owner;

    public ResetAndRefreshTask(RefreshHost owner1) {
        this.owner = owner1;
    }

    @Override
    public final void run() {
        RefreshEventBus owner = this.owner.eventBus;

        owner.pendingRequest = null;
        owner.refresh();
    }
}
