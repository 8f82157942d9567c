/*
 * At process start, builds an object with one flag set true and passes it, with the application,
 * to a static call.
 */
package tech.torvotec.pradeeppawar;

import android.app.Application;

public class MyApp extends Application {
    @Override
    public void onCreate() {
        super.onCreate();
        c.a.h_2.b_2 builder = c.a.h_2.f();
        builder.a(true);
        c.a.g_2.a(this,builder.a());
    }
}
