/*
 * Holds the testimonial reply: a message, a numeric code, a list of Testimonial entries with a
 * name, a text and an image, and two image links at the top level next to the list.
 */
package model.extra;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * TestimonialResponse
 * Pojo class is used to handle the server response of testimonials
 */

public final class TestimonialResponse {

    @SerializedName("message")
    @Expose
    public String message;
    @SerializedName("msgcode")
    @Expose
    public Integer msgCode;
    @SerializedName("testimonial_list")
    @Expose
    public List<Testimonial> testimonials = null;
    /**
     * normalImage and premiumImage belong to the reply as a whole, not to any one testimonial.
     */
    @SerializedName("normal_image")
    @Expose
    public String normalImage;
    @SerializedName("premium_image")
    @Expose
    public String premiumImage;

    public final class Testimonial {

        @SerializedName("name")
        @Expose
        public String name;
        @SerializedName("text")
        @Expose
        public String text;
        @SerializedName("image")
        @Expose
        public String image;

    }
}
