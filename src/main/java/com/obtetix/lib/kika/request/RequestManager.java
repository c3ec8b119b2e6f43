/*
 * Builds, once, the HTTP stack for the launcher server. There is one OkHttp client with a disk
 * cache, and one Retrofit that uses the base URL from a string resource, Gson, and main-thread
 * callbacks. Both API interfaces come from that Retrofit. The singleton is built with
 * App.getContext(), so App.onCreate must have run first. Callback sorts each outcome into success,
 * client error, server error or network error.
 */
package com.obtetix.lib.kika.request;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.google.gson.Gson;
import com.obtetix.lib.App;
import com.obtetix.lib.R;

import java.io.File;
import java.io.IOException;
import java.util.Iterator;
import java.util.concurrent.Executor;

import okhttp3.Cache;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import retrofit2.Call;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class RequestManager {

    private static final String TAG = "RequestManager";
    private static RequestManager sInstance;

    private final OkHttpClient mKikaClient;
    private final KikaLauncherApi mKikaLauncherApi;
    private final KikaApi mKikaApi;

    private RequestManager(Context context) {
        // The cache sits in the app's cache directory under "kika". It is capped at 10 * 1024 *
        // 1024 = 10,485,760 bytes, beyond which OkHttp evicts entries.
        mKikaClient = new OkHttpClient.Builder()
                .cache(new Cache(new File(context.getCacheDir(), "kika"), 10 * 1024 * 1024))
                .build();
        // Every callback command is posted to the main looper, so Callback methods can touch
        // views.
        final Handler handler = new Handler(Looper.getMainLooper());
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(context.getString(R.string.launcher_server_url))
                .client(mKikaClient)
                .addConverterFactory(GsonConverterFactory.create())
                .callbackExecutor(new Executor() {
                    @Override
                    public void execute(Runnable command) {
                        handler.post(command);
                    }
                })
                .build();
        mKikaLauncherApi = retrofit.create(KikaLauncherApi.class);
        mKikaApi = retrofit.create(KikaApi.class);
    }

    /**
     * Synchronized so that concurrent first calls don't build two clients over the same cache
     * directory.
     */
    public static synchronized RequestManager getInstance() {
        if (sInstance == null) {
            sInstance = new RequestManager(App.getContext());
        }
        return sInstance;
    }

    public OkHttpClient getKikaClient() {
        return mKikaClient;
    }

    public KikaLauncherApi getKikaLauncherApi() {
        return mKikaLauncherApi;
    }

    public KikaApi kikaApi() {
        return mKikaApi;
    }

    /**
     * Drops the stored response of the request, so that the next call asks the server again.
     */
    public static void removeCache(OkHttpClient client, Request request) {
        try {
            // Removing through OkHttp's urls() iterator evicts that cache entry. The match is on
            // the full URL text including its query, so "?key=a" and "?key=b" are separate
            // entries.
            Iterator<String> urls = client.cache().urls();
            while (urls.hasNext()) {
                if (urls.next().equals(request.url().toString())) {
                    urls.remove();
                }
            }
        } catch (IOException e) {
            Log.w(TAG, e);
        }
    }

    public static class Error {
        public int code;
        public String message;
    }

    /**
     * Sorts the outcome of a call. A call cancelled by its screen reaches none of the methods.
     */
    public static abstract class Callback<T> implements retrofit2.Callback<T> {

        @Override
        public void onResponse(Call<T> call, Response<T> response) {
            if (response.isSuccessful()) {
                success(response, response.body());
            } else if (response.code() < 500) {
                Error error = null;
                try {
                    error = new Gson().fromJson(response.errorBody().charStream(), Error.class);
                } catch (RuntimeException e) {
                    Log.w(TAG, e);
                }
                clientError(response, error, error != null && error.message != null ? error.message : response.message());
            } else {
                // Codes 500 and up report the reason phrase, for example "Server Error" for a bare
                // 503.
                serverError(response, response.message());
            }
        }

        @Override
        public void onFailure(Call<T> call, Throwable t) {
            // A cancelled call arrives here with an IOException, so without this check it would
            // reach networkError.
            if (call.isCanceled()) {
                return;
            }
            // Dropped connections and timeouts are IOExceptions.
            if (t instanceof IOException) {
                networkError((IOException) t);
            } else {
                // An answer that can't be read is the server's fault.
                serverError(null, t.toString());
            }
        }

        public abstract void success(Response<T> response, T t);

        /**
         * The defaults only log. Overrides of serverError must accept a null response, which
         * onFailure passes.
         */
        public void clientError(Response<T> response, Error errorEntity, String message) {
            Log.w(TAG, "client error " + response.code() + ": " + message);
        }

        public void serverError(Response<T> response, String message) {
            Log.w(TAG, "server error: " + message);
        }

        public void networkError(IOException error) {
            Log.w(TAG, "network error", error);
        }
    }
}
