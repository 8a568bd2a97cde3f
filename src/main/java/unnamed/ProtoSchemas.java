/*
 * Holds two map-field schemas: the full one, loaded by reflection and null when that class can't
 * be loaded or built, and the lite one.
 */
package unnamed;

public final class ProtoSchemas {
    public final static MapSchema fullSchema;
    public final static MapSchema liteSchema;

    static {
        MapSchema schema = null;
        try {
            schema = (MapSchema) Class.forName("com.google.protobuf.MapFieldSchemaFull").getDeclaredConstructor(new Class[0]).newInstance(new Object[0]);
        } catch (Exception e) {
        }
        fullSchema = schema;
        liteSchema = new LiteSchema();
    }
}
