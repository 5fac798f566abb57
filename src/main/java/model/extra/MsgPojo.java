/*
 * Gson model of the common server reply of a message and a numeric code, read through its getters
 * after Retrofit parses the body. @Keep stops shrinking from removing or renaming the fields that
 * Gson fills by reflection.
 */
package model.extra;

import android.support.annotation.Keep;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * MsgPojo
 * Pojo class is used to hold a server response made of a message and a message code
 */

@Keep
public class MsgPojo {

    /**
     * Null when the reply has no message key.
     */
    @SerializedName("message")
    @Expose
    private String message;
    /**
     * Integer, so a response without "msgcode" leaves it null. Comparing it to an int then unboxes
     * and throws NullPointerException.
     */
    @SerializedName("msgcode")
    @Expose
    private Integer msgcode;

    public String getMessage() {
        return message;
    }

    public Integer getMsgcode() {
        return msgcode;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setMsgcode(Integer msgcode) {
        this.msgcode = msgcode;
    }
}
