package unnamed;

import com.ralravel.tv.smartv.fragment.CategoryFragment;

/**
 * Posted after the sub-category rows are bound: focuses the row recorded as the highlight.
 */
public class RestoreFocusRunnable implements Runnable {
    public final CategoryFragment fragment;

    public RestoreFocusRunnable(CategoryFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        if (fragment.isAdded() && fragment.highlightView != null) {
            fragment.highlightView.requestFocus();
        }
    }
}
