/*
 * Handles a page of posts. On status 1 it rebuilds the repository's posts from the "data" array
 * through parsePost and reports true; any other status, a parse exception or a network error
 * reports false. The reset comes after the status check, so earlier posts stay in place when the
 * status is not 1 or the body cannot be parsed.
 */
package app.comment.fetch;

import app.callback.BooleanCallback;
import app.model.comment.NewsItem;

import okhttp3.ResponseBody;

import retrofit2.Response;
import retrofit2.Call;
import retrofit2.Callback;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class PostsPageCallback implements Callback<ResponseBody> {
    public final ApiRepository manager;
    public final BooleanCallback listener;

    public PostsPageCallback(ApiRepository manager, BooleanCallback listener) {
        this.manager = manager;
        this.listener = listener;
    }

    @Override
    public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
        try {
            String bodyString = response.body().string();
            JSONObject root = new JSONObject(bodyString);
            int status = root.getInt("status");

            // status must be exactly 1; 0 or any other value ends here without touching posts.
            if (status != 1) {
                if (listener != null) {
                    listener.onStatus(false);
                }
                return;
            }

            JSONArray dataArray = root.optJSONArray("data");
            // The new list replaces the old one rather than extending it, so each response leaves
            // only that page's posts.
            manager.posts = new ArrayList<>();

            if (dataArray != null) {
                for (int i = 0; i < dataArray.length(); i++) {
                    JSONObject postObj = dataArray.optJSONObject(i);

                    // Items that are not JSON objects arrive as null and parsePost returns null
                    // for them, so they are left out.
                    NewsItem newPost = manager.parsePost(postObj);
                    if (newPost != null) {
                        manager.posts.add(newPost);
                    }
                }
            }

            if (listener != null) {
                listener.onStatus(true);
            }
        } catch (Exception e) {
            if (listener != null) {
                listener.onStatus(false);
            }
        }
    }

    @Override
    public void onFailure(Call<ResponseBody> call, Throwable t) {
        if (listener != null) {
            listener.onStatus(false);
        }
    }
}
