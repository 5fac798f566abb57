/*
 * Holds the diet home reply, which carries two independent lists from one JSON object, plus the
 * usual message and numeric code. One list holds diet categories with an id, a name and a viewed
 * flag; the other holds banners that have only a name.
 */
package model.extra;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * DietHomeResponse
 * Pojo class is used to handle the server response of diet categories and banners
 */

public final class DietHomeResponse {

    @SerializedName("message")
    @Expose
    public String message;
    @SerializedName("msgcode")
    @Expose
    public Integer msgCode;
    @SerializedName("diet_cat_list")
    @Expose
    public List<DietCategory> dietCategories = null;
    /**
     * Either list may be null when its key is missing, independent of the other.
     */
    @SerializedName("banner_list")
    @Expose
    public List<Banner> banners = null;

    public final class DietCategory {

        @SerializedName("diet_cat_id")
        @Expose
        public Integer dietCatId;
        @SerializedName("diet_cat_name")
        @Expose
        public String dietCatName;
        @SerializedName("is_diet_viewed")
        @Expose
        public Integer isDietViewed;

    }

    public final class Banner {

        @SerializedName("name")
        @Expose
        public String bannerName;

    }
}
