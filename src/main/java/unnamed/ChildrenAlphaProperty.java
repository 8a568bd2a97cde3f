/*
 * Property for property animation that sets one alpha on every direct child of a ViewGroup,
 * keeping the value in a view tag so get can report it.
 */
package unnamed;

import android.support.design.R;
import android.util.Property;
import android.view.ViewGroup;

public class ChildrenAlphaProperty extends Property<ViewGroup, Float> {
    public static final Property<ViewGroup, Float> CHILDREN_ALPHA = new ChildrenAlphaProperty("childrenAlpha");

    public ChildrenAlphaProperty(String name) {
        super(Float.class, name);
    }

    @Override
    public Float get(ViewGroup view) {
        Float alpha = (Float) view.getTag(R.id.mtrl_internal_children_alpha_tag);
        // Before any set the tag is absent, and the alpha reads as 1.0.
        return alpha != null ? alpha : 1.0F;
    }

    @Override
    public void set(ViewGroup view, Float alpha) {
        float value = alpha;
        view.setTag(R.id.mtrl_internal_children_alpha_tag, value);
        int childCount = view.getChildCount();
        for (int i = 0; i < childCount; ++i) {
            // Only the children present now are updated; children added later keep their own
            // alpha.
            view.getChildAt(i).setAlpha(value);
        }
    }
}
