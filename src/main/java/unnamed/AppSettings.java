/*
 * Gson fills each field from the response key named in its SerializedName mapping, so a field can
 * be renamed in Java without changing the JSON key it reads; the getters return the raw field
 * values.
 */
package unnamed;

import com.google.gson.annotations.SerializedName;

/**
 * The signed-in user's profile, as sign-in and user info return it.
 */
public class AppSettings {
    @SerializedName("user_id")
    public String userId;
    @SerializedName("user_name")
    public String userName;
    @SerializedName("full_name")
    public String fullName;
    public String avatar;
    @SerializedName("session_key")
    public String session;
    /**
     * A response without is_mapped leaves this false.
     */
    @SerializedName("is_mapped")
    public boolean isMapped;
    @SerializedName("user_type")
    public String userType;
    /**
     * A response without the premium key leaves this null.
     */
    @SerializedName("premium")
    public PremiumInfo premiumInfo;

    public String getUserName() {
        return userName;
    }

    public boolean isMappedAccount() {
        return isMapped;
    }

    public String getUserTypeName() {
        return userType;
    }
}
