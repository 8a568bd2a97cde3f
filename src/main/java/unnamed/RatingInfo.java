package unnamed;

/**
 * The rating state of an object; the adapter reads the fields and keeps none of them.
 */
public class RatingInfo {
}
