/*
 * Holds the sub category reply: a message, a numeric code and a list of SubCategory entries. Each
 * entry has an id, a name, a short text, an image, a rest flag, exercise totals and a selected
 * flag. SubCategory is a static nested class with its own constructors, so code can also build
 * entries without an outer instance, for example to add items to the list locally.
 */
package model.extra;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * SubCategoryResponse
 * Pojo class is used to handle the server response of sub categories
 */

public final class SubCategoryResponse implements Serializable {

    @SerializedName("message")
    @Expose
    public String message;
    @SerializedName("msgcode")
    @Expose
    public Integer msgCode;
    @SerializedName("sub_cat_list")
    @Expose
    public List<SubCategory> subCategories = null;

    public static final class SubCategory implements Serializable {

        @SerializedName("sub_cat_id")
        @Expose
        public Integer subCatId;
        @SerializedName("sub_cat_name")
        @Expose
        public String subCatName;
        @SerializedName("sub_cat_short_desc")
        @Expose
        public String subCatShortDesc;
        @SerializedName("sub_cat_image")
        @Expose
        public String subCatImage;
        @SerializedName("is_rest")
        @Expose
        public Integer isRest;
        /**
         * totalExercise and viewedExercise arrive as separate keys; any ratio of them, such as 3
         * of 10 viewed, requires totalExercise to be non-null and non-zero first.
         */
        @SerializedName("total_exercise")
        @Expose
        public Integer totalExercise;
        @SerializedName("viewed_exercise")
        @Expose
        public Integer viewedExercise;

        /**
         * Defaults to 0, so an entry made by the no-arg constructor has a value even when the JSON
         * omits "is_selected". An explicit JSON null still overwrites it with null.
         */
        @SerializedName("is_selected")
        @Expose
        public Integer isSelected = 0;

        public SubCategory() {
        }

        /**
         * Assigns every field from its argument, including isSelected, so passing null here
         * replaces the 0 default.
         */
        public SubCategory(Integer subCatId, String subCatName, String subCatShortDesc, String subCatImage, Integer isRest,
                           Integer totalExercise, Integer viewedExercise, Integer isSelected) {
            this.subCatId = subCatId;
            this.subCatName = subCatName;
            this.subCatShortDesc = subCatShortDesc;
            this.subCatImage = subCatImage;
            this.isRest = isRest;
            this.totalExercise = totalExercise;
            this.viewedExercise = viewedExercise;
            this.isSelected = isSelected;
        }

    }
}
