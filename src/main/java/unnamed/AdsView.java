package unnamed;

import android.content.Context;
import android.widget.FrameLayout;

/**
 * The player library's in-player ads view (used only when AdsSupport reports the module).
 */
public class AdsView extends FrameLayout {
    public AdsView(Context context) {
        super(context);
    }
}
