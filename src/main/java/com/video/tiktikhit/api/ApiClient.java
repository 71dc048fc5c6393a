package com.video.tiktikhit.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.video.tiktikhit.R;

import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class ApiClient {

    // The API's address; the system property api.url points the app at another server.
    public static final String BASE_URL = "http://localhost:8791/";

    private static Retrofit retrofit;

    // callbacks run on the main thread, as on a device
    public static Retrofit getClient() {
        // The property is read on every call, so a test that sets it after an earlier call still
        // reaches its own server.
        String baseUrl = System.getProperty("api.url", BASE_URL);
        // Rebuilt only when the address changed; otherwise the same instance is reused.
        if (retrofit == null || !retrofit.baseUrl().toString().equals(baseUrl)) {
            Handler mainThread = new Handler(Looper.getMainLooper());
            retrofit = new Retrofit.Builder()
                    .baseUrl(baseUrl)
                    .addConverterFactory(GsonConverterFactory.create())
                    .callbackExecutor(mainThread::post)
                    .build();
        }
        return retrofit;
    }

    // tells the user when the server did not answer with success
    public static void handleResponse(Context context, Response<?> response) {
        // Only answers that arrived with a non-2xx code land here; a dropped connection gives no
        // Response at all.
        if (!response.isSuccessful()) {
            // The message is formatted with the status code, for example 500.
            Toast.makeText(context, context.getString(R.string.server_error, response.code()), Toast.LENGTH_SHORT).show();
        }
    }
}
