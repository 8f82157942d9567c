package tech.torvotec.pradeeppawar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import tech.torvotec.pradeeppawar.database.DatabaseManager;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void startsOnTheMenuWithTheUnreadCountInTheBadge() {
        DatabaseManager db = new DatabaseManager(RuntimeEnvironment.getApplication());
        db.insertNotification("1", "Meet", "12 May", "10:00", "Hall", "0", "2026-05-01 09:00");
        db.insertNotification("2", "Talk", "13 May", "11:00", "Hall", "0", "2026-05-01 09:05");
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.container) instanceof MainMenuFragment);
        assertEquals("2", ((TextView) activity.findViewById(R.id.counter)).getText().toString());
    }
}
