/*
 * Caches one Schema per message class and creates each one on first request, using a factory
 * chosen at construction. getSchema checks the concurrent map, builds a schema on a miss and
 * stores it with putIfAbsent, so concurrent callers all end up with the same instance.
 */
package unnamed;

import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;

public final class SchemaRegistry {
  /** The shared instance of this class. */
  public static final SchemaRegistry DEFAULT = new SchemaRegistry();

  public final SchemaFactory schemaFactory;
  public final ConcurrentMap<Class<?>, Schema<?>> schemaCache =
      new ConcurrentHashMap<Class<?>, Schema<?>>();

  public SchemaRegistry() {
    SchemaFactory factory = null;
    // Any failure to load or construct the factory by reflection is swallowed, which leaves
    // factory null.
    try {
      // Use the Android proto3 factory when it is available.
      factory = (SchemaFactory) Class.forName("com.google.protobuf.AndroidProto3SchemaFactory")
          .getConstructor().newInstance();
    } catch (Throwable e) {
      // not available, the default factory is used
    }
    schemaFactory = factory == null ? new DefaultSchemaFactory() : factory;
  }

  @SuppressWarnings("unchecked")
  public <T> Schema<T> getSchema(Class<T> messageType) {
    ProtoChecks.checkNotNull(messageType, "messageType");
    Schema<T> schema = (Schema<T>) schemaCache.get(messageType);
    if (schema == null) {
      schema = (Schema<T>) ((DefaultSchemaFactory) schemaFactory).createSchema(messageType);
      ProtoChecks.checkNotNull(messageType, "messageType");
      ProtoChecks.checkNotNull(schema, "schema");
      // If another thread stored a schema first, that one is returned and the schema built here is
      // discarded.
      Schema<T> existing = (Schema<T>) schemaCache.putIfAbsent(messageType, schema);
      if (existing != null) {
        return existing;
      }
    }
    return schema;
  }


  public <T> Schema<T> getSchemaOf(T message) {
    @SuppressWarnings("unchecked")
    Class<T> messageType = (Class<T>) message.getClass();
    return getSchema(messageType);
  }

}
