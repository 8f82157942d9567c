/*
 * Exercises the profile and change-password screens against a local backend with a newly
 * registered account. Each test signs in through `LoginActivity`, follows the started activity to
 * `MainActivity`, and opens the fragment from the toolbar menu. `fill` types into a form and taps
 * its button. Toasts that need a server reply are awaited through `toast`, while the rest come
 * from local checks and are read at once. The last test swaps the fragment's private API client
 * for one whose server hangs up after the screen is left.
 */
package tech.torvotec.pradeeppawar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.widget.EditText;

import androidx.appcompat.widget.Toolbar;

import com.google.gson.JsonObject;

import java.lang.reflect.Field;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import tech.torvotec.pradeeppawar.api.ApiFactory;
import tech.torvotec.pradeeppawar.api.ApiService;
import tech.torvotec.pradeeppawar.session.SessionManager;

@RunWith(RobolectricTestRunner.class)
public class ProfileTest {
    /**
     * The SweetAlert confirm button, which both profile-save flows tap.
     */
    private static final int YES = cn.pedant.SweetAlert.R.id.confirm_button;
    /**
     * Four fields then the save button: `fill` taps the id that follows the last value it types.
     */
    private static final int[] PROFILE = {R.id.first_name_edit_text, R.id.last_name_edit_text, R.id.email_edit_text, R.id.mobile_edit_text, R.id.save_btn};
    private static final int[] PASSWORD = {R.id.current_password_edit_text, R.id.new_password_edit_text, R.id.confirm_password_edit_text, R.id.change_password_btn};
    /**
     * The registered account's email, used for login and as the expected profile email.
     */
    private String mail;

    @Before
    public void setUp() throws Exception {
        AppHost.backend();
        // The "Video" flag in the "PP" preferences is set before any activity is built.
        RuntimeEnvironment.getApplication().getSharedPreferences("PP", 0).edit().putBoolean("Video", true).commit();
        // Each test registers its own account, so a password change in one test cannot affect
        // another.
        mail = AppHost.register(false).getMail();
    }

    @Test
    public void savingTheProfileKeepsTheChangeAndRestartsTheMainScreen() throws Exception {
        // The form starts with the registered details, loaded from the server.
        Activity f = profile(login("secret1"));
        assertEquals("Asha|Rao|" + mail + "|9876543210", fields(f));
        fill(f, PROFILE, "Meera", "Rao", mail, "9123456789");
        // Saving opens a confirm dialog; only confirming sends the update, and its toast arrives
        // with the reply.
        toast(() -> ShadowDialog.getLatestDialog().findViewById(YES).performClick());
        assertEquals("Profile updated successfully", ShadowToast.getTextOfLatestToast());
        assertTrue(f.isFinishing());
        // After a save the activity finishes and starts a new main screen; `AppHost.next` builds
        // it, and reopening the profile shows the saved values.
        assertEquals("Meera|Rao|" + mail + "|9123456789", fields(profile(AppHost.next(f))));
    }

    @Test
    public void saveChecksEachFieldInOrderThenShowsTheServerMessage() throws Exception {
        String other = AppHost.register(false).getMail();
        Activity f = profile(login("secret1"));
        String[] says = {"Please Enter First Name", "Please Enter Last Name", "Please Enter Email Id ", "Please Enter Mobile No "};
        // Going backwards blanks one more field each pass without refilling the others, so each
        // message names the earliest blank field. For example, at i = 2 both email and mobile are
        // " ", yet the email message shows. A lone space counts as empty.
        for (int i = 3; i >= 0; i--) {
            fill(f, new int[] {PROFILE[i], R.id.save_btn}, " ");
            assertEquals(says[i], ShadowToast.getTextOfLatestToast());
        }
        // Nine digits fail the local length check before any request.
        fill(f, PROFILE, "Asha", "Rao", other, "987654321");
        assertEquals("Mobile Number must be 10 digit", ShadowToast.getTextOfLatestToast());
        // The other account's email passes every local check, so the refusal comes from the server
        // and the screen stays open.
        fill(f, PROFILE, "Asha", "Rao", other, "9876543210");
        toast(() -> ShadowDialog.getLatestDialog().findViewById(YES).performClick());
        assertEquals("Email already registered", ShadowToast.getTextOfLatestToast());
        assertFalse(f.isFinishing());
    }

    @Test
    public void changingThePasswordKeepsTheNewOneForTheNextCheckAndLogin() throws Exception {
        Activity f = changePassword(login("secret1"));
        toast(() -> fill(f, PASSWORD, "secret1", "fresh22", "fresh22"));
        assertEquals("Password changed successfully", ShadowToast.getTextOfLatestToast());
        // With the current password now "fresh22", a different confirmation is caught by the match
        // check.
        fill(f, PASSWORD, "fresh22", "other33", "other34");
        assertEquals("Passwords do not match", ShadowToast.getTextOfLatestToast());
        // The old password is now refused, so the current-password check uses the new one.
        fill(f, PASSWORD, "secret1", "other33", "other33");
        assertEquals("Current Password is wrong", ShadowToast.getTextOfLatestToast());
        // Clearing that preferences file lets a new login run, which succeeds only with the new
        // password.
        RuntimeEnvironment.getApplication().getSharedPreferences("alexMorgan", 0).edit().clear().commit();
        assertTrue(login("fresh22") instanceof MainActivity);
    }

    @Test
    public void changePasswordChecksFieldsSessionAndMatchThenShowsTheServerMessage() throws Exception {
        Activity f = changePassword(login("secret1"));
        // None of these three toasts is awaited, so each comes from a check made before any
        // request.
        fill(f, PASSWORD, "secret1", "", "fresh22");
        assertEquals("Please Enter All Passwords", ShadowToast.getTextOfLatestToast());
        fill(f, PASSWORD, "wrong", "fresh22", "fresh22");
        assertEquals("Current Password is wrong", ShadowToast.getTextOfLatestToast());
        fill(f, PASSWORD, "secret1", "fresh22", "fresh23");
        assertEquals("Passwords do not match", ShadowToast.getTextOfLatestToast());
        // Changed meanwhile elsewhere: the session's copy passes, the server refuses.
        JsonObject body = new JsonObject();
        // `uid` is taken from the stored session data, so the change applies to the signed-in
        // account.
        body.addProperty("uid", session().get("user_id"));
        body.addProperty("password", "secret1");
        body.addProperty("new_password", "elsewhere");
        ApiFactory.createApiService().resetPassword(body).execute();
        toast(() -> fill(f, PASSWORD, "secret1", "fresh22", "fresh22"));
        assertEquals("Current password is incorrect", ShadowToast.getTextOfLatestToast());
        // After the server's refusal, the local match check still runs first.
        fill(f, PASSWORD, "secret1", "fresh22", "fresh23");
        assertEquals("Passwords do not match", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void anUpdateFailingAfterTheScreenWasLeftShowsNoToast() throws Exception {
        Activity main = profile(login("secret1"));
        // `apiService` is private, so reflection is used to point the shown fragment at the local
        // socket.
        Field api = UserProfileFragment.class.getDeclaredField("apiService");
        api.setAccessible(true);
        Dialog progress;
        int toasts = ShadowToast.shownToastCount();
        // A server that takes the update and closes without an answer once the screen is left.
        try (ServerSocket server = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            api.set(shown(main), new Retrofit.Builder().baseUrl("http://127.0.0.1:" + server.getLocalPort() + "/")
                    .addConverterFactory(GsonConverterFactory.create()).build().create(ApiService.class));
            fill(main, PROFILE, "Meera", "Rao", mail, "9123456789");
            ShadowDialog.getLatestDialog().findViewById(YES).performClick();
            // The latest dialog after confirming is the progress dialog; it is kept to check that
            // it closes.
            progress = ShadowDialog.getLatestDialog();
            // The activity is recreated while the request is pending, so the failure arrives after
            // the fragment that sent it is gone.
            main.recreate();
            // The accepted connection is closed without a response, which makes the pending call
            // fail.
            server.accept().close();
        }
        assertTrue(AppHost.waitFor(() -> !progress.isShowing()));
        // The unchanged toast count shows the late failure produced no toast.
        assertEquals(toasts, ShadowToast.shownToastCount());
    }

    private Activity login(String password) throws Exception {
        Activity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        fill(login, new int[] {R.id.email_edit_text, R.id.password_edit_text, R.id.login_btn}, mail, password);
        // The login form finishes its activity once the server accepts; `AppHost.next` then builds
        // what it started.
        assertTrue(AppHost.waitFor(login::isFinishing));
        return AppHost.next(login);
    }

    private static Activity profile(Activity main) throws Exception {
        ((Toolbar) main.findViewById(R.id.toolbar)).getMenu().performIdentifierAction(R.id.user_profile, 0);
        assertTrue(shown(main) instanceof UserProfileFragment);
        // Before the load, `fields` returns "|||" (four empty values), so waiting until it no
        // longer starts with "|" waits for the first name to arrive.
        assertTrue(AppHost.waitFor(() -> !fields(main).startsWith("|")));
        return main;
    }

    private static Activity changePassword(Activity main) throws Exception {
        profile(main).findViewById(R.id.change_password_txt).performClick();
        assertTrue(shown(main) instanceof ChangePasswordFragment);
        return main;
    }

    private static Object shown(Activity main) {
        shadowOf(Looper.getMainLooper()).idle();
        return ((MainActivity) main).getSupportFragmentManager().findFragmentById(R.id.container);
    }

    private static void toast(Runnable action) throws Exception {
        // The count is taken before the action, so only a toast raised after it, such as one from
        // a later server reply, ends the wait.
        int before = ShadowToast.shownToastCount();
        action.run();
        assertTrue(AppHost.waitFor(() -> ShadowToast.shownToastCount() > before));
    }

    private static void fill(Activity a, int[] form, String... values) {
        for (int i = 0; i < values.length; i++) {
            ((EditText) a.findViewById(form[i])).setText(values[i]);
        }
        a.findViewById(form[values.length]).performClick();
    }

    private static String fields(Activity a) {
        String s = "";
        for (int i = 0; i < 4; i++) {
            s += "|" + ((EditText) a.findViewById(PROFILE[i])).getText();
        }
        // Each value gets a leading "|", and `substring(1)` drops the first one: "Asha", "Rao",
        // mail and mobile give "Asha|Rao|mail|mobile".
        return s.substring(1);
    }

    private static Map<String, String> session() {
        // Reads the session the app stored at login, including "user_id".
        return new SessionManager(RuntimeEnvironment.getApplication()).getUserData();
    }
}
