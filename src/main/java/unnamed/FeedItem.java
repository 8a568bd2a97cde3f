package unnamed;

/**
 * A comment of a comment list; the adapter keeps none of its fields.
 */
public class FeedItem {
}
