package unnamed;

/**
 * The answer to a rating; the adapter reads the fields and keeps none of them.
 */
public class RatingResult {
}
