package unnamed;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * Holds extension descriptors keyed by containing type and field number.
 */
public class ExtensionRegistry {

  static {
    // Class.forName loads and initializes the class when present; its absence is ignored.
    try {
      // The lookup result is not used.
      Class.forName("com.google.protobuf.Extension");
    } catch (ClassNotFoundException e) {
    }
  }

  public static final ExtensionRegistry emptyInstance = new ExtensionRegistry(true);

  public static ExtensionRegistry getEmptyRegistry() {
    // Prefers the loader's empty registry when available; any failure falls back to emptyInstance.
    if (RegistryLoader.registryClass != null) {
      try {
        return RegistryLoader.invoke("getEmptyRegistry");
      } catch (Exception e) {
      }
    }
    return emptyInstance;
  }

  /** Construct a new, mutable {@code ExtensionRegistry}. */
  public ExtensionRegistry() {
    allExtensions = new HashMap<ObjectIntKey, LiteMessage.ExtensionDescriptor<?, ?>>();
  }

  /** Loads an instance through {@link InstanceCache}. */
  public static ExtensionRegistry getGeneratedInstance() {
    return InstanceCache.load(ExtensionRegistry.class);
  }

  /** Returns the shared instance, creating it on first use. */
  public static ExtensionRegistry getGlobalInstance() {
    // Double-checked locking. defaultInstance is volatile, so other threads see a fully built
    // instance. Fallback order is loader, then InstanceCache, then RegistryLoader.create().
    ExtensionRegistry result = defaultInstance;
    if (result == null) {
      synchronized (ExtensionRegistry.class) {
        result = defaultInstance;
        if (result == null) {
          if (RegistryLoader.registryClass != null) {
            try {
              result = RegistryLoader.invoke("loadGeneratedRegistry");
            } catch (Exception e) {
              result = null;
            }
          } else {
            result = null;
          }
          if (result == null) {
            result = getGeneratedInstance();
          }
          if (result == null) {
            result = RegistryLoader.create();
          }
          defaultInstance = result;
        }
      }
    }
    return result;
  }

  public static volatile ExtensionRegistry defaultInstance;


  /**
   * Extensions arranged by containing type and field number.
   */
  public final Map<ObjectIntKey, LiteMessage.ExtensionDescriptor<?, ?>> allExtensions;

  /**
   * Construct a new {@code ExtensionRegistry} with an empty, unmodifiable map.
   */
  public ExtensionRegistry(boolean isImmutable) {
    // The flag is not read; this always builds an empty, unmodifiable map.
    allExtensions = Collections.emptyMap();
  }

  /**
   * Used for looking up extensions <i>by containing type and field number</i>.
   */
  public static final class ObjectIntKey {
    public final Object containingType;
    public final int number;

    public ObjectIntKey(final Object containingType, final int number) {
      this.containingType = containingType;
      this.number = number;
    }

    @Override
    public final boolean equals(final Object object) {
      if (!(object instanceof ObjectIntKey)) {
        return false;
      }
      final ObjectIntKey keyObject = (ObjectIntKey) object;
      // Containing types compare by identity, matching identityHashCode below.
      return containingType == keyObject.containingType && number == keyObject.number;
    }

    @Override
    public final int hashCode() {
      // Example: an identity hash of 2 with number 5 gives 2 * 65535 + 5 = 131075. Overflow just
      // wraps.
      return System.identityHashCode(containingType) * 65535 + number;
    }
  }
}
