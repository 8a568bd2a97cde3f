/*
 * Captures an event name, a parameter name, a value and a timestamp at construction so that run
 * can later forward all four, unchanged and in that order, to the dispatcher's a method.
 */
package unnamed;

public final class EventDispatchTask implements Runnable {
    public final mz dispatcher;
    public final String eventName;
    public final String eventParam;
    public final Object eventValue;
    public final long timestamp;

    public EventDispatchTask(mz dispatcher, String eventName, String eventParam, Object eventValue, long timestamp) {
        this.dispatcher = dispatcher;
        this.eventName = eventName;
        this.eventParam = eventParam;
        this.eventValue = eventValue;
        this.timestamp = timestamp;
    }

    @Override
    public final void run() {
        dispatcher.a(eventName, eventParam, eventValue, timestamp);

    }
}
