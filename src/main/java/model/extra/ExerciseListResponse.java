/*
 * Holds the exercise-list reply: a message, a numeric code and a list of Exercise entries. Each
 * entry has an id, a name, a short text, a count kept as a string, a viewed flag and a nested list
 * of image links. The outer type and both nested types implement Serializable, so the whole tree
 * can be written by Java serialization.
 */
package model.extra;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * ExerciseListResponse
 * Pojo class is used to handle the server response of exercise list
 */

public final class ExerciseListResponse implements Serializable {

    @SerializedName("message")
    @Expose
    public String message;
    @SerializedName("msgcode")
    @Expose
    public Integer msgCode;
    @SerializedName("exercise_list")
    @Expose
    public List<Exercise> exercises = null;

    public final class Exercise implements Serializable {

        @SerializedName("exercise_id")
        @Expose
        public Integer exerciseId;
        @SerializedName("exercise_name")
        @Expose
        public String exerciseName;
        @SerializedName("exercise_short_desc")
        @Expose
        public String exerciseShortDesc;
        /**
         * exercise_count is read as a String, not a number, so any arithmetic needs parsing first.
         */
        @SerializedName("exercise_count")
        @Expose
        public String exerciseCount;
        @SerializedName("exercise_images")
        @Expose
        public List<ExerciseImage> exerciseImages;
        @SerializedName("is_viewed")
        @Expose
        public Integer isViewed;

    }

    public final class ExerciseImage implements Serializable {

        @SerializedName("exercise_image")
        @Expose
        public String exerciseImage;

    }
}
