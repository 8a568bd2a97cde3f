package unnamed;

/**
 * Generic interface with one type parameter, MessageType, declaring no methods.
 */
public interface ProtoMessage3<MessageType> {
}
