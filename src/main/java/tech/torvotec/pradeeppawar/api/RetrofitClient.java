package tech.torvotec.pradeeppawar.api;

import c.b.c.f_2;
import c.b.c.g_2;

import f.w;

import h.m;

import java.util.concurrent.TimeUnit;

public class RetrofitClient {
    private static m retrofit = null;

    public static m createRetrofit(String baseUrl) {
        c.b.c.g_2 gsonBuilder = new g_2();
        gsonBuilder.b();
        f_2 customGson = gsonBuilder.a();

        w.b_2 httpClientBuilder = new w.b_2();
        httpClientBuilder.a(24L, TimeUnit.SECONDS);
        httpClientBuilder.c(24L, TimeUnit.SECONDS);
        httpClientBuilder.b(24L, TimeUnit.SECONDS);
        w okHttpClient = httpClientBuilder.a();

        // Built once and cached in a static field, so baseUrl and the 24-second timeouts apply
        // only on the first call. Later calls return that same instance whatever URL they pass.
        if (retrofit == null) {
            m.b_2 builder = new m.b_2();
            builder.a(baseUrl);
            builder.a(okHttpClient);
            builder.a(h.p.a.a_2.a(customGson));
            retrofit = builder.a();
        }
        return retrofit;
    }
}
