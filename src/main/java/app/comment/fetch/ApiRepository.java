/*
 * Holds the data loaded from the backend. Each request method enqueues an asynchronous call with a
 * callback that parses the JSON reply into this object's public fields and then reports success or
 * failure through a BooleanCallback. Callers read posts, comments, replies, post, ip and the
 * server settings from the shared instance after that callback fires, not from a return value. The
 * replies list is written by both fetchCommentsSince and loadReplies, so whichever response
 * arrives last decides its contents. parseComment and parsePost are the shared converters that the
 * callback classes call back into.
 */
package app.comment.fetch;

import android.content.Context;

import app.api.ApiClient;
import app.callback.BooleanCallback;
import app.model.comment.Comment;
import app.model.comment.NewsItem;

import okhttp3.ResponseBody;

import retrofit2.Response;
import retrofit2.Call;
import retrofit2.Callback;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class ApiRepository {
    /**
     * The shared instance returned by getInstance; because it is public it can also be replaced
     * directly.
     */
    public static ApiRepository instance;
    public String tvUrl = "";
    public String radioUrl = "";
    public int androidVersion = 0;
    /**
     * The posts callbacks replace this with a new list on each successful status, so a reference
     * to the old list does not see new entries.
     */
    public List<NewsItem> posts = new ArrayList<>();
    public List<Comment> comments = new ArrayList<>();
    public List<Comment> recentComments = new ArrayList<>();
    public List<Comment> replies = new ArrayList<>();
    /**
     * Set from the "post" object of a comment-detail response, and keeps its previous value when a
     * response has no such object.
     */
    public NewsItem post;
    public NewsItem featuredPost;
    public NewsItem newsItem;
    /**
     * Filled by IpLookupCallback from the looked-up page, and reset to "" only on network failure.
     */
    public String ip = "";

    // Singleton instance
    public static ApiRepository getInstance(Context context) {
        // Created lazily on the first call; later calls return the same object and ignore their
        // context argument.
        if (instance == null) {
            instance = new ApiRepository(context);
        }
        return instance;
    }

    /**
     * The context is not stored, so the object starts with empty lists and strings and a version
     * of 0 until retrieveServer succeeds.
     */
    public ApiRepository(Context context) {
    }

    // Load the server config: app version, TV and radio addresses
    public void retrieveServer(BooleanCallback callback) {
        // The "6808" and "android" arguments are passed unchanged to every endpoint in this class.
        ApiClient.createApi().getHome("6808", "android").enqueue(new ConfigCallback(this, callback));
    }

    public void getNews(int page, BooleanCallback callback) {
        // PostsCallback replaces posts with this page's results, and page is passed straight to
        // the API.
        ApiClient.createApi().getPosts("6808", "android", page).enqueue(new PostsCallback(this, callback));
    }

    // Look the public address up on the given page
    public void getUrl(String url, BooleanCallback callback) {
        // The result is not JSON; IpLookupCallback scans the returned page text for an address.
        ApiClient.createApi().getUrl(url).enqueue(new IpLookupCallback(this, callback));
    }

    // Comments newer than the given date and time, into replies
    public void fetchCommentsSince(String postId, String date, String time, BooleanCallback callback) {
        // ApiCallback clears replies first, so a failed call here also empties any replies loaded
        // by loadReplies.
        ApiClient.createApi().getLatestComments("6808", "android", postId, date, time).enqueue(new ApiCallback(this, callback));
    }

    // Load post detail with comments
    public void loadPostDetail(String postId, int page, int perPage, final BooleanCallback callback) {
        // The anonymous callback parses the same response shape as CommentRequestCallback: an
        // optional "post" header with id, date and title, then a "comments" array.
        ApiClient.createApi().getComments("6808", "android", postId, page, perPage).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                try {
                    // Cleared before parsing, so any failure inside the try leaves comments empty.
                    comments = new ArrayList<>();
                    String bodyString = response.body().string();
                    JSONObject root = new JSONObject(bodyString);
                    int status = root.getInt("status");

                    if (status == 1) {
                        JSONObject postObj = root.optJSONObject("post");
                        // post is assigned a new NewsItem before id, date and title are read, so a
                        // header missing one of them leaves a partly filled post and ends in the
                        // catch with false.
                        if (postObj != null) {
                            post = new NewsItem();
                            post.id = postObj.getString("id");
                            post.date = postObj.getString("date");
                            post.title = postObj.getString("title");
                        }

                        JSONArray commentsArray = root.optJSONArray("comments");
                        if (commentsArray != null) {
                            for (int i = 0; i < commentsArray.length(); i++) {
                                JSONObject obj = commentsArray.optJSONObject(i);
                                Comment comment = parseComment(obj);
                                if (comment != null) {
                                    comments.add(comment);
                                }
                            }
                        }

                        if (callback != null) {
                            callback.onStatus(true);
                        }
                    } else {
                        if (callback != null) {
                            callback.onStatus(false);
                        }
                    }
                } catch (Exception e) {
                    if (callback != null) {
                        callback.onStatus(false);
                    }
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                comments = new ArrayList<>();
                if (callback != null) {
                    callback.onStatus(false);
                }
            }
        });
    }

    // Load replies
    public void loadReplies(String postId, String parentId, String page, final BooleanCallback callback) {
        // Integer.parseInt runs before the request is enqueued, so a non-numeric page throws
        // NumberFormatException to the caller and the callback is never invoked.
        ApiClient.createApi().getReplies("6808", "android", postId, parentId, Integer.parseInt(page), 0).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                try {
                    replies = new ArrayList<>();
                    String bodyString = response.body().string();
                    JSONObject root = new JSONObject(bodyString);
                    int status = root.getInt("status");

                    if (status == 1) {
                        // This response carries replies under "comments", not "replies" as the
                        // response handled by ApiCallback does.
                        JSONArray repliesArray = root.optJSONArray("comments");
                        if (repliesArray != null) {
                            for (int i = 0; i < repliesArray.length(); i++) {
                                JSONObject obj = repliesArray.optJSONObject(i);
                                Comment comment = parseComment(obj);
                                if (comment != null) {
                                    replies.add(comment);
                                }
                            }
                        }

                        if (callback != null) {
                            callback.onStatus(true);
                        }
                    } else {
                        if (callback != null) {
                            callback.onStatus(false);
                        }
                    }
                } catch (Exception e) {
                    if (callback != null) {
                        callback.onStatus(false);
                    }
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                replies = new ArrayList<>();
                if (callback != null) {
                    callback.onStatus(false);
                }
            }
        });
    }

    // Parse comment JSON
    public Comment parseComment(JSONObject obj) {
        // Each getString here throws JSONException when its key is absent, including those whose
        // value is discarded. An entry lacking any of these keys therefore yields null and is
        // dropped by the callers, and a null obj fails the same way. Only comment_replies is
        // optional and defaults to 0.
        try {
            Comment comment = new Comment();
            comment.commentId = obj.getString("comment_ID");
            comment.postId = obj.getString("comment_post_ID");
            comment.posterName = obj.getString("comment_author");
            obj.getString("comment_author_email");
            obj.getString("comment_author_url");
            obj.getString("comment_author_IP");
            comment.dateText = obj.getString("comment_date");
            obj.getString("comment_date_gmt");
            comment.commentText = obj.getString("comment_content");
            obj.getString("comment_karma");
            obj.getString("comment_approved");
            obj.getString("comment_agent");
            obj.getString("comment_type");
            obj.getString("user_id");
            comment.replyCount = obj.optInt("comment_replies");
            return comment;
        } catch (Exception e) {
            return null;
        }
    }

    // Parse post JSON
    public NewsItem parsePost(JSONObject obj) {
        try {
            // Unlike parseComment, every key is read with optString or optInt, so missing keys
            // become "" or 0 and a post is dropped only when obj itself is null.
            NewsItem post = new NewsItem();
            post.id = obj.optString("id");
            post.date = obj.optString("date");
            post.title = obj.optString("title");
            post.content = obj.optString("content");
            post.type = obj.optString("type");
            obj.optInt("cat");
            obj.optString("category");
            post.image = obj.optString("image");
            post.url = obj.optString("url");
            post.price = obj.optString("price");
            post.view = obj.optString("view");
            return post;
        } catch (Exception e) {
            return null;
        }
    }
}
