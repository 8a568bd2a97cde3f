/*
 * Creates a ViewModel of the requested class, returned typed as that class.
 */
package unnamed;

import android.arch.lifecycle.ViewModel;

public interface ViewModelFactory {
    <T extends ViewModel> T create(Class<T> modelClass);
}
