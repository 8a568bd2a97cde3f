/*
 * Maps string keys to ViewModels; clear calls onCleared on each stored model, then empties the
 * map.
 */
package unnamed;

import java.util.HashMap;
import java.util.Iterator;

public class ViewModelStore {
    public final HashMap<String, ViewModel> viewModels = new HashMap();

    public ViewModelStore() {
    }

    public final void clear() {
        Iterator iterator = this.viewModels.values().iterator();

        while(iterator.hasNext()) {
            ViewModel viewModel = (ViewModel)iterator.next();
            viewModel.onCleared();
        }

        // Runs after the loop, so no model is removed before it is notified.
        this.viewModels.clear();
    }
}
