/*
 * Robolectric tests of the app's subscription flow, run against a backend reached through AppHost,
 * with the "subscribe" flag in the "PP" preferences and the on-screen views as the observable
 * results. Each test logs a user in, starts MainActivity and waits on background work with
 * AppHost.waitFor rather than assuming it is done. startMainAndTapSubscription waits until the
 * start-up check has written the flag, then opens the Subscription menu item. buySecondPlan lays
 * out the plan list and taps the second row's buy button, and capture fetches the payment page and
 * hands its Finish link to the WebView's client. The purchase test buys twice: first without
 * paying, which must show failure, then after markPaid, which must show success.
 */
package tech.torvotec.pradeeppawar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;


import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import tech.torvotec.pradeeppawar.model.UserInfo;

@RunWith(RobolectricTestRunner.class)
public class SubscriptionTest {
    private SharedPreferences pp;

    @Before
    public void setUp() {
        AppHost.backend();
        // Mode 0 is MODE_PRIVATE; the tests read the same "PP" file that the app writes its
        // "subscribe" flag to.
        pp = RuntimeEnvironment.getApplication().getSharedPreferences("PP", 0);
    }

    @Test
    public void statusCheckAtStartClearsAStaleFlagForAUserWithoutPlan() throws Exception {
        AppHost.login(false);
        // The flag is set to true before start-up so the test can see the start-up check overwrite
        // it.
        pp.edit().putBoolean("subscribe", true).commit();
        Robolectric.buildActivity(MainActivity.class).setup();
        // The default of true means a missing key does not pass; only an explicit false stored by
        // the app does.
        assertTrue(AppHost.waitFor(() -> !pp.getBoolean("subscribe", true)));
    }

    @Test
    public void currentPlanShowsItsDatesInTwentyFourHourTime() throws Exception {
        UserInfo info = AppHost.login(true);
        Activity main = startMainAndTapSubscription();
        Fragment f = ((MainActivity) main).getSupportFragmentManager().findFragmentById(R.id.container);
        assertTrue(f instanceof SubscriptionCancelFragment);
        TextView start = f.getView().findViewById(R.id.next_due_date_txt2), end = f.getView().findViewById(R.id.next_due_date_txt);
        assertTrue(AppHost.waitFor(() -> end.getText().length() > 0));
        SimpleDateFormat fmt = new SimpleDateFormat("dd/MM/yyyy HH:mm");
        // The expected text uses the same "dd/MM/yyyy HH:mm" pattern in the default zone, built
        // from the millisecond strings in the returned UserInfo, so HH checks 24-hour output.
        assertEquals("Start Date : " + fmt.format(new Date(Long.parseLong(info.getSubscriptionStartDate()))), start.getText().toString());
        assertEquals("End Date : " + fmt.format(new Date(Long.parseLong(info.getSubscriptionEndDate()))), end.getText().toString());
        TimeZone zone = TimeZone.getDefault();
        try {
            // Pinning UTC makes the expected string independent of the machine's zone; the finally
            // restores the old zone so later tests are unaffected.
            TimeZone.setDefault(TimeZone.getTimeZone("UTC"));
            assertEquals("05/03/2024 13:05", FileUtils.formatDate(1709643900000L));
        } finally {
            TimeZone.setDefault(zone);
        }
    }

    @Test
    public void buyingAPlanShowsThePaymentPageAndItsResult() throws Exception {
        String uid = AppHost.login(false).getUid();
        Activity sub = AppHost.next(startMainAndTapSubscription());
        assertTrue(sub instanceof SubscriptionActivity);

        // No markPaid has run yet, so the payment this capture reports on is still pending and the
        // failure view must appear.
        WebView web = buySecondPlan(sub);
        capture(web, sub);
        View failure = sub.findViewById(R.id.failure_ll), success = sub.findViewById(R.id.success_ll);
        assertTrue(AppHost.waitFor(() -> failure.getVisibility() == View.VISIBLE));
        assertEquals(View.GONE, success.getVisibility());

        sub.findViewById(R.id.btn_goto_plan_page).performClick();
        web = buySecondPlan(sub);
        // Must come after the second buy, because markPaid pays the account's current pending
        // payment, which the second buy created.
        AppHost.backend().markPaid(uid);
        capture(web, sub);
        View paid = sub.findViewById(R.id.success_ll);
        assertTrue(AppHost.waitFor(() -> paid.getVisibility() == View.VISIBLE));
        assertEquals("Yearly Plan", text(sub, R.id.Plan_names_txt));
        assertEquals("Amount :- ₹ 1999", text(sub, R.id.Plan_amounts_txt));
        assertTrue(text(sub, R.id.subscription_msg).startsWith("Your subscription is active till "));
        assertTrue(pp.getBoolean("subscribe", false));
        sub.findViewById(R.id.btn_goto_gift_products).performClick();
        // The gift products button is expected to finish the subscription activity.
        assertTrue(sub.isFinishing());
    }

    /** Starts the app, lets its subscription check answer, and taps the toolbar's Subscription. */
    private Activity startMainAndTapSubscription() throws Exception {
        Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Waits for the start-up check to store its answer before the tap, so the menu action runs
        // with the subscription status known.
        assertTrue(AppHost.waitFor(() -> pp.contains("subscribe")));
        ((Toolbar) main.findViewById(R.id.toolbar)).getMenu().performIdentifierAction(R.id.subscription, 0);
        // Runs the queued main-thread work, such as the fragment change or activity start
        // triggered by the menu action, before returning.
        shadowOf(Looper.getMainLooper()).idle();
        return main;
    }

    /** Buys the yearly plan from the plan list's second row. */
    private WebView buySecondPlan(Activity sub) throws Exception {
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView rv = sub.findViewById(R.id.plan_rv);
        assertTrue(AppHost.waitFor(() -> rv.getAdapter() != null));
        // A manual measure and layout at a fixed 480 by 800 turns the adapter's rows into child
        // views, so index 1, the second row, can be read.
        rv.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 480, 800);
        View row = rv.getChildAt(1);
        assertEquals(2, rv.getChildCount());
        assertEquals("Yearly Plan - Full access to all gifts and videos for one year", text(row, R.id.plan_name_txt));
        assertEquals("Amount :- ₹ 1999", text(row, R.id.plan_amomunt_txt));
        row.findViewById(R.id.buy_btn).performClick();
        // The buy click replaces the container fragment asynchronously, so the test polls until
        // the web fragment is in place.
        assertTrue(AppHost.waitFor(() -> container(sub) instanceof SubscriptionwebFragment));
        return container(sub).getView().findViewById(R.id.webview);
    }

    /** Follows the payment page's Finish link as the WebView would, and checks the page was the chosen plan's. */
    private void capture(WebView web, Activity sub) throws Exception {
        // Robolectric's WebView renders nothing, so the test reads the URL the app asked it to
        // load and fetches that page over HTTP itself.
        String url = shadowOf(web).getLastLoadedUrl();
        assertTrue(url.startsWith(AppHost.backend().url() + "pay/"));
        String page = new String(new URL(url).openStream().readAllBytes(), StandardCharsets.UTF_8);
        assertTrue(page.contains("<h1>Yearly Plan</h1>"));
        // Pulls the href of the element whose id is finish out of the page's HTML.
        Matcher finish = Pattern.compile("id=\"finish\" href=\"([^\"]+)\"").matcher(page);
        assertTrue(finish.find());
        // Calling the app's own WebViewClient with the finish URL imitates the WebView starting to
        // navigate there, which is where the app reacts.
        shadowOf(web).getWebViewClient().onPageStarted(web, finish.group(1), null);
        shadowOf(Looper.getMainLooper()).idle();
        // After the client's reaction and a looper idle, the container must hold the result
        // fragment.
        assertTrue(container(sub) instanceof SubscriptionSuccessFailureActivity);
    }

    private static Fragment container(Activity a) {
        return ((FragmentActivity) a).getSupportFragmentManager().findFragmentById(R.id.container);
    }

    private static String text(Object in, int id) {
        // Lets one helper read a TextView either from a whole activity or from within a single row
        // view.
        View v = in instanceof Activity ? ((Activity) in).findViewById(id) : ((View) in).findViewById(id);
        return ((TextView) v).getText().toString();
    }
}
