package tech.torvotec.pradeeppawar;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;

import backend.Backend;
import tech.torvotec.pradeeppawar.api.RetrofitClient;

/**
 * Points the app at the backend stand-in before the app runs, and runs the main looper while the
 * app waits on the network.
 */
final class AppHost {
    private static Backend backend;

    static synchronized Backend backend() {
        if (backend == null) {
            // As on a device, Retrofit then calls back on the main thread.
            System.setProperty("java.vm.name", "Dalvik");
            backend = Backend.start();
            ApiUrls.GREETING_VIDEO_URL = backend.url() + "app-greeting-video";
            ApiUrls.PUSH_NOTIFICATIONS_URL = backend.url() + "pp-app/push_notifications";
            ApiUrls.PAYMENT_CAPTURE_URL = backend.url() + "capture_payment.json";
            RetrofitClient.createRetrofit(backend.url());
        }
        return backend;
    }

    /** Idles the main looper until done holds, for at most ten seconds. */
    static boolean waitFor(BooleanSupplier done) throws InterruptedException {
        long deadline = System.currentTimeMillis() + 10000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        return done.getAsBoolean();
    }

    /** Starts the activity that the given one asked for, as Android would; null when it asked for none. */
    static Activity next(Activity from) throws ClassNotFoundException {
        Intent intent = shadowOf(from).getNextStartedActivity();
        if (intent == null) {
            return null;
        }
        return Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup().get();
    }
}
