/*
 * Holds the diet-data reply: a message, a numeric code and a list of DietData entries, each
 * pairing a text with its id.
 */
package model.extra;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * DietDataResponse
 * Pojo class is used to handle the server response of diet data
 */

public final class DietDataResponse {

    @SerializedName("message")
    @Expose
    public String message;
    @SerializedName("msgcode")
    @Expose
    public Integer msgCode;
    @SerializedName("diet_data")
    @Expose
    public List<DietData> dietData = null;

    public final class DietData {

        /**
         * The key "diet_data" also names the outer list, but Gson matches keys per JSON object, so
         * here it reads the string inside each entry.
         */
        @SerializedName("diet_data")
        @Expose
        public String dietDataText;

        @SerializedName("diet_data_id")
        @Expose
        public Integer dietDataId;
    }
}
