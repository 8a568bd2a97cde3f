package unnamed;

/**
 * Stand-in for the web-analytics SDK's event hit builder.
 */
public class HitBuilder extends BaseHitBuilder<HitBuilder> {
    public HitBuilder() {
        set("&t", "event");
    }
}
