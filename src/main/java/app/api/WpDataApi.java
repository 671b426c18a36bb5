/*
 * Declares the HTTP endpoints as a Retrofit interface that ApiClient turns into a live proxy.
 * Every endpoint except getUrl is a form-encoded POST. Each one sends accesskey and os as body
 * fields and puts ids, dates or paging values in the query string. Each returns the raw
 * ResponseBody, which the caller must parse.
 */
package app.api;

import retrofit2.http.Field;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;
import retrofit2.http.Url;

import okhttp3.ResponseBody;

import retrofit2.Call;

import java.util.Map;

public interface WpDataApi {

    /**
     * Takes only the two access fields and no id or page.
     */
    @FormUrlEncoded
    @POST("wp-data/v1/index.php")
    Call<ResponseBody> getHome(@Field("accesskey") String accessKey, @Field("os") String os);

    /**
     * The date and time are sent as two separate query values, not as one combined timestamp.
     */
    @FormUrlEncoded
    @POST("wp-data/v1/comments_latest.php")
    Call<ResponseBody> getLatestComments(@Field("accesskey") String accesskey, @Field("os") String os, @Query("id") String post_id, @Query("date") String date, @Query("time") String time);

    /**
     * Each map entry becomes an extra form field beside accesskey and os, so a map key with one of
     * those names would send that field twice.
     */
    @FormUrlEncoded
    @POST("wp-data/v1/comment.php")
    Call<ResponseBody> postComment(@Field("accesskey") String accesskey, @Field("os") String os, @FieldMap Map<String, String> map);

    /**
     * A reply list is addressed by both postid and commentid, and page and offset select the
     * slice.
     */
    @FormUrlEncoded
    @POST("wp-data/v1/replies.php")
    Call<ResponseBody> getReplies(@Field("accesskey") String accesskey, @Field("os") String os, @Query("postid") String postid, @Query("commentid") String commentid,
                                  @Query("page") int page, @Query("offset") int offset);

    @FormUrlEncoded
    @POST("wp-data/v1/posts.php")
    Call<ResponseBody> getPosts(@Field("accesskey") String accessKey, @Field("os") String os, @Query("page") int page);

    @FormUrlEncoded
    @POST("wp-data/v1/products.php")
    Call<ResponseBody> getProducts(@Field("accesskey") String accessKey, @Field("os") String os, @Query("page") int page);

    @FormUrlEncoded
    @POST("wp-data/v1/videos.php")
    Call<ResponseBody> getVideos(@Field("accesskey") String accessKey, @Field("os") String os, @Query("page") int page);

    @FormUrlEncoded
    @POST("wp-data/v1/comments.php")
    Call<ResponseBody> getComments(@Field("accesskey") String accessKey, @Field("os") String os, @Query("id") String postId, @Query("page") int page, @Query("offset") int offset);

    @FormUrlEncoded
    @POST("wp-data/v1/reply.php")
    Call<ResponseBody> postReply(@Field("accesskey") String accesskey, @Field("os") String os, @FieldMap Map<String, String> map);

    /**
     * ReplyPollTask calls this directly, splitting the date and time from the date text of the
     * second adapter item.
     */
    @FormUrlEncoded
    @POST("wp-data/v1/replies_latest.php")
    Call<ResponseBody> getLatestReplies(@Field("accesskey") String accesskey, @Field("os") String os, @Query("postid") String postid, @Query("commentid") String commentid, @Query("date") String date,
                                        @Query("time") String time);

    /**
     * An absolute url replaces the base URL, while a relative one is resolved against it. No
     * access fields are sent.
     */
    @GET
    Call<ResponseBody> getUrl(@Url String url);
}
