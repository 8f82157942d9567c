package tech.torvotec.pradeeppawar;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.google.gson.JsonObject;

import java.io.IOException;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import backend.Backend;
import tech.torvotec.pradeeppawar.api.ApiFactory;
import tech.torvotec.pradeeppawar.api.ApiService;
import tech.torvotec.pradeeppawar.api.RetrofitClient;
import tech.torvotec.pradeeppawar.model.UserInfo;
import tech.torvotec.pradeeppawar.session.SessionManager;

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

    /** Starts the app's activity that the given one asked for, as Android would; null when it asked for none. */
    static Activity next(Activity from) throws ClassNotFoundException {
        Intent intent = shadowOf(from).getNextStartedActivity();
        if (intent == null || intent.getComponent() == null) {
            return null;
        }
        return Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup().get();
    }

    /**
     * Registers a new account (Asha Rao, 9876543210, password "secret1") through the app's API and
     * returns its information; a paid one has bought the monthly plan.
     */
    static UserInfo register(boolean paid) throws IOException {
        ApiService api = ApiFactory.createApiService();
        JsonObject body = new JsonObject();
        body.addProperty("field_first_name", "Asha");
        body.addProperty("field_last_name", "Rao");
        body.addProperty("mail", "user" + System.nanoTime() + "@example.com");
        body.addProperty("field_phone_number", "9876543210");
        body.addProperty("password", "secret1");
        String uid = api.registerUser(body).execute().body().getData().getUid();
        body = new JsonObject();
        body.addProperty("uid", uid);
        if (paid) {
            body.addProperty("plan_id", "1");
            api.updateUserSubscription(body).execute();
            backend().markPaid(uid);
        }
        return api.getUserInformation(body).execute().body().getData();
    }

    /** Registers a new account as above and keeps its login in the session, as the app does. */
    static UserInfo login(boolean paid) throws IOException {
        UserInfo user = register(paid);
        new SessionManager(RuntimeEnvironment.getApplication()).saveLogin(user.getUid(), "token", "secret1");
        return user;
    }
}
