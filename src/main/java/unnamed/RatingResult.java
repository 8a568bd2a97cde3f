package unnamed;

/**
 * The answer to a rating, as RatingTypeAdapter reads it.
 */
public class RatingResult {
    public String rating;
}
