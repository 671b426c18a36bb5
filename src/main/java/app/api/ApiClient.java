/*
 * Builds one shared Retrofit instance on first use and hands out WpDataApi proxies backed by it,
 * so every caller shares the same HTTP client and settings.
 */
package app.api;

import android.os.Handler;
import android.os.Looper;

import app.network.RetrofitHolder;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;

import java.net.Proxy;
import java.util.concurrent.TimeUnit;

public class ApiClient {

    /**
     * Locking on the holder class stops two threads from both seeing null and building two
     * instances; the proxy itself is created after the lock is released.
     */
    public static WpDataApi createApi() {
        Retrofit retrofit;
        // The shared Retrofit instance is built lazily once
        synchronized (RetrofitHolder.class) {
            if (RetrofitHolder.retrofit == null) {
                // Connections skip any system proxy, and each connect or read may wait up to one
                // minute.
                OkHttpClient client = new OkHttpClient.Builder()
                        .connectTimeout(1L, TimeUnit.MINUTES)
                        .readTimeout(1L, TimeUnit.MINUTES)
                        .addInterceptor(new HttpLoggingInterceptor())
                        .proxy(Proxy.NO_PROXY)
                        .build();
                // The base URL comes from the wpdata.url system property when it is set. The
                // executor posts every response callback to the main looper, so callers may touch
                // views directly.
                RetrofitHolder.retrofit = new Retrofit.Builder()
                        .baseUrl(System.getProperty("wpdata.url", "http://203.0.113.10/"))
                        .client(client)
                        .callbackExecutor(new Handler(Looper.getMainLooper())::post)
                        .build();
            }
            retrofit = RetrofitHolder.retrofit;
        }
        return retrofit.create(WpDataApi.class);
    }

}
