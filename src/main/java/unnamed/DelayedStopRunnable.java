/*
 * Runnable that stops the player of the listener's activity when run. The player is looked up at
 * run time, so if it has been cleared by then, nothing happens.
 */
package unnamed;

public class DelayedStopRunnable implements Runnable {
    public final PlayerActivityListener service;

    public DelayedStopRunnable(PlayerActivityListener playerNotification) {
        this.service = playerNotification;
    }

    @Override
    public void run() {
        MediaPlayerControl remotePlayer = this.service.activity.player;
        if (remotePlayer != null) {
            remotePlayer.stop();
        }
    }
}
