/*
 * Holds a diet plan as two meal plans read from the "StandardDiet" and "VegetarianDiet" keys. Each
 * plan lists item strings for five meals. Unlike the other replies, it has no message or code
 * field.
 */
package model.extra;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class DietPlanResponse {

    @SerializedName("StandardDiet")
    @Expose
    public StandardDietPlan standardDiet;
    @SerializedName("VegetarianDiet")
    @Expose
    public VegetarianDietPlan vegetarianDiet;

    /**
     * StandardDietPlan and VegetarianDietPlan declare the same five keys, so one JSON shape fills
     * both, yet they stay separate types that cannot be assigned to each other; a meal whose key
     * is absent stays null.
     */
    public final class StandardDietPlan {

        @SerializedName("breakfast")
        @Expose
        public List<String> breakfastItems;
        @SerializedName("lunch")
        @Expose
        public List<String> lunchItems;
        @SerializedName("snack")
        @Expose
        public List<String> snackItems;
        @SerializedName("supper")
        @Expose
        public List<String> supperItems;
        @SerializedName("dinner")
        @Expose
        public List<String> dinnerItems;

    }

    public final class VegetarianDietPlan {

        @SerializedName("breakfast")
        @Expose
        public List<String> breakfastItems;
        @SerializedName("lunch")
        @Expose
        public List<String> lunchItems;
        @SerializedName("snack")
        @Expose
        public List<String> snackItems;
        @SerializedName("supper")
        @Expose
        public List<String> supperItems;
        @SerializedName("dinner")
        @Expose
        public List<String> dinnerItems;

    }
}
