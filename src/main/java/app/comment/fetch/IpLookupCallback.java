package app.comment.fetch;

import app.callback.BooleanCallback;

import h.k0;

import j.a0;
import j.d_2;
import j.f_2;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class IpLookupCallback implements f_2<k0> {
    public final ApiRepository manager;
    public final BooleanCallback listener;

    public IpLookupCallback(ApiRepository manager, BooleanCallback listener) {
        this.manager = manager;
        this.listener = listener;
    }

    @Override
    public void a(d_2<k0> call, a0<k0> response) {
        try {
            String bodyString = response.b.q();
            bodyString = bodyString.replaceAll("\\n", "");
            Pattern r = Pattern.compile("<strong\\sdata-clipboard-target=\".your-ip\"\\sclass=\"your-ip\">([0-9]{1,3}\\.[0-9]{1,3}\\.[0-9]{1,3}\\.[0-9]{1,3})<\\/strong>");
            Matcher m   = r.matcher(bodyString);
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
    public void b(d_2<k0> call, Throwable t) {
        manager.ip = "";
        if (listener != null) {
            listener.onStatus(false);
        }
    }
}
