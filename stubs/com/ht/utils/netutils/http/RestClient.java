// Stand-in for the maker's RestClient (not public): a Retrofit over OkHttp with the Gson converter,
// its callbacks on the main looper as Retrofit gives them on Android.
// The system property gps.server ("host:restPort:pushPort") points every base URL at that host.
package com.ht.utils.netutils.http;

import android.os.Handler;
import android.os.Looper;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class RestClient {
    public static Retrofit initRetrofit(String baseUrl) {
        String server = System.getProperty("gps.server");
        if (server != null) {
            baseUrl = "http://" + server.substring(0, server.lastIndexOf(':'));
        }
        return new Retrofit.Builder()
                .baseUrl(baseUrl)
                .addConverterFactory(GsonConverterFactory.create())
                .callbackExecutor(new Handler(Looper.getMainLooper())::post)
                .build();
    }
}
