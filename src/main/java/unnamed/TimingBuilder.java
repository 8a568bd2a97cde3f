/*
 * Holds a RequestType listener and an optional payload; withPayload returns this so calls can be
 * chained.
 */
package unnamed;

public class TimingBuilder {

    public Object payload;
    public RequestType listener;

    public TimingBuilder(RequestType listener) {
        this.listener = listener;
    }

    public void stamp() {
        System.currentTimeMillis();
    }

    public TimingBuilder withPayload(Object payload) {
        this.payload = payload;
        return this;
    }
}
