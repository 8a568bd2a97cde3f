/*
 * Supplies a boolean flag read from Gservices settings through the content resolver, defaulting to
 * false. A cached value is returned when present. Otherwise the stored string is read and matched
 * against the true and false patterns, and the result is cached under the version token fetched
 * before the read.
 */
package unnamed;

import android.content.ContentResolver;

public final class GservicesBooleanFlag implements Supplier {
    public final String key;
    public final boolean defaultValue;

    public GservicesBooleanFlag(String key) {
        this.key = key;
        defaultValue = false;
    }

    @Override
    public final Object get() {
        String key = this.key;
        boolean value = this.defaultValue;
        ContentResolver contentResolver = FlagContext.context.getContentResolver();
        Object versionToken = GservicesSettings.getVersionToken(contentResolver);
        Boolean cached = GservicesSettings.getCachedValue(GservicesSettings.booleanCache, key, Boolean.valueOf(value));
        if (cached != null) {
            value = cached;
        } else {
            String s = GservicesSettings.getString(contentResolver, key);
            // Null, empty or unmatched strings leave the default as the result and store null in
            // the cache.
            if (s != null && !s.equals("")) {
                if (GservicesSettings.TRUE_PATTERN.matcher(s).matches()) {
                    cached = true;
                    value = true;
                } else if (GservicesSettings.FALSE_PATTERN.matcher(s).matches()) {
                    cached = false;
                    value = false;
                } else {
                    String message = "attempt to read gservices key " + key + " (value \"" + s + "\") as boolean";
                }
            }
            GservicesSettings.putCache(versionToken, GservicesSettings.booleanCache, key, cached);
        }
        return value;
    }
}
