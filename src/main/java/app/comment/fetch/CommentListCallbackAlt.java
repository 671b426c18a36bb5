/*
 * Turns the reply to a comment-thread request into state on the shared ApiRepository. A JSON body
 * with status 1 yields a new NewsItem from its optional comment object and adds each parsable
 * element of its optional replies array to the repository's replies. The optional BooleanCallback
 * reports true only when that path completes and false otherwise.
 */
package app.comment.fetch;

import okhttp3.ResponseBody;

import retrofit2.Response;
import retrofit2.Call;
import retrofit2.Callback;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import app.callback.BooleanCallback;
import app.model.comment.Comment;
import app.model.comment.NewsItem;

public class CommentListCallbackAlt implements Callback<ResponseBody> {

    public final ApiRepository store;
    public final BooleanCallback callback;

    @Override
    public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
        try {
            // Cleared first, so any status other than 1, or any parse failure, leaves no replies
            // from an earlier request.
            store.replies = new ArrayList<>();
            String content = response.body().string();
            JSONObject object = new JSONObject(content);
            if (object.getInt("status") == 1) {
                JSONObject comment = object.optJSONObject("comment");
                if (comment != null) {
                    store.newsItem = new NewsItem();
                    store.newsItem.id = comment.getString("id");
                    store.newsItem.date = comment.getString("date");
                    store.newsItem.title = comment.getString("title");
                }

                JSONArray replies = object.optJSONArray("replies");
                if (replies != null) {
                    for (int i=0; i < replies.length(); i++) {
                        // A null result from parseComment drops that element from the list.
                        Comment item = store.parseComment(replies.optJSONObject(i));
                        if (item != null) {
                            store.replies.add(item);
                        }
                    }
                }

                if (callback != null) callback.onStatus(true);
            } else {
                if (callback != null) callback.onStatus(false);
            }
        } catch (Exception e) {
            if (callback != null) callback.onStatus(false);
        }
    }

    @Override
    public void onFailure(Call<ResponseBody> call, Throwable t) {
        // A transport failure also clears replies, so code reading the store after a false status
        // sees an empty list.
        store.replies = new ArrayList<>();
        if (callback != null) callback.onStatus(false);
    }

    public CommentListCallbackAlt(ApiRepository store, BooleanCallback callback) {
        this.store = store;
        this.callback = callback;
    }
}
