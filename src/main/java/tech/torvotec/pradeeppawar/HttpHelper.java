/*
 * Wraps one OkHttp client for blocking GET and JSON POST calls that return the response body as
 * text. Both methods run on the calling thread and throw IOException when the call fails.
 */
package tech.torvotec.pradeeppawar;

import com.squareup.okhttp.MediaType;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.RequestBody;
import com.squareup.okhttp.Response;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

public class HttpHelper {
    public static final MediaType JSON_MEDIA_TYPE = MediaType.parse("application/json; charset=UTF8");
    OkHttpClient client = new OkHttpClient();

    public String get(String url) throws IOException {
        Request request = new Request.Builder().
                url(url).build();
        // execute() blocks until the response arrives, and the body is returned whatever the
        // status code.
        Response response = client.newCall(request).execute();

        return response.body().string();
    }

    public String post(String url, String requestStr) throws IOException {
        RequestBody body = RequestBody.create(JSON_MEDIA_TYPE, requestStr);
        Request request = new Request.Builder().
                url(url).
                post(body).build();
        // These timeouts change the shared client, so they also apply to later get calls on this
        // instance.
        client.setConnectTimeout(24, TimeUnit.SECONDS);
        client.setReadTimeout(24, TimeUnit.SECONDS);
        Response response = client.newCall(request).execute();
        return response.body().string();
    }
}
