/*
 * Handles the response to a comment request. Each entry of the JSON "replies" array is parsed
 * through the repository's comment parser into the repository's replies list, and the outcome is
 * reported to the listener as a single boolean. The list is replaced with a fresh empty one at the
 * start of every response and on network failure, so after a false result it holds no stale
 * entries.
 */
package app.comment.fetch;

import app.callback.BooleanCallback;
import app.model.comment.Comment;

import okhttp3.ResponseBody;

import retrofit2.Response;
import retrofit2.Call;
import retrofit2.Callback;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class ApiCallback implements Callback<ResponseBody> {
    public final ApiRepository manager;
    public final BooleanCallback listener;

    public ApiCallback(ApiRepository manager, BooleanCallback listener) {
        this.manager = manager;
        this.listener = listener;
    }

    @Override
    public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
        try {
            // The reset happens before the body is read, so a missing body, bad JSON or a status
            // other than 1 all leave replies empty.
            manager.replies = new ArrayList<>();
            String bodyString = response.body().string();
            JSONObject root = new JSONObject(bodyString);
            // getInt throws when "status" is missing or not numeric, and the catch below turns
            // that into false.
            int status = root.getInt("status");

            if (status == 1) {
                JSONArray repliesArray = root.optJSONArray("replies");
                if (repliesArray != null) {
                    for (int i = 0; i < repliesArray.length(); i++) {
                        // optJSONObject gives null for an element that is not an object, and
                        // parseComment turns that into a null result, so such entries are skipped
                        // rather than failing the whole list.
                        JSONObject obj = repliesArray.optJSONObject(i);
                        Comment comment = manager.parseComment(obj);
                        if (comment != null) {
                            manager.replies.add(comment);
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
        manager.replies = new ArrayList<>();
        if (listener != null) {
            listener.onStatus(false);
        }
    }
}
