package unnamed;

import android.util.SparseArray;
import android.view.View;

/**
 * Groups the lookups for views: properties per view, views by integer id, a k6 of views and views
 * by name.
 */
public class ViewRegistry {
    public final f6<View, ViewProperties> viewProperties = new f6<>();
    public final SparseArray<View> viewsById = new SparseArray<>();
    public final k6<View> viewList = new k6<>();
    public final f6<String, View> viewsByName = new f6<>();
}
