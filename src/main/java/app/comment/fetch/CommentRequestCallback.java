/*
 * Parses a post-detail response into the repository. An optional "post" object sets the
 * repository's current post header, and each entry of the "comments" array becomes a Comment in
 * the repository's comments list. The listener gets true only when the JSON carries status 1 and
 * parsing reaches the end; an exception, a different status or a network failure gives false.
 * comments is rebuilt from empty on each call, while post keeps its old value unless the response
 * includes a new one.
 */
package app.comment.fetch;

import app.callback.BooleanCallback;
import app.model.comment.Comment;
import app.model.comment.NewsItem;

import okhttp3.ResponseBody;

import retrofit2.Response;
import retrofit2.Call;
import retrofit2.Callback;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class CommentRequestCallback implements Callback<ResponseBody> {
    public final ApiRepository manager;
    public final BooleanCallback listener;

    public CommentRequestCallback(ApiRepository manager, BooleanCallback listener) {
        this.manager = manager;
        this.listener = listener;
    }

    @Override
    public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
        try {
            // Reset before reading, so a failed parse leaves an empty list rather than the
            // previous post's comments.
            manager.comments = new ArrayList<>();
            String bodyString = response.body().string();
            JSONObject root = new JSONObject(bodyString);
            int status = root.getInt("status");

            if (status == 1) {
                JSONObject postObj = root.optJSONObject("post");
                if (postObj != null) {
                    // The new NewsItem is assigned before its fields are read, so a header missing
                    // id, date or title leaves a partly filled post and ends in false.
                    manager.post = new NewsItem();
                    manager.post.id = postObj.getString("id");
                    manager.post.date = postObj.getString("date");
                    manager.post.title = postObj.getString("title");
                }

                JSONArray commentsArray = root.optJSONArray("comments");
                if (commentsArray != null) {
                    for (int i = 0; i < commentsArray.length(); i++) {
                        JSONObject obj = commentsArray.optJSONObject(i);
                        // Entries that parseComment cannot read come back null and are skipped, so
                        // one bad comment does not fail the response.
                        Comment comment = manager.parseComment(obj);
                        if (comment != null) {
                            manager.comments.add(comment);
                        }
                    }
                }

                if (listener != null) {
                    listener.onStatus(true);
                }
            } else {
                if (listener != null) {
                    listener.onStatus(false);
                }
            }
        } catch (Exception e) {
            if (listener != null) {
                listener.onStatus(false);
            }
        }
    }

    @Override
    public void onFailure(Call<ResponseBody> call, Throwable t) {
        manager.comments = new ArrayList<>();
        if (listener != null) {
            listener.onStatus(false);
        }
    }
}
