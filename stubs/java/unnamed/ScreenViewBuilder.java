package unnamed;

/**
 * Stand-in for the web-analytics SDK's screen-view hit builder.
 */
public class ScreenViewBuilder extends BaseHitBuilder<ScreenViewBuilder> {
    public ScreenViewBuilder() {
        set("&t", "screenview");
    }
}
