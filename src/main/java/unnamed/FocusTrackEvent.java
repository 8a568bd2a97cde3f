package unnamed;

import android.view.View;

/** Posted (sticky) by the keyboards with the key that took focus. */
public class FocusTrackEvent {
    public final View view;

    public FocusTrackEvent(View view) {
        this.view = view;
    }
}
