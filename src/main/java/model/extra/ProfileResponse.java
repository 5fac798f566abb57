/*
 * Holds the profile reply: a message, a numeric code and a list of UserProfile entries with
 * identity data, a token and two integer flags. The same is_ad_enabled and is_user_premium keys
 * also appear in the app-info reply.
 */
package model.extra;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * ProfileResponse
 * Pojo class is used to handle the server response of the user profile
 */

public final class ProfileResponse {

    @SerializedName("message")
    @Expose
    public String message;
    @SerializedName("msgcode")
    @Expose
    public Integer msgCode;
    @SerializedName("user_profile")
    @Expose
    public List<UserProfile> userProfiles = null;

    public final class UserProfile {

        /**
         * This JSON key is camel-case "userID", unlike the snake-case keys elsewhere, so the
         * annotation string must match it exactly for the field to fill.
         */
        @SerializedName("userID")
        @Expose
        public String userId;

        @SerializedName("token")
        @Expose
        public String token;

        @SerializedName("name")
        @Expose
        public String name;

        @SerializedName("email")
        @Expose
        public String email;

        @SerializedName("gender")
        @Expose
        public String gender;

        @SerializedName("is_ad_enabled")
        @Expose
        public Integer isAdEnabled;

        @SerializedName("is_user_premium")
        @Expose
        public Integer isUserPremium;

    }
}
