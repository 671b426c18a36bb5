package app.comment.fetch;

import app.callback.BooleanCallback;

import h.k0;

import j.a0;
import j.d_2;
import j.f_2;

import org.json.JSONObject;

public class ConfigCallback implements f_2<k0> {
    public final ApiRepository manager;
    public final BooleanCallback listener;

    public ConfigCallback(ApiRepository manager, BooleanCallback listener) {
        this.manager = manager;
        this.listener = listener;
    }

    @Override
    public void a(d_2<k0> call, a0<k0> response) {
            try {
                String bodyString = response.b.q();
                JSONObject root = new JSONObject(bodyString);
                int status = root.getInt("status");
                if (status == 1) {
                    manager.androidVersion = root.getInt("android");
                    manager.tvUrl = root.optString("tv");
                    manager.radioUrl  = root.optString("radio");

                    if (listener != null) {
                        listener.onStatus(true);
                    }
                }
                else {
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
    public void b(d_2<k0> call, Throwable t) {
        if (listener != null) {
            listener.onStatus(false);
        }
    }
}
