package unnamed;

import android.support.v4.view.ViewCompat;
import android.view.View;

/**
 * Raises an episode row of SeriesAdapter while it has focus.
 */
public class SeriesItemFocusListener implements View.OnFocusChangeListener {
    public final SeriesAdapter adapter;

    public SeriesItemFocusListener(SeriesAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onFocusChange(View view, boolean hasFocus) {
        ViewCompat.setElevation(view, hasFocus ? 8f : 0f);
    }
}
