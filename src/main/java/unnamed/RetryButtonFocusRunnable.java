package unnamed;

import android.view.View;

/**
 * Gives the error view's retry button the focus once it is shown.
 */
public class RetryButtonFocusRunnable implements Runnable {
    public final View retry;

    public RetryButtonFocusRunnable(View retry) {
        this.retry = retry;
    }

    @Override
    public void run() {
        retry.setFocusable(true);
        retry.requestFocus();
    }
}
