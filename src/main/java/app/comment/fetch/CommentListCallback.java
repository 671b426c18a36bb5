package app.comment.fetch;

import h.k0;

import j.a0;
import j.d_2;
import j.f_2;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import app.callback.BooleanCallback;
import app.model.comment.Comment;
import app.model.comment.NewsItem;

public class CommentListCallback implements f_2<k0> {

    public final ApiRepository store;
    public final BooleanCallback callback;

    @Override
    public void a(d_2<k0> call, a0<k0> response) {
        try {
            store.replies = new ArrayList<>();
            String content = response.b.q();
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
                    for (int i = 0; i < replies.length(); i++) {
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
    public void b(d_2<k0> call, Throwable t) {
        store.replies = new ArrayList<>();
        if (callback != null) callback.onStatus(false);
    }

    public CommentListCallback(ApiRepository store, BooleanCallback callback) {
        this.store = store;
        this.callback = callback;
    }
}
