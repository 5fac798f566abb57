/*
 * Maps the app-info JSON reply onto public fields through Gson's @SerializedName keys. The top
 * level carries a message, a numeric code and a list of AppInfo entries. Each entry holds a store
 * link, a version code, two message texts and several integer flags.
 */
package model.extra;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * AppInfoResponse
 * Pojo class is used to handle the server response of app info
 * (update, maintenance and ad settings)
 */

public final class AppInfoResponse {

    @SerializedName("message")
    @Expose
    public String message;
    @SerializedName("msgcode")
    @Expose
    public Integer msgCode;
    /**
     * A reply without the "app_info" key leaves this list null, so callers must check it before
     * iterating.
     */
    @SerializedName("app_info")
    @Expose
    public List<AppInfo> appInfo = null;

    public final class AppInfo {

        @SerializedName("store_url")
        @Expose
        public String storeUrl;
        @SerializedName("version_code")
        @Expose
        public Integer versionCode;
        /**
         * The flags are boxed Integers, so a missing key gives null rather than 0, and unboxing
         * that null throws.
         */
        @SerializedName("is_compulsory_update")
        @Expose
        public Integer isCompulsoryUpdate;
        @SerializedName("is_app_maintenance")
        @Expose
        public Integer isAppMaintenance;
        @SerializedName("update_message")
        @Expose
        public String updateMessage;
        @SerializedName("maintainance_message")
        @Expose
        public String maintainanceMessage;
        @SerializedName("is_ad_enabled")
        @Expose
        public Integer isAdEnabled;
        @SerializedName("is_user_premium")
        @Expose
        public Integer isUserPremium;

    }
}
