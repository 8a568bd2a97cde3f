/*
 * Looks up the package that installed this app and caches it through a CachedValue. Both a missing
 * installer and a lookup failure reach the caller as null.
 */
package unnamed;

import android.content.Context;

public class InstallerPackageProvider {
    public final CachedValue<String> cache = new CachedValue<>();
    public final ValueFetcher<String> installerFetcher = new ValueFetcher<String>() {
        public String fetch(Context context) throws Exception {
            String installerPackageName = context.getPackageManager().getInstallerPackageName(context.getPackageName());
            // The platform's null result for no known installer is stored as "", and
            // getInstallerPackage turns it back into null.
            return installerPackageName == null ? "" : installerPackageName;
        }
    };

    public String getInstallerPackage(Context context) {
        try {
            String result = this.cache.get(context, this.installerFetcher);
            return "".equals(result) ? null : result;
        } catch (Exception e) {
            // An exception from the cache or the fetcher is logged at level 6 and becomes null, so
            // callers cannot tell a failure from a missing installer.
            LogManager.getLogger().log("Fabric", 6);
            return null;
        }
    }
}
