package unnamed;

import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Once the scroll back to the top settles, focuses the first item and stops listening.
 */
public class RecyclerScrollListener extends RecyclerView.OnScrollListener {
    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        if (newState == RecyclerView.SCROLL_STATE_IDLE) {
            recyclerView.removeOnScrollListener(this);
            View first = recyclerView.getLayoutManager().findViewByPosition(0);
            if (first != null) {
                first.requestFocus();
            }
        }
    }
}
