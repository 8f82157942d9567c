/*
 * Builds one Retrofit instance with a lenient Gson converter and an OkHttp client whose connect,
 * read and write timeouts are each 24 seconds, then keeps it in a static field for every later
 * call.
 */
package tech.torvotec.pradeeppawar.api;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

import java.util.concurrent.TimeUnit;

public class RetrofitClient {
    private static Retrofit retrofit = null;

    public static Retrofit createRetrofit(String baseUrl) {
        GsonBuilder gsonBuilder = new GsonBuilder();
        gsonBuilder.setLenient();
        Gson customGson = gsonBuilder.create();

        OkHttpClient.Builder httpClientBuilder = new OkHttpClient.Builder();
        httpClientBuilder.connectTimeout(24L, TimeUnit.SECONDS);
        httpClientBuilder.readTimeout(24L, TimeUnit.SECONDS);
        httpClientBuilder.writeTimeout(24L, TimeUnit.SECONDS);
        OkHttpClient okHttpClient = httpClientBuilder.build();

        // Only the first call's baseUrl is used: once retrofit is set, later calls return it
        // unchanged whatever URL they pass.
        if (retrofit == null) {
            Retrofit.Builder builder = new Retrofit.Builder();
            builder.baseUrl(baseUrl);
            builder.client(okHttpClient);
            builder.addConverterFactory(GsonConverterFactory.create(customGson));
            retrofit = builder.build();
        }
        return retrofit;
    }
}
