/*
 * Checks the main screen's launch state and navigation under Robolectric. On start it shows the
 * menu fragment and puts the stored unread notification count on the badge. The menu buttons
 * switch the container fragment, and back returns to the menu. On the menu, back exits only when
 * pressed twice within the two-second window.
 */
package tech.torvotec.pradeeppawar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import tech.torvotec.pradeeppawar.database.DatabaseManager;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void startsOnTheMenuWithTheUnreadCountInTheBadge() {
        DatabaseManager db = new DatabaseManager(RuntimeEnvironment.getApplication());
        // Both rows carry "0" in the same field, and the badge reads "2", so both count as unread.
        db.insertNotification("1", "Meet", "12 May", "10:00", "Hall", "0", "2026-05-01 09:00");
        db.insertNotification("2", "Talk", "13 May", "11:00", "Hall", "0", "2026-05-01 09:05");
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.container) instanceof MainMenuFragment);
        assertEquals("2", ((TextView) activity.findViewById(R.id.counter)).getText().toString());
    }

    private static Object screen(MainActivity a) {
        // Fragment transactions commit asynchronously, so the looper is idled before the container
        // is read.
        shadowOf(Looper.getMainLooper()).idle();
        return a.getSupportFragmentManager().findFragmentById(R.id.container);
    }

    @Test
    public void menuButtonsOpenGiftsAndTappingAndBackReturnsToTheMenu() throws Exception {
        // The backend must be running because the gifts screen fetches its list.
        AppHost.backend();
        MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();
        a.findViewById(R.id.gifts_btn).performClick();
        assertTrue(screen(a) instanceof SubscriptionsFragment);
        RecyclerView gifts = a.findViewById(R.id.list);
        // Waiting for rows lets the fetch finish before the screen is left.
        assertTrue(AppHost.waitFor(() -> gifts.getAdapter().getItemCount() > 0));
        a.onBackPressed();
        assertTrue(screen(a) instanceof MainMenuFragment);
        a.findViewById(R.id.tapping_btn).performClick();
        assertTrue(screen(a) instanceof TappingFragment);
        a.onBackPressed();
        assertTrue(screen(a) instanceof MainMenuFragment);
        assertFalse(a.isFinishing());
    }

    @Test
    public void backOnTheMenuLeavesOnlyOnASecondPressWithinTwoSeconds() {
        MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();
        a.onBackPressed();
        assertEquals("Please click BACK again to exit", ShadowToast.getTextOfLatestToast());
        // Advancing the clock by 2000 ms lets the first press's window lapse: the next press only
        // starts a new window, and the third press, inside it, finishes the activity.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
        a.onBackPressed();
        assertFalse(a.isFinishing());
        a.onBackPressed();
        assertTrue(a.isFinishing());
    }
}
