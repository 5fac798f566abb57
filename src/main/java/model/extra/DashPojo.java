/*
 * Gson model of a dashboard reply: status code, message, a category id and name, and a list of
 * DashboardList entries. Gson maps fields by their SerializedName keys, so Java names can change
 * without changing parsing, and @Keep stops shrinking from removing or renaming them. @Expose
 * matters only if the Gson instance excludes fields without it; a new field added without @Expose
 * would then stay unset. Being package-private, the class and its nested entry are usable only
 * inside model.extra.
 */
package model.extra;

import android.support.annotation.Keep;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * DashPojo
 * Pojo class is used to contain the server response for dashboard
 */

@Keep
class DashPojo implements Serializable {

    /**
     * Integer like the other numbers here, so a missing key gives null rather than 0.
     */
    @SerializedName("cat_id")
    @Expose
    private Integer cat_id;
    @SerializedName("cat_name")
    @Expose
    private String cat_name;
    @SerializedName("message")
    @Expose
    private String message;
    @SerializedName("msgcode")
    @Expose
    private Integer msgcode;

    /**
     * Stays null when the response has no "dashboard_list" key, so null-check it before iterating.
     * An empty JSON array gives an empty list instead.
     */
    @SerializedName("dashboard_list")
    @Expose
    private List<DashboardList> dashboardList = null;

    /**
     * Returns the wrapper; compare two ids with equals, since == compares references and two
     * Integer values of 1000 need not be the same object.
     */
    public Integer getCat_id() {
        return cat_id;
    }

    /**
     * Separate from the cat_name inside each DashboardList; the two are read from different levels
     * of the JSON.
     */
    public String getCat_name() {
        return cat_name;
    }

    /**
     * Null when the reply carries no message key.
     */
    public String getMessage() {
        return message;
    }

    /**
     * May be null when "msgcode" is missing. Comparing the result with == against an int unboxes
     * it and throws NullPointerException in that case.
     */
    public Integer getMsgcode() {
        return msgcode;
    }

    /**
     * Setters only assign; nothing keeps msgcode and message in step or checks values.
     */
    public void setCat_id(Integer cat_id) {
        this.cat_id = cat_id;
    }

    public void setCat_name(String cat_name) {
        this.cat_name = cat_name;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setMsgcode(Integer msgcode) {
        this.msgcode = msgcode;
    }

    /**
     * Returns the stored list itself, so adding or removing entries through it changes this
     * object.
     */
    public List<DashboardList> getDashboardList() {
        return dashboardList;
    }

    /**
     * Keeps the caller's list, not a copy; later changes the caller makes to it show here.
     */
    public void setDashboardList(List<DashboardList> dashboardList) {
        this.dashboardList = dashboardList;
    }

    /**
     * One dashboard entry. It is Serializable like the outer class, so a DashPojo can be written
     * out with its whole list; any field added here must be Serializable too, or writing throws
     * NotSerializableException.
     */
    @Keep
    static class DashboardList implements Serializable {

        /**
         * The numeric ids are Integer and null when absent; userId is a String and needs equals
         * for comparison.
         */
        @SerializedName("module_data_id")
        @Expose
        private Integer moduleDataId;
        @SerializedName("cat_module_id")
        @Expose
        private Integer catModuleId;
        @SerializedName("user_id")
        @Expose
        private String userId;
        @SerializedName("post_type_id")
        @Expose
        private Integer postTypeId;
        /**
         * Text fields stay null when their key is absent; nothing here turns them into empty
         * strings.
         */
        @SerializedName("title")
        @Expose
        private String title;
        @SerializedName("cat_name")
        @Expose
        private String cat_name;
        @SerializedName("cat_key")
        @Expose
        private String cat_key;
        /**
         * cat_image, image, file and url hold the response's strings as given; nothing here checks
         * or resolves them.
         */
        @SerializedName("cat_image")
        @Expose
        private String cat_image;
        @SerializedName("text_one")
        @Expose
        private String textOne;
        @SerializedName("text_two")
        @Expose
        private String textTwo;
        @SerializedName("text_three")
        @Expose
        private String textThree;
        @SerializedName("image")
        @Expose
        private String image;
        @SerializedName("file")
        @Expose
        private String file;
        @SerializedName("url")
        @Expose
        private String url;
        /**
         * Primitive long, unlike the Integer fields. A missing key or a JSON null leaves 0, not
         * null, so 0 cannot be told apart from an absent value.
         */
        @SerializedName("created_unix_date")
        @Expose
        private long createdUnixDate;
        /**
         * Like createdUnixDate, this reads 0 when the key is missing or null.
         */
        @SerializedName("updated_unix_date")
        @Expose
        private long updatedUnixDate;

        /**
         * Counts are Integer and become null, not 0, when their key is missing. Check for null
         * before any arithmetic, or unboxing throws.
         */
        @SerializedName("visit_count")
        @Expose
        private Integer visitCount;
        @SerializedName("like_count")
        @Expose
        private Integer likeCount;
        @SerializedName("comment_count")
        @Expose
        private Integer commentCount;
        @SerializedName("download_count")
        @Expose
        private Integer downloadCount;
        /**
         * The is_ fields are Integer, not boolean. Gson will not read a JSON number into a boolean
         * field, so changing the type needs the response to carry true or false.
         */
        @SerializedName("is_only_me")
        @Expose
        private Integer isOnlyMe;
        @SerializedName("is_you_liked")
        @Expose
        private Integer isYouLiked;
        @SerializedName("is_you_commented")
        @Expose
        private Integer isYouCommented;
        @SerializedName("user_profile_img")
        @Expose
        private String userProfileImg;
        /**
         * userName and unique_user_name come from different keys and are kept separately.
         */
        @SerializedName("user_name")
        @Expose
        private String userName;
        @SerializedName("unique_user_name")
        @Expose
        private String unique_user_name;

        /**
         * Another Integer flag; read it with a null check before comparing it to an int.
         */
        @SerializedName("is_disable")
        @Expose
        private Integer isDisable;

        /**
         * Arguments are positional, and long runs share a type (Integer, String). Swapping two of
         * them compiles without error and silently mixes fields, so keep callers in exactly this
         * order. Gson never calls this constructor when parsing.
         */
        public DashboardList(Integer moduleDataId, Integer catModuleId, String userId, Integer postTypeId, String title, String cat_name, String cat_key, String cat_image,
                             String textOne, String textTwo, String textThree, String image, String file, String url, long createdUnixDate, long updatedUnixDate
                , Integer visitCount, Integer likeCount, Integer commentCount, Integer downloadCount, Integer isOnlyMe, Integer isYouLiked, Integer isYouCommented, String userProfileImg, String userName, String unique_user_name, Integer isDisable) {

            // Each argument goes to the field of the same name; the grouping by blank lines
            // follows the parameter list.
            this.moduleDataId = moduleDataId;
            this.catModuleId = catModuleId;
            this.userId = userId;
            this.postTypeId = postTypeId;

            this.title = title;
            this.cat_name = cat_name;
            this.cat_key = cat_key;
            this.cat_image = cat_image;

            this.textOne = textOne;
            this.textTwo = textTwo;
            this.textThree = textThree;

            this.image = image;
            this.file = file;
            this.url = url;

            // The dates arrive as primitives, so a caller cannot pass null for them; the Integer
            // arguments are stored as given, null included.
            this.createdUnixDate = createdUnixDate;
            this.updatedUnixDate = updatedUnixDate;

            this.visitCount = visitCount;
            this.likeCount = likeCount;
            this.commentCount = commentCount;
            this.downloadCount = downloadCount;
            this.isOnlyMe = isOnlyMe;

            this.isYouLiked = isYouLiked;

            this.isYouCommented = isYouCommented;
            this.userProfileImg = userProfileImg;
            this.userName = userName;

            this.unique_user_name = unique_user_name;

            this.isDisable = isDisable;
        }

        /**
         * Compare ids from two entries with equals, not ==, for the same reason as the outer
         * getCat_id.
         */
        public Integer getModuleDataId() {
            return moduleDataId;
        }

        public Integer getCatModuleId() {
            return catModuleId;
        }

        public String getUserId() {
            return userId;
        }

        public Integer getPostTypeId() {
            return postTypeId;
        }

        public String getTitle() {
            return title;
        }

        public String getCat_name() {
            return cat_name;
        }

        public String getCat_key() {
            return cat_key;
        }

        public String getCat_image() {
            return cat_image;
        }

        public String getTextOne() {
            return textOne;
        }

        public String getTextTwo() {
            return textTwo;
        }

        public String getTextThree() {
            return textThree;
        }

        public String getImage() {
            return image;
        }

        public String getFile() {
            return file;
        }

        public String getUrl() {
            return url;
        }

        /**
         * Returns the parsed number unchanged; nothing here converts it to a date.
         */
        public long getCreatedUnixDate() {
            return createdUnixDate;
        }

        public long getUpdatedUnixDate() {
            return updatedUnixDate;
        }

        public Integer getVisitCount() {
            return visitCount;
        }

        public Integer getLikeCount() {
            return likeCount;
        }

        public Integer getCommentCount() {
            return commentCount;
        }

        public Integer getDownloadCount() {
            return downloadCount;
        }

        /**
         * Returns the raw number; which values mean yes is left to the caller, after a null check.
         */
        public Integer getIsOnlyMe() {
            return isOnlyMe;
        }

        public Integer getIsYouLiked() {
            return isYouLiked;
        }

        public Integer getIsYouCommented() {
            return isYouCommented;
        }

        public String getUserProfileImg() {
            return userProfileImg;
        }

        public String getUserName() {
            return userName;
        }

        public String getUnique_user_name() {
            return unique_user_name;
        }

        public Integer getIsDisable() {
            return isDisable;
        }

        /**
         * Setters let one field of an entry change in place without rebuilding it through the long
         * constructor.
         */
        public void setModuleDataId(Integer moduleDataId) {
            this.moduleDataId = moduleDataId;
        }

        public void setCatModuleId(Integer catModuleId) {
            this.catModuleId = catModuleId;
        }

        public void setUserId(String userId) {
            this.userId = userId;
        }

        public void setPostTypeId(Integer postTypeId) {
            this.postTypeId = postTypeId;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public void setCat_name(String cat_name) {
            this.cat_name = cat_name;
        }

        public void setCat_key(String cat_key) {
            this.cat_key = cat_key;
        }

        public void setCat_image(String cat_image) {
            this.cat_image = cat_image;
        }

        public void setTextOne(String textOne) {
            this.textOne = textOne;
        }

        public void setTextTwo(String textTwo) {
            this.textTwo = textTwo;
        }

        public void setTextThree(String textThree) {
            this.textThree = textThree;
        }

        public void setImage(String image) {
            this.image = image;
        }

        public void setFile(String file) {
            this.file = file;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        /**
         * A primitive parameter leaves no way to store an absent date; 0 is what absence reads as.
         */
        public void setCreatedUnixDate(long createdUnixDate) {
            this.createdUnixDate = createdUnixDate;
        }

        public void setUpdatedUnixDate(long updatedUnixDate) {
            this.updatedUnixDate = updatedUnixDate;
        }

        public void setVisitCount(Integer visitCount) {
            this.visitCount = visitCount;
        }

        /**
         * Stores the value as given; nothing keeps likeCount and isYouLiked consistent with each
         * other.
         */
        public void setLikeCount(Integer likeCount) {
            this.likeCount = likeCount;
        }

        public void setCommentCount(Integer commentCount) {
            this.commentCount = commentCount;
        }

        public void setDownloadCount(Integer downloadCount) {
            this.downloadCount = downloadCount;
        }

        public void setIsOnlyMe(Integer isOnlyMe) {
            this.isOnlyMe = isOnlyMe;
        }

        public void setIsYouLiked(Integer isYouLiked) {
            this.isYouLiked = isYouLiked;
        }

        public void setIsYouCommented(Integer isYouCommented) {
            this.isYouCommented = isYouCommented;
        }

        public void setUserProfileImg(String userProfileImg) {
            this.userProfileImg = userProfileImg;
        }

        public void setUserName(String userName) {
            this.userName = userName;
        }

        public void setUnique_user_name(String unique_user_name) {
            this.unique_user_name = unique_user_name;
        }

        /**
         * Accepts null like the other Integer setters.
         */
        public void setIsDisable(Integer isDisable) {
            this.isDisable = isDisable;
        }
    }
}
