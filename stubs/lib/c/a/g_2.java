// Stand-in for the PRDownloader library's entry point.
package c.a;

import android.content.Context;

public class g_2 {
    private static Context context;
    private static h_2 config;

    private g_2() {
    }

    public static void a(Context appContext, h_2 downloadConfig) {
        context = appContext;
        config = downloadConfig;
    }

    /** Cancels every running download. */
    public static void a() {
        c.a.r.a_2.cancelAll();
    }

    public static c.a.r.b_2 a(String url, String dirPath, String fileName) {
        return new c.a.r.b_2(url, dirPath, fileName);
    }
}
