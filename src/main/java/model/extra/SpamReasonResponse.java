/*
 * Holds the spam reason reply: a numeric code and a list of SpamReason entries, each with an id, a
 * text and a selected flag. Unlike most replies, it has no message field.
 */
package model.extra;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * SpamReasonResponse
 * Pojo class is used to handle the server response of spam reasons
 */

public final class SpamReasonResponse implements Serializable {

    @SerializedName("msgcode")
    @Expose
    public Integer msgCode;
    @SerializedName("spam_reason_list")
    @Expose
    public List<SpamReason> spamReasons = null;

    public final class SpamReason implements Serializable {

        @SerializedName("spam_reason_id")
        @Expose
        public Integer spamReasonId;
        @SerializedName("spam_reason")
        @Expose
        public String spamReason;
        /**
         * isSelected has no initializer, so a missing "is_selected" key leaves it null.
         */
        @SerializedName("is_selected")
        @Expose
        public Integer isSelected;

    }
}
