package unnamed;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.Date;

/**
 * The user's premium state: whether it is active and until when.
 */
public class PremiumInfo implements Serializable {
    public static final long serialVersionUID = 1L;
    @SerializedName("is_premium")
    public boolean isPremium;
    @SerializedName("to_time")
    public Date toTime;

    /** The end of the premium period in milliseconds, 0 when there is none. */
    public long getToTime() {
        return toTime != null ? toTime.getTime() : 0L;
    }
}
