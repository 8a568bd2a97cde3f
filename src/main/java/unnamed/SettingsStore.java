/*
 * Store of StoreItem entries, each built by a StoreItemFactory sharing this store's service
 * context.
 */
package unnamed;

import com.google.android.gms.common.util.VisibleForTesting;

@VisibleForTesting
public final class SettingsStore extends BaseStore<StoreItem> {
    public SettingsStore(ServiceContext ServiceContext) {
        super(ServiceContext, new StoreItemFactory(ServiceContext));
    }
}
