/*
 * Exposes a ProfileSource message and reports readiness through isReady.
 */
package unnamed;

public interface Payload {
    ProfileSource getMessage();

    boolean isReady();
}
