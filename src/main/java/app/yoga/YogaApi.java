/*
 * Declares the server's POST endpoints as a Retrofit interface. RetrofitClient's instance creates
 * the implementation; each method builds a form-encoded request at its path relative to the base
 * URL, and Gson parses the JSON reply into the named model type. Every method sends an Auth header
 * plus form fields, and the returned Call does nothing until execute or enqueue runs it, once per
 * Call. A String field or header passed as null is left out of the request, while int fields are
 * always sent.
 */
package app.yoga;

import model.extra.AppInfoResponse;
import model.extra.DietDataResponse;
import model.extra.DietHomeResponse;
import model.extra.ExerciseListResponse;
import model.extra.MasterCategoryResponse;
import model.extra.MsgPojo;
import model.extra.ProfileResponse;
import model.extra.SpamReasonResponse;
import model.extra.SubCategoryResponse;
import model.extra.TestimonialResponse;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.Header;
import retrofit2.http.POST;

public interface YogaApi
{

    /**
     * The path is sent exactly as written, without the trailing slash that most of the other paths
     * carry.
     */
    @POST("yoga/initapplication")
    @FormUrlEncoded
    Call<AppInfoResponse> initApplication(@Header("Auth") String authToken,
                                          @Field(value = "userId") String userId,
                                          @Field(value = "accessToken") String accessToken);

    /**
     * Asks for one master category's data, sent under the field name master_cat_id.
     */
    @POST("yoga/getsubcategory/")
    @FormUrlEncoded
    Call<SubCategoryResponse> getSubCategories(@Header("Auth") String authToken,
                                               @Field(value = "userId") String userId,
                                               @Field(value = "accessToken") String accessToken,
                                               @Field(value = "master_cat_id") int masterCatId);

    /**
     * Sends both the master and the sub-category id, with the master id first.
     */
    @POST("yoga/getexercisedata/")
    @FormUrlEncoded
    Call<ExerciseListResponse> getExercises(@Header("Auth") String authToken,
                                            @Field(value = "userId") String userId,
                                            @Field(value = "accessToken") String accessToken,
                                            @Field(value = "master_cat_id") int masterCatId,
                                            @Field(value = "sub_cat_id") int subCatId);

    /**
     * The master id goes out as master_category_id rather than the master_cat_id used by
     * getExercises, and the Java parameters take the sub-category id before the master id.
     */
    @POST("yoga/exerciseview/")
    @FormUrlEncoded
    Call<MsgPojo> viewExercise(@Header("Auth") String authToken,
                                       @Field(value = "userId") String userId,
                                       @Field(value = "accessToken") String accessToken,
                                       @Field(value = "sub_cat_id") int subCatId,
                                       @Field(value = "master_category_id") int masterCatId,
                                       @Field(value = "exercise_id") int exerciseId);

    /**
     * Called by AppUtils.submitSpam, which signs the Auth value over the token, the user and both
     * ids; text is sent unchanged.
     */
    @POST("yoga/submitspam/")
    @FormUrlEncoded
    Call<MsgPojo> submitSpam(@Header("Auth") String authToken,
                                     @Field(value = "userId") String userId,
                                     @Field(value = "accessToken") String accessToken,
                                     @Field(value = "sub_cat_id") int subCatId,
                                     @Field(value = "spam_reason_id") int spamReasonId,
                                     @Field(value = "text") String text);

    /**
     * Unlike the calls keyed by userId and accessToken, this one sends only name, email and gender
     * with the Auth header.
     */
    @POST("yoga/registeruserbyemail")
    @FormUrlEncoded
    Call<ProfileResponse> registerUserByEmail(@Header("Auth") String authToken,
                                              @Field(value = "name") String name,
                                              @Field(value = "email") String email,
                                              @Field(value = "gender") String gender);

    /**
     * Sends the email together with an old_email value and shares ProfileResponse with
     * registerUserByEmail.
     */
    @POST("yoga/checklogin")
    @FormUrlEncoded
    Call<ProfileResponse> checkLogin(@Header("Auth") String authToken,
                                     @Field(value = "email") String email,
                                     @Field(value = "old_email") String oldEmail);

    /**
     * for_app is sent as whatever int the caller passes.
     */
    @POST("yoga/getspamreason/")
    @FormUrlEncoded
    Call<SpamReasonResponse> getSpamReasons(@Header("Auth") String authToken,
                                            @Field(value = "userId") String userId,
                                            @Field(value = "accessToken") String accessToken,
                                            @Field(value = "for_app") int forApp);

    /**
     * Uses the same parameter order and the same master_category_id field name as viewExercise.
     */
    @POST("yoga/resetuserexcercise/")
    @FormUrlEncoded
    Call<MsgPojo> resetUserExercise(@Header("Auth") String authToken,
                                            @Field(value = "userId") String userId,
                                            @Field(value = "accessToken") String accessToken,
                                            @Field(value = "sub_cat_id") int subCatId,
                                            @Field(value = "master_category_id") int masterCatId);

    /**
     * gender is sent as a string, as in registerUserByEmail.
     */
    @POST("yoga/changegender/")
    @FormUrlEncoded
    Call<MsgPojo> changeGender(@Header("Auth") String authToken,
                                       @Field(value = "userId") String userId,
                                       @Field(value = "accessToken") String accessToken,
                                       @Field(value = "gender") String gender);

    /**
     * Sends only the Auth header and the user's credentials.
     */
    @POST("yoga/getmastercategory/")
    @FormUrlEncoded
    Call<MasterCategoryResponse> getMasterCategories(@Header("Auth") String authToken,
                                                     @Field(value = "userId") String userId,
                                                     @Field(value = "accessToken") String accessToken);


    /**
     * Asks for the data of one diet_cat_id; viewDiet takes the same id.
     */
    @POST("yoga/getdietdata/")
    @FormUrlEncoded
    Call<DietDataResponse> getDietData(@Header("Auth") String authToken,
                                       @Field(value = "userId") String userId,
                                       @Field(value = "accessToken") String accessToken,
                                       @Field(value = "diet_cat_id") int dietCatId);

    /**
     * A request with credentials only, like getMasterCategories.
     */
    @POST("yoga/getdietcategory/")
    @FormUrlEncoded
    Call<DietHomeResponse> getDietCategories(@Header("Auth") String authToken,
                                       @Field(value = "userId") String userId,
                                       @Field(value = "accessToken") String accessToken);

    @POST("yoga/dietview/")
    @FormUrlEncoded
    Call<MsgPojo> viewDiet(@Header("Auth") String authToken,
                                    @Field(value = "userId") String userId,
                                    @Field(value = "accessToken") String accessToken,
                                    @Field(value = "diet_cat_id") int dietCatId);

    /**
     * A request with credentials only, returning TestimonialResponse.
     */
    @POST("yoga/gettestimonial/")
    @FormUrlEncoded
    Call<TestimonialResponse> getTestimonials(@Header("Auth") String authToken,
                                              @Field(value = "userId") String userId,
                                              @Field(value = "accessToken") String accessToken);

    /**
     * No status value is sent, only the credentials.
     */
    @POST("yoga/changeuserstatus/")
    @FormUrlEncoded
    Call<MsgPojo> changeUserStatus(@Header("Auth") String authToken,
                                           @Field(value = "userId") String userId,
                                           @Field(value = "accessToken") String accessToken);

}
