/*
 * Interface combining Payload with Cloneable; it declares no methods of its own.
 */
package unnamed;

public interface Duplicable extends Payload, Cloneable {
}
