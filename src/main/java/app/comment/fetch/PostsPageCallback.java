package app.comment.fetch;

import app.callback.BooleanCallback;
import app.model.comment.NewsItem;

import h.k0;

import j.a0;
import j.d_2;
import j.f_2;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class PostsPageCallback implements f_2<k0> {
    public final ApiRepository manager;
    public final BooleanCallback listener;

    public PostsPageCallback(ApiRepository manager, BooleanCallback listener) {
        this.manager = manager;
        this.listener = listener;
    }

    @Override
    public void a(d_2<k0> call, a0<k0> response) {
        try {
            String bodyString = response.b.q();
            JSONObject root = new JSONObject(bodyString);
            int status = root.getInt("status");

            if (status != 1) {
                if (listener != null) {
                    listener.onStatus(false);
                }
                return;
            }

            JSONArray dataArray = root.optJSONArray("data");
            manager.posts = new ArrayList<>();

            if (dataArray != null) {
                for (int i = 0; i < dataArray.length(); i++) {
                    JSONObject postObj = dataArray.optJSONObject(i);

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
    public void b(d_2<k0> call, Throwable t) {
        if (listener != null) {
            listener.onStatus(false);
        }
    }
}
