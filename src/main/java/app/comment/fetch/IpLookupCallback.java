/*
 * Extracts an IPv4 address from the HTML page returned by the lookup request and stores it in the
 * repository's ip field.
 */
package app.comment.fetch;

import app.callback.BooleanCallback;

import okhttp3.ResponseBody;

import retrofit2.Response;
import retrofit2.Call;
import retrofit2.Callback;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class IpLookupCallback implements Callback<ResponseBody> {
    public final ApiRepository manager;
    public final BooleanCallback listener;

    public IpLookupCallback(ApiRepository manager, BooleanCallback listener) {
        this.manager = manager;
        this.listener = listener;
    }

    @Override
    public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
        try {
            String bodyString = response.body().string();
            // Removes newlines so that markup split across lines can still match the single-line
            // pattern.
            bodyString = bodyString.replaceAll("\\n", "");
            Pattern r = Pattern.compile("<strong\\sdata-clipboard-target=\".your-ip\"\\sclass=\"your-ip\">([0-9]{1,3}\\.[0-9]{1,3}\\.[0-9]{1,3}\\.[0-9]{1,3})<\\/strong>");
            Matcher m   = r.matcher(bodyString);
            // Each match overwrites ip, so the last one wins; with no match ip keeps its old value
            // and the listener still gets true.
            while (m.find()) {
                manager.ip = m.group(1);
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
        manager.ip = "";
        if (listener != null) {
            listener.onStatus(false);
        }
    }
}
