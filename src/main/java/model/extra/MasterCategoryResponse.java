/*
 * Holds the master category reply: a message, a numeric code and a list of MasterCategory entries.
 * Each entry has an id, a name, a short text, two image links and two integer flags. Both types
 * implement Serializable.
 */
package model.extra;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * MasterCategoryResponse
 * Pojo class is used to handle the server response of master categories
 */

public final class MasterCategoryResponse implements Serializable {

    @SerializedName("message")
    @Expose
    public String message;
    @SerializedName("msgcode")
    @Expose
    public Integer msgCode;
    @SerializedName("master_cat_list")
    @Expose
    public List<MasterCategory> masterCategories = null;

    public final class MasterCategory implements Serializable {

        @SerializedName("master_cat_id")
        @Expose
        public Integer masterCatId;
        @SerializedName("master_name")
        @Expose
        public String masterName;
        @SerializedName("master_short_desc")
        @Expose
        public String masterShortDesc;
        @SerializedName("master_image")
        @Expose
        public String masterImage;
        @SerializedName("sub_image")
        @Expose
        public String subImage;
        /**
         * isSubCategory and isPro are boxed Integers; when the key is missing they stay null, and
         * unboxing them into an int then throws a NullPointerException.
         */
        @SerializedName("is_sub_category")
        @Expose
        public Integer isSubCategory;
        @SerializedName("is_pro")
        @Expose
        public Integer isPro;

    }
}
