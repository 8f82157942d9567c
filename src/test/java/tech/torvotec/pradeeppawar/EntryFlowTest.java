/*
 * Drives the app's entry screens under Robolectric against the local test backend: login, sign-up,
 * the greeting video, guest access and log-out. setUp starts the backend and sets the "Video"
 * flag, so launches skip the video unless a test clears the preferences first. Each test works
 * real views by id and follows started activities with AppHost.next. It waits for asynchronous
 * replies with AppHost.waitFor, then reads the result from the latest toast or dialog.
 */
package tech.torvotec.pradeeppawar;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.*;
import android.os.Looper;
import android.view.Menu;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;


import java.net.*;
import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.*;

import cn.pedant.SweetAlert.SweetAlertDialog;
import tech.torvotec.pradeeppawar.model.UserInfo;
import tech.torvotec.pradeeppawar.session.SessionManager;

@RunWith(RobolectricTestRunner.class)
public class EntryFlowTest {
    @Before
    public void setUp() {
        AppHost.backend();
        // commit writes synchronously, so the flag is in place before the first launch reads it.
        prefs().edit().putBoolean("Video", true).commit();
    }

    @Test
    public void wrongPasswordShowsTheServerMessage() throws Exception {
        Activity login = launch();
        fill(login, R.id.email_edit_text, "nobody@example.com", R.id.password_edit_text, "wrong");
        click(login, R.id.login_btn);
        // The toast text comes from the server's reply, so the check polls until the asynchronous
        // response has been shown.
        assertTrue(AppHost.waitFor(() -> "Invalid email or password".equals(toast())));
    }

    @Test
    public void greetingVideoPlaysTheServersVideoThenOpensTheLoginForm() throws Exception {
        prefs().edit().clear().commit();
        Activity video = AppHost.next(launch());
        TextView player = video.findViewById(R.id.youtube_view);
        assertTrue(AppHost.waitFor(() -> player.getText().toString().startsWith("Playing video ")));
        // 14 is the length of "Playing video ", so the substring is the id shown after that
        // prefix.
        String id = player.getText().toString().substring(14);
        // The id must appear in the greeting-video response as a path segment followed by a quote,
        // tying the played video to what the server sent.
        assertTrue(new String(new URL(ApiUrls.GREETING_VIDEO_URL).openStream().readAllBytes()).contains("/" + id + "\""));
        // Three seconds of looper time let the video screen's timed step run. After that, the test
        // expects the flag to be set and the login form to be started.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertTrue(prefs().getBoolean("Video", false));
        assertNotNull(AppHost.next(video).findViewById(R.id.email_edit_text));
    }

    @Test
    public void failedVideoLinkShowsAToastAndSkipStillOpensLogin() throws Exception {
        prefs().edit().clear().commit();
        String url = ApiUrls.GREETING_VIDEO_URL;
        // Binding to port 0 picks a free loopback port. Closing the socket at the end of the try
        // leaves nothing listening there, so the video request cannot connect.
        try (ServerSocket unused = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            ApiUrls.GREETING_VIDEO_URL = "http://127.0.0.1:" + unused.getLocalPort() + "/";
        }
        try {
            Activity video = AppHost.next(launch());
            assertTrue(AppHost.waitFor(() -> "Something Went Wrong Please Try Again Later!!!".equals(toast())));
            click(video, R.id.skip);
            assertTrue(prefs().getBoolean("Video", false));
            assertTrue(AppHost.next(video) instanceof LoginActivity);
        } finally {
            // Restores the shared URL so later tests in the same run see the working address.
            ApiUrls.GREETING_VIDEO_URL = url;
        }
    }

    @Test
    public void loginFromTheLauncherSavesTheSessionAndOpensMain() throws Exception {
        UserInfo user = AppHost.register(false);
        Activity login = launch();
        fill(login, R.id.email_edit_text, user.getMail(), R.id.password_edit_text, "secret1");
        click(login, R.id.login_btn);
        // Finishing shows that the reply arrived and openAndFinish ran.
        assertTrue(AppHost.waitFor(login::isFinishing));
        assertTrue(AppHost.next(login) instanceof MainActivity);
        var session = new SessionManager(login).getUserData();
        assertEquals(user.getUid(), session.get("user_id"));
        assertNotNull(session.get("logout_token"));
        // The typed password must not appear as any value in that preferences file.
        assertFalse(login.getSharedPreferences("alexMorgan", 0).getAll().containsValue("secret1"));
        assertTrue(new SessionManager(login).isLoggedIn());
        // Waiting for MainActivity to write "subscribe" shows that its subscription request
        // completed within this test.
        assertTrue(AppHost.waitFor(() -> prefs().contains("subscribe"))); // MainActivity's subscription check answered
    }

    @Test
    public void signUpFromTheLauncherOpensLogin() throws Exception {
        Activity login = launch();
        click(login, R.id.sign_up_txt);
        Activity signUp = AppHost.next(login);
        fill(signUp, R.id.first_name_edit_text, "Asha", R.id.last_name_edit_text, "Rao", R.id.email_edit_text, "new" + System.nanoTime() + "@example.com",
                R.id.mobile_edit_text, "9876543210", R.id.password_edit_text, "secret1");
        click(signUp, R.id.sign_up_btn);
        assertTrue(AppHost.waitFor(signUp::isFinishing));
        // Sign-up shows the server's message before finishing, so the latest toast is the success
        // text.
        assertEquals("Registered successfully", toast());
        assertTrue(AppHost.next(signUp) instanceof LoginActivity);
    }

    @Test
    public void formsRefuseEmptyFieldsInOrderAShortMobileAndATakenMail() throws Exception {
        Activity login = launch();
        click(login, R.id.login_btn);
        assertEquals("Please Enter Email Id ", toast());
        fill(login, R.id.email_edit_text, "a@example.com");
        click(login, R.id.login_btn);
        assertEquals("Please Enter Password", toast());

        String taken = AppHost.register(false).getMail();
        Activity signUp = Robolectric.buildActivity(SignUpActivity.class).setup().get();
        // Each click names the first missing field; then that field is filled.
        Object[] steps = {"First Name", R.id.first_name_edit_text, "Asha", "Last Name", R.id.last_name_edit_text, "Rao",
                "Email Id ", R.id.email_edit_text, taken, "Mobile No ", R.id.mobile_edit_text, "98765",
                "Password", R.id.password_edit_text, "secret1"};
        // Steps come in threes: the expected field name, a view id, and the text to enter. Five
        // fields give five clicks, each naming the next missing field.
        for (int i = 0; i < steps.length; i += 3) {
            click(signUp, R.id.sign_up_btn);
            assertEquals("Please Enter " + steps[i], toast());
            fill(signUp, steps[i + 1], steps[i + 2]);
        }
        click(signUp, R.id.sign_up_btn);
        // "98765" has five characters, so the length check fires once every field is filled.
        assertEquals("Mobile Number must be 10 digit", toast());
        fill(signUp, R.id.mobile_edit_text, "9876543210");
        click(signUp, R.id.sign_up_btn);
        // The taken email passes every local check and is refused only by the server, so the
        // activity must stay open.
        assertTrue(AppHost.waitFor(() -> "Email already registered".equals(toast())));
        assertFalse(signUp.isFinishing());
    }

    @Test
    public void guestSeesNotSignedInForProfileSubscriptionAndLogOutAndCanSignUp() throws Exception {
        Activity login = launch();
        click(login, R.id.skip_btn);
        Activity main = AppHost.next(login);
        SweetAlertDialog shown = null;
        for (int item : new int[] {R.id.user_profile, R.id.subscription, R.id.log_out}) {
            menu(main).performIdentifierAction(item, 0);
            // The old value of shown is read before the assignment runs, so this compares the
            // previous dialog with the newly shown one. Each menu item must therefore open a new
            // dialog.
            assertNotSame(shown, shown = dialog());
            assertEquals("Not Signed In", shown.getTitleText());
        }
        // Confirming the last dialog, the one from log out, is expected to start SignUpActivity.
        shown.findViewById(cn.pedant.SweetAlert.R.id.confirm_button).performClick();
        assertTrue(AppHost.next(main) instanceof SignUpActivity);
    }

    @Test
    public void logOutKeepsTheSessionOfflineAndEndsItOnline() throws Exception {
        AppHost.login(false);
        Activity main = AppHost.next(launch());
        assertTrue(AppHost.waitFor(() -> prefs().contains("subscribe")));
        ConnectivityManager cm = (ConnectivityManager) main.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = cm.getActiveNetworkInfo();
        // Removing the active network makes NetworkUtil report offline, so log-out has to stop
        // before contacting the server.
        shadowOf(cm).setActiveNetworkInfo(null);
        confirmLogOut(main);
        assertEquals("Not Connected To Internet!", toast());
        assertTrue(new SessionManager(main).isLoggedIn());
        assertFalse(main.isFinishing());

        shadowOf(cm).setActiveNetworkInfo(network);
        confirmLogOut(main);
        assertTrue(AppHost.waitFor(main::isFinishing));
        // Peeking leaves the intent queued for AppHost.next below. The clear-task flag means the
        // old task is dropped when login opens.
        assertTrue((shadowOf(main).peekNextStartedActivity().getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
        Activity login = AppHost.next(main);
        assertNotNull(login.findViewById(R.id.email_edit_text));
        assertFalse(new SessionManager(login).isLoggedIn());
    }

    private static SharedPreferences prefs() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("PP", 0);
    }

    private static Activity launch() {
        return Robolectric.buildActivity(LoginActivity.class).setup().get();
    }

    /**
     * The menu items are read from the toolbar's menu.
     */
    private static Menu menu(Activity main) {
        return ((Toolbar) main.findViewById(R.id.toolbar)).getMenu();
    }

    private static void confirmLogOut(Activity main) {
        menu(main).performIdentifierAction(R.id.log_out, 0);
        dialog().findViewById(cn.pedant.SweetAlert.R.id.confirm_button).performClick();
    }

    private static SweetAlertDialog dialog() {
        // Returns the latest dialog shown anywhere, so callers rely on the action just before
        // having shown it.
        return (SweetAlertDialog) ShadowDialog.getLatestDialog();
    }

    private static void click(Activity a, int id) {
        a.findViewById(id).performClick();
    }

    /** Sets the fields given as pairs of view id and text. */
    private static void fill(Activity a, Object... idsAndTexts) {
        // Arguments alternate id then text, so their count must be even.
        for (int i = 0; i < idsAndTexts.length; i += 2) {
            ((EditText) a.findViewById((Integer) idsAndTexts[i])).setText((String) idsAndTexts[i + 1]);
        }
    }

    private static String toast() {
        // Only the latest toast is read, so tests check it right after the action that shows it,
        // or poll with waitFor.
        return ShadowToast.getTextOfLatestToast();
    }
}
