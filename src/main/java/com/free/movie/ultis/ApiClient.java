/*
 * Sends HTTP calls through one shared OkHttpClient that carries App.interceptor and 30-second
 * timeouts. Retrofit services from createService and the plain GETs of requestUrl and
 * requestWithPackage all use it. The GETs go through enqueue, which turns network failures and
 * non-2xx replies into onError and hands the body text of 2xx replies to onSuccess.
 */
package com.free.movie.ultis;

import com.free.movie.App;
import com.free.movie.model.ApiEndpoints;
import com.free.movie.model.PlayUrl;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.http.Body;
import retrofit2.http.POST;

/**
 * Plain GET requests through App.interceptor. Callbacks run on OkHttp's thread, not the main one;
 * callers post to the UI thread themselves.
 */
public class ApiClient {
    /**
     * Static, so every ApiClient and every service made by createService share one connection pool
     * and one interceptor chain.
     */
    private static final OkHttpClient client = new OkHttpClient.Builder()
            .addInterceptor(App.interceptor)
            .connectTimeout(30L, TimeUnit.SECONDS)
            .readTimeout(30L, TimeUnit.SECONDS)
            .writeTimeout(30L, TimeUnit.SECONDS)
            .build();

    public interface ResultCallback {
        void onSuccess(String result);

        void onError();
    }

    public interface PlayUrlService {
        @POST(ApiEndpoints.sxPath)
        retrofit2.Call<PlayUrl> getPlayUrl(@Body RequestBody page);
    }

    /**
     * Builds a fresh Retrofit on each call, with App.config.host read at that moment; Retrofit
     * rejects a base url that does not end with a slash.
     */
    public static <S> S createService(Class<S> serviceClass) {
        return new Retrofit.Builder()
                .baseUrl(App.config.host)
                .addConverterFactory(GsonConverterFactory.create())
                .client(client)
                .build()
                .create(serviceClass);
    }

    public void requestUrl(String url, ResultCallback callback) {
        enqueue(new Request.Builder().url(url).build(), callback);
    }

    /**
     * Names the asking package in the X-Requested-With header.
     */
    public void requestWithPackage(String url, String packageName, ResultCallback callback) {
        enqueue(new Request.Builder().url(url).header("X-Requested-With", packageName).build(), callback);
    }

    private void enqueue(Request request, final ResultCallback callback) {
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                callback.onError();
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The body is read before the status check, so it is consumed and closed on both
                // paths; a 404 reply, for example, is read and then dropped with onError.
                String body = response.body().string();
                if (response.isSuccessful()) {
                    callback.onSuccess(body);
                } else {
                    callback.onError();
                }
            }
        });
    }
}
