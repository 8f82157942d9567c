package tech.torvotec.pradeeppawar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.EditText;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import tech.torvotec.pradeeppawar.session.SessionManager;

@RunWith(RobolectricTestRunner.class)
public class EntryFlowTest {

    @Before
    public void setUp() {
        AppHost.backend();
        RuntimeEnvironment.getApplication().getSharedPreferences("PP", 0).edit().putBoolean("Video", true).commit();
    }

    @Test
    public void wrongPasswordShowsTheServerMessage() throws Exception {
        Activity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.email_edit_text)).setText("nobody@example.com");
        ((EditText) login.findViewById(R.id.password_edit_text)).setText("wrong");
        login.findViewById(R.id.login_btn).performClick();
        assertTrue(AppHost.waitFor(() -> ShadowToast.getTextOfLatestToast() != null));
        assertEquals("Invalid email or password", ShadowToast.getTextOfLatestToast());
    }
}
