/*
 * Shared static slot for one Retrofit instance; it stays null until some code assigns it.
 */
package app.network;

import retrofit2.Retrofit;

public class RetrofitHolder {
    public static Retrofit retrofit;
}
