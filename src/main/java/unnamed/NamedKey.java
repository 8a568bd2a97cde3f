/*
 * Immutable holder for a single string key, fixed at construction.
 */
package unnamed;

public final class NamedKey {
   public final String key;

   public NamedKey(String key) {
      this.key = key;
   }
}
