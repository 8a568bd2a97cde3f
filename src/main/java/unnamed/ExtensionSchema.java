/*
 * Abstract operations for messages of type T: reading, sizing, writing and looking up extension
 * fields, checking for a default instance, and getting a message's extension set in read-only or
 * mutable form. parseField also takes and returns the unknown-field accumulator.
 */
package unnamed;

import java.io.IOException;
import java.util.Map;

public abstract class ExtensionSchema<T extends MessageType<T>> {
    public abstract <UT, UB> UB parseField(Reader reader, Object container,
            ExtensionRegistry extensionRegistry, ExtensionSet<T> extensions,
            UB unknownFields, FieldMerger<UT, UB> unknownFieldMerger) throws IOException;

    public abstract int computeEntrySize(Map.Entry<?, ?> extension);

    public abstract Object findExtension(ExtensionRegistry registry, Payload defaultInstance, int fieldNumber);

    public abstract ExtensionSet<T> getExtensions(Object message);

    public abstract boolean isDefaultInstance(Payload message);

    public abstract void serializeEntry(Writer writer, Map.Entry<?, ?> extension) throws IOException;

    public abstract ExtensionSet<T> getMutableExtensions(Object message);

    public abstract void makeImmutable(Object message);
}
