package unnamed;

import android.view.View;

import com.ralravel.tv.smartv.widget.TvRecyclerView;

/**
 * Added to the program row before a next page is bound: after the one layout that shows the page,
 * focus goes back to the saved position, where the first new card now sits.
 */
public class ProgramLayoutChangeListener implements View.OnLayoutChangeListener {
    public final BaseFragment.Callback request;

    public ProgramLayoutChangeListener(BaseFragment.Callback request) {
        this.request = request;
    }

    @Override
    public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
        v.removeOnLayoutChangeListener(this);
        ((TvRecyclerView) v).focusSelection();
    }
}
