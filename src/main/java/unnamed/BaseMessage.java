/*
 * Abstract message base whose class initialization calls ProtoExtensionRegistry.getEmptyRegistry
 * once.
 */
package unnamed;

public abstract class BaseMessage<MessageType extends ProfileSource>
        implements ProtoMessage3<MessageType> {

    static {
        ProtoExtensionRegistry.getEmptyRegistry();
    }
}
