/*
 * Self-typed, comparable contract for messages: parsing and merging, initialization and default
 * checks, parser lookup, unknown fields and serialized size.
 */
package unnamed;

public abstract interface MessageType<T extends MessageType<T>> extends Comparable<T> {
    public abstract MessageTarget parseFrom(MessageTarget target, ProfileSource source);

    public abstract MessageBuilder mergeFrom(MessageBuilder target, MessageBuilder source);

    public abstract boolean isInitialized();

    public abstract FieldDescriptor getParserForType();

    public abstract boolean isDefaultInstance();

    public abstract ByteStore getUnknownFields();

    public abstract int getSerializedSize();
}
