package unnamed;

/**
 * The rating state of an object, as RatingTypeAdapter2 reads it.
 */
public class RatingInfo {
    public String rating;
    public boolean isRating;
    public String userRating;
}
