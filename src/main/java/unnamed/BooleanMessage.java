package unnamed;

/**
 * Holds a success flag and the message text that goes with it.
 */
public class BooleanMessage implements Mappable<ApiResponse> {
    public boolean success;
    public String message;
}
