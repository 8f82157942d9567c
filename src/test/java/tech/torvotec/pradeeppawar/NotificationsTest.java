/*
 * Covers push handling and the notifications screen under Robolectric. `push` hands a bundle
 * straight to `MyFirebaseMessagingService.onMessageReceived`. The JSON in its "message" key is
 * stored through `DatabaseManager`, posted with `NotificationManager` and counted on the toolbar
 * bell badge of `MainActivity`. Other tests replay a posted notification's tap intent, check that
 * a new token reaches the backend, and open the bell's list, which marks rows read, and its clear
 * action.
 */
package tech.torvotec.pradeeppawar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.messaging.RemoteMessage;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import tech.torvotec.pradeeppawar.database.DatabaseManager;

@RunWith(RobolectricTestRunner.class)
public class NotificationsTest {
    /**
     * Underscores in the values show the display rewrite: the stored title stays "Meet_up" but the
     * posted title is "Meet,up", and "12_May", "10:00" and "Hall_Pune" become the text "12 May
     * 10:00 Hall, Pune".
     */
    private static final String EVENT = "{\"event_id\":\"7\",\"event_title\":\"Meet_up\",\"event_time\":\"12_May\","
            + "\"only_time\":\"10:00\",\"event_venue\":\"Hall_Pune\",\"field_event_date_1\":\"2026-05-12\",\"created\":\"2026-05-01 09:00\"}";

    private final Context ctx = RuntimeEnvironment.getApplication();
    private final DatabaseManager db = new DatabaseManager(ctx);
    /**
     * Robolectric's notification manager records what is posted, so its shadow can list it.
     */
    private final NotificationManager nm = (NotificationManager) ctx.getSystemService(Context.NOTIFICATION_SERVICE);

    @Before
    public void setUp() {
        AppHost.backend();
    }

    private static void push(String message) {
        // Only the "message" string is read as the payload; "from" is set so the bundle forms a
        // complete `RemoteMessage`.
        Bundle bundle = new Bundle();
        bundle.putString("from", "sender");
        bundle.putString("message", message);
        // The service is created and called directly, so nothing goes through Firebase delivery.
        Robolectric.buildService(MyFirebaseMessagingService.class).create().get().onMessageReceived(new RemoteMessage(bundle));
    }

    private static MainActivity main(Intent intent) {
        // A null intent gives a plain launch; a notification's saved intent gives the launch a tap
        // would make.
        return Robolectric.buildActivity(MainActivity.class, intent).setup().get();
    }

    private static Object screen(MainActivity a) {
        shadowOf(Looper.getMainLooper()).idle();
        return a.getSupportFragmentManager().findFragmentById(R.id.container);
    }

    private static String badge(MainActivity a) {
        // The counter lives in the bell item's action view inside the toolbar menu, not in the
        // activity's own layout.
        View bell = ((Toolbar) a.findViewById(R.id.toolbar)).getMenu().findItem(R.id.action_menu_notify).getActionView();
        return ((TextView) bell.findViewById(R.id.counter)).getText().toString();
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void eventPushIsStoredPostedAndCountedOnTheBadge() {
        MainActivity a = main(null);
        push(EVENT);
        // Idling lets the badge update caused by the push run before the count is read.
        screen(a);
        assertEquals("1", badge(a));
        assertEquals("Meet_up", db.getEvents().values().iterator().next().get("event_title"));
        Notification n = shadowOf(nm).getAllNotifications().get(0);
        assertEquals("Meet,up", n.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("12 May 10:00 Hall, Pune", n.extras.getString(Notification.EXTRA_TEXT));
    }

    @Test
    public void tappingThePostedNotificationOpensTheNotificationsScreen() {
        push(EVENT);
        // The `PendingIntent` on the posted notification is unwrapped to the intent it would fire.
        Intent tap = shadowOf(shadowOf(nm).getAllNotifications().get(0).contentIntent).getSavedIntent();
        MainActivity a = main(tap);
        // The menu shows first; only after 300 ms of looper time does the notifications screen
        // replace it.
        assertTrue(screen(a) instanceof MainMenuFragment);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        assertTrue(screen(a) instanceof EventsFragment);
        // Opening from the tap also clears the posted notification.
        assertEquals(0, shadowOf(nm).getAllNotifications().size());
    }

    @Test
    public void generalPushIsStoredAsARowAndANonJsonMessageIsDropped() {
        push("not json");
        // A payload that is not JSON is dropped: nothing stored and nothing posted.
        assertEquals(0, db.getNotifications().size());
        assertEquals(0, shadowOf(nm).getAllNotifications().size());
        push("{\"noti_msg\":\"Live at 6\",\"noti_type\":\"general\",\"created\":\"2026-05-01 09:00\"}");
        // A general push becomes a notification row with an empty event date and adds no event
        // row.
        assertEquals("", db.getNotifications().values().iterator().next().get("event_date"));
        assertEquals(0, db.getEvents().size());
        // The posted text ends in two spaces where a general push has no time or venue to append.
        assertEquals("Live at 6  ", shadowOf(nm).getAllNotifications().get(0).extras.getString(Notification.EXTRA_TEXT));
    }

    @Test
    public void newTokenIsSentToTheServer() {
        // `nanoTime` makes the token unique, so a token already on the backend cannot satisfy the
        // `contains` check.
        String token = "tok" + System.nanoTime();
        Robolectric.buildService(MyFirebaseMessagingService.class).create().get().onNewToken(token);
        assertTrue(AppHost.backend().tokens().contains(token));
    }

    @Test
    public void bellListsNotificationsNewestFirstAndMarksThemRead() {
        db.insertNotification("1", "Old talk", "11 May", "09:00", "Hall", "0", "2026-04-30 08:00");
        // The second row is newer by `created`, and the list puts it first.
        db.insertNotification("2", "Live at 6", "", "", "", "0", "2026-05-01 09:00");
        MainActivity a = main(null);
        a.findViewById(R.id.imgcartadd).performClick();
        assertTrue(screen(a) instanceof EventsFragment);
        RecyclerView list = a.findViewById(R.id.list);
        // A general row shows its message in the date view.
        assertEquals("Live at 6", text(list.getChildAt(0), R.id.textView_date));
        View event = list.getChildAt(1);
        assertEquals("Old talk 11 May 09:00 Hall", text(event, R.id.textView_title) + " " + text(event, R.id.textView_date)
                + " " + text(event, R.id.textView_time) + " " + text(event, R.id.textView_venue));
        // The empty-state message stays hidden while there are rows.
        assertEquals(View.GONE, a.findViewById(R.id.tv_msg).getVisibility());
        assertEquals("0", badge(a));
        // Opening the screen marks every row read, in the database and on the badge.
        assertEquals(0, db.getUnreadNotificationCount());
    }

    @Test
    public void clearEmptiesTheNotificationsScreen() {
        db.insertNotification("1", "Old talk", "11 May", "09:00", "Hall", "0", "2026-04-30 08:00");
        MainActivity a = main(null);
        a.findViewById(R.id.imgcartadd).performClick();
        screen(a);
        // Each `screen` call idles the looper so the menu action and the list refresh finish
        // before the checks.
        shadowOf(a).clickMenuItem(R.id.action_clear);
        screen(a);
        assertEquals(0, db.getNotifications().size());
        assertEquals(0, ((RecyclerView) a.findViewById(R.id.list)).getAdapter().getItemCount());
        // With nothing left, the list is empty and the empty-state message shows.
        assertEquals(View.VISIBLE, a.findViewById(R.id.tv_msg).getVisibility());
    }
}
