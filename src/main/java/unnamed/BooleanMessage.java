package unnamed;

/**
 * A follow request: whether the program is followed now, and its id.
 */
public class BooleanMessage implements Mappable<ApiResponse> {
    public boolean subscribed;
    public String programId;
}
