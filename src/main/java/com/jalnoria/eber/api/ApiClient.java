/*
 * Holds one shared Retrofit instance and builds JSON and plain-text request bodies.
 */
package com.jalnoria.eber.api;

import android.os.Handler;
import android.os.Looper;

import org.json.JSONObject;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/** Requests go to the settings' base URL; callbacks run on the main thread. */
public class ApiClient {

    /**
     * Set by BaseActivity.onCreate and by the tests; it must end with "/", which Retrofit requires
     * of a base URL.
     */
    public static String baseUrl;
    private static Retrofit retrofit;

    public static Retrofit getClient() {
        // Rebuilt lazily whenever the base URL string changes, so switching servers needs only a
        // new baseUrl value.
        if (retrofit == null || !retrofit.baseUrl().toString().equals(baseUrl)) {
            // Posting to the main looper runs callbacks on the UI thread, so they may touch views
            // and dialogs.
            retrofit = new Retrofit.Builder().baseUrl(baseUrl).addConverterFactory(GsonConverterFactory.create())
                    .callbackExecutor(new Handler(Looper.getMainLooper())::post).build();
        }
        return retrofit;
    }

    public static RequestBody createBody(JSONObject object) {
        return RequestBody.create(MediaType.parse("application/json"), object.toString());
    }

    /**
     * For plain-text multipart fields, as in registerUser's params map.
     */
    public static RequestBody createPartBody(String value) {
        return RequestBody.create(MediaType.parse("text/plain"), value);
    }
}
