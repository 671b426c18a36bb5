/*
 * Reads the server configuration reply, copies the app version number and the TV and radio
 * addresses into the repository, and then tells the listener whether it worked; nothing is written
 * unless status is 1.
 */
package app.comment.fetch;

import app.callback.BooleanCallback;

import okhttp3.ResponseBody;

import retrofit2.Response;
import retrofit2.Call;
import retrofit2.Callback;

import org.json.JSONObject;

public class ConfigCallback implements Callback<ResponseBody> {
    public final ApiRepository manager;
    public final BooleanCallback listener;

    public ConfigCallback(ApiRepository manager, BooleanCallback listener) {
        this.manager = manager;
        this.listener = listener;
    }

    @Override
    public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
            try {
                String bodyString = response.body().string();
                JSONObject root = new JSONObject(bodyString);
                int status = root.getInt("status");
                if (status == 1) {
                    // "android" is required and read first, so if it is missing the exception
                    // stops before tvUrl and radioUrl and all three stay unchanged.
                    manager.androidVersion = root.getInt("android");
                    // optString gives "" when a key is absent, so missing addresses still count as
                    // success.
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
    public void onFailure(Call<ResponseBody> call, Throwable t) {
        // A network failure leaves the stored settings as they were.
        if (listener != null) {
            listener.onStatus(false);
        }
    }
}
