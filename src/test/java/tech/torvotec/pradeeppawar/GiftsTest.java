/*
 * Drives the app's gifts screen end to end under Robolectric, against a local backend, as a guest,
 * an unpaid member and a subscribed member. Each test starts from `setUp`, which starts the
 * backend and grants storage permission, then opens the list through `openGifts`. `openGifts`
 * stores the launched activity in `main`, which `confirm` and the started-activity and
 * started-service checks read afterwards. Other checks cover the file download through the
 * `Download` service, a denied storage permission, a database upgrade from a version-1 file, and
 * the cached list when offline.
 */
package tech.torvotec.pradeeppawar;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.recyclerview.widget.RecyclerView;

import java.io.*;
import java.net.*;
import java.nio.file.*;
import java.util.StringJoiner;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import cn.pedant.SweetAlert.SweetAlertDialog;
import tech.torvotec.pradeeppawar.database.DatabaseManager;
import tech.torvotec.pradeeppawar.services.Download;
import tech.torvotec.pradeeppawar.session.SessionManager;

/** The subscribed gifts screen, opened from the main menu: its list, a tap on a gift, and downloads. */
@RunWith(RobolectricTestRunner.class)
public class GiftsTest {
    /**
     * A fresh Robolectric application for each test, so preferences, databases and granted
     * permissions do not carry over from one test to the next.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Set only by `openGifts`, so `confirm` and the started-activity and started-service checks
     * must come after it.
     */
    private MainActivity main;

    @Before
    public void setUp() {
        // Called before any activity is built, so the gifts fetch has a server to reach; later
        // tests call it again to build expected URLs from its `url()`.
        AppHost.backend();
        // The user allowed the storage request that MainActivity makes at its start.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    @Test
    public void listShowsTheServerGiftsDimmedForAGuest() throws Exception {
        RecyclerView list = openGifts(3);
        // The five text views are joined with "|" so one assertion checks title, file name, MIME
        // type, size and download state together.
        assertEquals("Welcome Guide|welcome-guide.pdf|application/pdf|4 KB|Download Now", text(row(list, 0),
                R.id.textView_title, R.id.textView_date, R.id.textView_time, R.id.textView_venue, R.id.textView_downstate));
        // The third row is the video gift, whose state reads "Open" with nothing downloaded.
        assertEquals("Open", text(row(list, 2), R.id.textView_downstate));
        // A delta of 0 makes this an exact match: a guest's rows are drawn at 0.4 alpha, and a
        // subscribed user's at 1.
        assertEquals(0.4f, row(list, 0).findViewById(R.id.main_ll).getAlpha(), 0);
    }

    @Test
    public void tapAsksAGuestToSignUpAndAnUnpaidMemberToSubscribe() throws Exception {
        RecyclerView list = openGifts(3);
        // The same list is reused after `AppHost.login(false)`, so the prompt depends on the login
        // state when the row is tapped, not when the list was loaded.
        assertEquals(SignUpActivity.class, confirm(list, "Not Signed In").getClass());
        AppHost.login(false);
        assertEquals(SubscriptionActivity.class, confirm(list, "Subscription").getClass());
    }

    @Test
    public void subscribedUserSeesUndimmedGiftsAndStreamsTheVideo() throws Exception {
        AppHost.login(true);
        RecyclerView list = openGifts(3);
        assertEquals(1f, row(list, 0).findViewById(R.id.main_ll).getAlpha(), 0);
        row(list, 2).performClick();
        Activity video = AppHost.next(main);   // VideoSubscribeActivity, built with the "video_url" extra
        // The video is played straight from the backend's URL rather than from a downloaded file.
        assertEquals(AppHost.backend().url() + "files/greeting.mp4",
                shadowOf((VideoView) video.findViewById(R.id.video_view)).getVideoURIString());
    }

    @Test
    public void fileGiftIsDownloadedThenOpensInAViewer() throws Exception {
        AppHost.login(true);
        RecyclerView list = openGifts(3);
        String link = AppHost.backend().url() + "files/welcome-guide.pdf";
        row(list, 0).performClick();
        // The tap records the link in the database and asks for the `Download` service; the row
        // reads "Syncing..." before any bytes arrive.
        assertTrue(new DatabaseManager(app).isDownloadLinkSaved(link));
        assertEquals(Download.class.getName(), shadowOf(main).getNextStartedService().getComponent().getClassName());
        assertEquals("Syncing...", text(row(list, 0), R.id.textView_downstate));

        // Robolectric only records the started service and never runs it, so the test builds the
        // service and delivers a start command itself (flags 0, start id 1).
        Robolectric.buildService(Download.class).create().startCommand(0, 1);
        assertTrue(AppHost.waitFor(() -> "Download Completed".equals(ShadowToast.getTextOfLatestToast())));
        assertEquals("Open", text(row(list, 0), R.id.textView_downstate));
        // The stored file must match, byte for byte, what the backend serves at the same link.
        try (InputStream served = new URL(link).openStream()) {
            assertArrayEquals(served.readAllBytes(), Files.readAllBytes(Paths.get(FileUtils.getStorageDirectory(app), "welcome-guide.pdf")));
        }

        // Once the file is on disk, a second tap opens it in a viewer, typed with the gift's MIME
        // type, instead of downloading it again.
        row(list, 0).performClick();
        Intent view = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("application/pdf", view.getType());
        assertEquals("welcome-guide.pdf", view.getData().getLastPathSegment());
    }

    @Test
    public void withoutStoragePermissionTheTapAsksForIt() throws Exception {
        AppHost.login(true);
        RecyclerView list = openGifts(3);
        // The permission is revoked only after the list is open, so the launch path still sees it
        // granted and only the tap meets the denial.
        shadowOf(app).denyPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        row(list, 0).performClick();
        assertEquals("Need Storage Permission For app to download or access Files!!1", ShadowToast.getTextOfLatestToast());
        assertArrayEquals(new String[] {Manifest.permission.WRITE_EXTERNAL_STORAGE},
                shadowOf(main).getLastRequestedPermission().requestedPermissions);
    }

    @Test
    public void aVersionOneCacheUpgradesToKeepGiftImagesAndQueueDownloads() {
        // `openOrCreateDatabase` cannot create the file if its directory does not exist yet, so
        // the directory is made first.
        app.getDatabasePath("AlexMorgan").getParentFile().mkdirs();
        SQLiteDatabase old = SQLiteDatabase.openOrCreateDatabase(app.getDatabasePath("AlexMorgan"), null);
        for (String table : new String[] {"Gifts", "Subscribed_gifts"}) {
            // Both tables get the version-1 columns, which have no image column; reading
            // `gift_img` back below shows the upgrade added it.
            old.execSQL("CREATE TABLE " + table + "(id INTEGER PRIMARY KEY, gift_id TEXT, gift_title TEXT, download_link TEXT,"
                    + " mime_type TEXT, extension TEXT, size TEXT, name TEXT, created_at TEXT)");
        }
        // Setting `user_version` to 1 makes the open helper inside `DatabaseManager` treat the
        // file as old and run its upgrade when it is opened.
        old.setVersion(1);
        // The handle is closed before `DatabaseManager` opens the same file.
        old.close();
        DatabaseManager db = new DatabaseManager(app);
        db.insertGift("9", "Cached", "http://127.0.0.1/c.pdf", "c.pdf", "1 KB", "application/pdf", "pdf", "2024-01-01 10:00", "c.png", "subscribe");
        assertEquals("c.png", db.getGifts("subscribe").values().iterator().next().get("gift_img"));
        // The hand-made file holds only the two gift tables, yet saving and finding a download
        // link works after the upgrade.
        db.insertDownloadLink("http://127.0.0.1/c.pdf", "2024-01-01 10:00");
        assertTrue(db.isDownloadLinkSaved("http://127.0.0.1/c.pdf"));
    }

    @Test
    public void offlineTheCachedListStays() throws Exception {
        // Stored twice: the second call updates the same row.
        new DatabaseManager(app).insertGift("9", "Old", "http://127.0.0.1/c.pdf", "c.pdf", "1 KB", "application/pdf", "pdf",
                "2024-01-01 10:00", "", "subscribe");
        new DatabaseManager(app).insertGift("9", "Cached", "http://127.0.0.1/c.pdf", "c.pdf", "1 KB", "application/pdf", "pdf",
                "2024-01-01 10:00", "", "subscribe");
        // A null active network is what the app reads as offline; it shows a toast and keeps the
        // stored list.
        shadowOf(app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        // Waiting for exactly one row, titled "Cached", shows the second insert replaced the first
        // row instead of adding another.
        RecyclerView list = openGifts(1);
        assertEquals("Not Connected To Internet!", ShadowToast.getTextOfLatestToast());
        assertEquals("Cached", text(row(list, 0), R.id.textView_title));
    }

    /** Starts the app's main screen, taps the gifts button and waits for the given number of rows. */
    private RecyclerView openGifts(int rows) throws Exception {
        // `setup()` takes the activity through create, start and resume, so the menu and its
        // buttons exist.
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // A member waits for the app's own subscription check to set the "PP" subscribe flag.
        assertTrue(AppHost.waitFor(() -> !new SessionManager(app).isLoggedIn() || app.getSharedPreferences("PP", 0).contains("subscribe")));
        main.findViewById(R.id.gifts_btn).performClick();
        // Idling the main looper commits the fragment transaction started by the click, so
        // `R.id.list` can be found.
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView list = main.findViewById(R.id.list);
        // `waitFor`'s result is asserted, so a list that never reaches exactly `rows` items fails
        // here rather than later.
        assertTrue(AppHost.waitFor(() -> list.getAdapter().getItemCount() == rows));
        // Services started during launch are dropped, so `getNextStartedService` later returns
        // only what a gift tap starts.
        shadowOf(main).clearStartedServices();
        return list;
    }

    private static View row(RecyclerView list, int position) {
        int exactly = View.MeasureSpec.EXACTLY;
        // Robolectric runs no layout pass by itself, and `findViewHolderForAdapterPosition` finds
        // only laid-out rows. A 480 by 4000 pixel pass fits every row, and repeating it on each
        // call picks up rebinds such as the "Syncing..." text.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, exactly), View.MeasureSpec.makeMeasureSpec(4000, exactly));
        list.layout(0, 0, 480, 4000);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static String text(View row, int... ids) {
        StringJoiner texts = new StringJoiner("|");
        // `StringJoiner` takes the `CharSequence` as is, and the caller compares the joined
        // string.
        for (int id : ids) texts.add(((TextView) row.findViewById(id)).getText());
        return texts.toString();
    }

    /** Taps the first gift, checks the prompt, confirms it and builds the activity it opens. */
    private Activity confirm(RecyclerView list, String title) throws Exception {
        row(list, 0).performClick();
        // The prompt is a SweetAlert dialog, so its title and confirm button are found by the
        // library's own ids.
        SweetAlertDialog dialog = (SweetAlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(title, ((TextView) dialog.findViewById(cn.pedant.SweetAlert.R.id.title_text)).getText().toString());
        dialog.findViewById(cn.pedant.SweetAlert.R.id.confirm_button).performClick();
        return AppHost.next(main);
    }
}
