/*
 * Scrolls a RecyclerView so the target item lands at a set fraction of the list, taking the same
 * fixed time for any distance. SnapConfig is read at each calculation, so a change to it applies
 * to the next scroll.
 */
package unnamed;

import android.content.Context;
import android.support.v7.widget.LinearSmoothScroller;
import android.support.v7.widget.RecyclerView;

/**
 * Smooth scroller of the snapping layout managers: the target item's child anchor (0 = start,
 * 0.5 = centre) ends on the list's parent anchor, in config.duration ms.
 */
public class SnappingSmoothScroller extends LinearSmoothScroller {
    public final SnapConfig config;
    public RecyclerView recyclerView;

    public static class SnapConfig {
        public float parentAnchor = 0f;
        public float childAnchor = 0f;
        public int duration = 200;

        public void setParentAnchor(float parentAnchor) {
            this.parentAnchor = parentAnchor;
        }

        public void setChildAnchor(float childAnchor) {
            this.childAnchor = childAnchor;
        }
    }

    public SnappingSmoothScroller(SnapConfig config, Context context) {
        super(context);
        this.config = config;
    }

    @Override
    public int calculateDtToFit(int viewStart, int viewEnd, int boxStart, int boxEnd, int snapPreference) {
        // Example: a box from 0 to 1000 with parentAnchor 0.5 gives 500, and a view from 200 to
        // 400 with childAnchor 0.5 gives 300, so dt is 200 and the view's centre moves to 500.
        // snapPreference is ignored, and the cast truncates toward zero.
        return (int) (boxStart + (boxEnd - boxStart) * config.parentAnchor - (viewStart + (viewEnd - viewStart) * config.childAnchor));
    }

    @Override
    public int calculateTimeForDeceleration(int dx) {
        return config.duration;
    }

    @Override
    public int calculateTimeForScrolling(int dx) {
        return config.duration;
    }
}
