/*
 * Callback that receives an event category, a premium flag and untyped parameters.
 */
package unnamed;

public interface EventListener2 {
    void onEvent(String category, boolean isPremium, Object params);
}
