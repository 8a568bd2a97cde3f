/*
 * Reads and writes one boolean in the provider's SharedPreferences, caching the value after the
 * first read.
 */
package unnamed;

import android.content.SharedPreferences;

import com.google.android.gms.common.internal.Preconditions;

/**
 * Preference that allows storing boolean values.
 */
public final class BooleanPreference {
  public final PreferenceProvider provider;
  public final String key;
  public final boolean defaultValue;

  public boolean loaded;
  public boolean value;

  public BooleanPreference(PreferenceProvider provider, String key) {
    this.provider = provider;
    // Rejects an empty key before it is stored.
    Preconditions.checkNotEmpty(key);
    this.key = key;
    // The default is fixed at true, so a key that was never written reads as true.
    this.defaultValue = true;
  }

  public final boolean getValue() {
    // Loads once, lazily; later reads return the cached field without touching the preferences.
    if (!this.loaded) {
      this.loaded = true;
      this.value = PreferenceProvider.getPreferences(provider).getBoolean(this.key, this.defaultValue);
    }

    return this.value;
  }

  public final void setValue(boolean v) {
    SharedPreferences.Editor editor = PreferenceProvider.getPreferences(provider).edit();
    editor.putBoolean(this.key, v);
    // apply updates the in-memory preferences at once and writes to disk in the background.
    editor.apply();
    this.value = v;
  }
}
