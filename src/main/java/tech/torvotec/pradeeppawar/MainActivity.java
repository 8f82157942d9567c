/*
 * Hosts the app's screens as fragments in one container under a toolbar. Menu taps, notification
 * intents and back presses all go through showFragment, which reuses back-stack entries keyed by
 * fragment class name. On creation it reads the session's user id into a static field, starts the
 * Download service and adds the main menu fragment on a fresh start. For a logged-in user it also
 * asks the server for subscription data and caches an active flag under 'subscribe' in the 'PP'
 * preferences, which the subscription menu item reads later. An unread badge in the toolbar is
 * refreshed from the local database when the menu is built and whenever a local 'notification'
 * broadcast arrives.
 */
package tech.torvotec.pradeeppawar;

import android.app.NotificationManager;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.google.gson.JsonObject;

import java.util.HashMap;

import cn.pedant.SweetAlert.SweetAlertDialog;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import tech.torvotec.pradeeppawar.api.ApiFactory;
import tech.torvotec.pradeeppawar.api.ApiService;
import tech.torvotec.pradeeppawar.database.DatabaseManager;
import tech.torvotec.pradeeppawar.model.ApiResponse;
import tech.torvotec.pradeeppawar.services.Download;
import tech.torvotec.pradeeppawar.session.NetworkUtil;
import tech.torvotec.pradeeppawar.session.SessionManager;

public class MainActivity extends AppCompatActivity
{
    /**
     * These handles are set in onCreateOptionsMenu and stay null until the menu is inflated, which
     * is why watchBackStack checks them before use.
     */
    private MenuItem notifyItem, clearItem,userProfileItem,logOutItem,subscriptionItem;
    /**
     * This is the badge text view inside the notify item's action view. It is null before the menu
     * exists, so updateNotificationCount only runs its query then.
     */
    TextView counterView;
    SessionManager sessionManager;
    private ProgressDialog progressDialog;
    private NetworkUtil connectionChecker;
    private ApiService apiService;
    /**
     * Filled from session data in onCreate and sent as 'uid' by checkSubscription and logOut.
     * Being static, it keeps its last value when session data is null.
     */
    public static String userId;

    /**
     * The first back press at the root sets this flag and a delayed task clears it 2000 ms later.
     * A second press inside that window exits.
     */
    boolean backPressedOnce = false;
    /**
     * Registered for local 'notification' broadcasts in onCreate and unregistered in onDestroy.
     * Each broadcast re-reads the unread count.
     */
    private BroadcastReceiver notificationReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            updateNotificationCount();
        }
    };

    /**
     * Fetches the user's information and stores whether the subscription is active as the
     * 'subscribe' boolean in the 'PP' preferences. Active means the current time lies strictly
     * between start and end, both parsed as epoch milliseconds. For example, start 1000, end 5000
     * and now 3000 store true, while now 5000 stores false.
     */
    private void checkSubscription(){
        JsonObject params = new JsonObject();
        params.addProperty("uid",userId);
        Call<ApiResponse> call =apiService.getUserInformation(params);
        call.enqueue(new Callback<ApiResponse>() {
            @Override
            public void onResponse(Call<ApiResponse> call, Response<ApiResponse> response) {
                try {
                    // An unsuccessful HTTP response falls through without any message or change to
                    // the stored flag.
                    if(response.isSuccessful()){
                        // The status arrives as a string, so both 'true' and 'True' count as
                        // success. Any other status shows a toast and leaves the stored flag as it
                        // was.
                        if(response.body().getStatus().equals("true") || response.body().getStatus().equals("True")){
                            Log.d("TAG", "onResponse: "+userId);
                            Log.d("TAG", "onResponse: "+response.body().getData().getSubscriptionStartDate());
                            Log.d("TAG", "onResponse: "+response.body().getData().getSubscriptionEndDate());
                            Log.d("TAG", "onResponse: "+response.body().getData().getSubscriptionId());
                            SharedPreferences pref = getSharedPreferences("PP",MODE_PRIVATE);
                            SharedPreferences.Editor editor = pref.edit();
                            // No subscription id is treated as no subscription, so the flag is set
                            // false.
                            if(response.body().getData().getSubscriptionId()!=null){
                                // A missing or non-numeric date throws here, and the catch below
                                // only logs it, so the stored flag keeps its earlier value.
                                long startTime = Long.parseLong(response.body().getData().getSubscriptionStartDate());
                                long endTime = Long.parseLong(response.body().getData().getSubscriptionEndDate());
                                if ((System.currentTimeMillis() > startTime) && (System.currentTimeMillis() < endTime)) {
                                    editor.putBoolean("subscribe",true);
                                    editor.apply();
                                    Log.d("TAG", "onResponse: active "+userId);
                                }else{
                                    editor.putBoolean("subscribe",false);
                                    editor.apply();
                                    Log.d("TAG", "onResponse: inactive "+userId);
                                }
                            }else{
                                Log.d("TAG", "onResponse: inactive " + userId);
                                editor.putBoolean("subscribe",false);
                                editor.apply();
                            }
                        }else{
                            Toast.makeText(getApplicationContext(),"Please try letter",Toast.LENGTH_LONG).show();
                        }
                    }
                }catch (Exception e){
                    // This also catches a null body or null data, so the callback never throws
                    // back into Retrofit.
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<ApiResponse> call, Throwable t) {
                // A network failure shows the error text and leaves the stored flag untouched.
                Toast.makeText(getApplicationContext(),t.getMessage(),Toast.LENGTH_LONG).show();
            }
        });
    }

    /**
     * Shows the clear item only while EventsFragment is on screen and the notify item otherwise.
     * Both items are null until the menu is created, hence the null checks.
     */
    private void watchBackStack() {
        getSupportFragmentManager().addOnBackStackChangedListener(new FragmentManager.OnBackStackChangedListener() {
            @Override
            public void onBackStackChanged() {

                Fragment currentFrag = getSupportFragmentManager().findFragmentById(R.id.container);
                if (currentFrag.getClass().getName() == EventsFragment.class.getName()) {
                    if (clearItem != null) clearItem.setVisible(true);
                    if (notifyItem != null) notifyItem.setVisible(false);
                } else {
                    if (clearItem != null) clearItem.setVisible(false);
                    if (notifyItem != null) notifyItem.setVisible(true);
                }
            }
        });
    }


    /**
     * Puts a fragment of the given class on top of the container. If one of the same class is
     * already shown, nothing happens. If the back stack has an entry named after that class,
     * everything above it is popped and the passed instance is discarded. For example, Profile
     * then Events then Profile again pops Events and shows the first Profile.
     */
    public void showFragment(Fragment fragment) {

        FragmentManager fm = getSupportFragmentManager();
        Fragment currentFrag = fm.findFragmentById(R.id.container);
        if (currentFrag != null && currentFrag.getClass().equals(fragment.getClass())) {
            return;
        }
        // popBackStackImmediate with flag 0 pops down to, but not including, the named entry. It
        // returns false when no entry has that name, and only then is the new instance added.
        if (!fm.popBackStackImmediate(fragment.getClass().getName(), 0)) {
            FragmentTransaction trans = getSupportFragmentManager().beginTransaction();
            trans.replace(R.id.container, fragment);
            // The entry is named with the class name because that is the key the pop lookup above
            // searches for.
            trans.addToBackStack(fragment.getClass().getName());
            trans.commit();
        }
    }

    /**
     * Returns true when write access to external storage is already granted, or below API 23 where
     * it is granted at install. Otherwise it starts the request with code 1 and returns false;
     * onCreate ignores the return value.
     */
    public boolean checkStoragePermission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (checkSelfPermission(android.Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    == PackageManager.PERMISSION_GRANTED) {
                return true;
            } else {
                ActivityCompat.requestPermissions(this, new String[]{android.Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
                return false;
            }
        } else {
            return true;
        }
    }

    /**
     * Sends a logout request for userId behind a non-cancellable progress dialog. Only a 'true' or
     * 'True' status clears the local session; any other status shows the server's message.
     */
    public void logOut(){
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("Please wait...");
        progressDialog.setCancelable(false);
        progressDialog.show();
        JsonObject params = new JsonObject();
        params.addProperty("uid",userId);
        Call<ApiResponse> call = apiService.logoutUser(params);
        call.enqueue(new Callback<ApiResponse>() {
            @Override
            public void onResponse(Call<ApiResponse> call, Response<ApiResponse> response) {
                // The dialog is dismissed first in both callbacks, so it closes whatever the
                // outcome, including an unsuccessful HTTP response that shows nothing.
                progressDialog.dismiss();
                try {
                    if(response.isSuccessful()){
                        if(response.body().getStatus().equals("true") || response.body().getStatus().equals("True")){
                            sessionManager.logout();
                        }else {
                            Toast.makeText(getApplicationContext()
                                    ,response.body().getMessage(),Toast.LENGTH_LONG).show();
                        }
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<ApiResponse> call, Throwable t) {
                progressDialog.dismiss();
                Toast.makeText(getApplicationContext()
                        ,t.getMessage(),Toast.LENGTH_LONG).show();
            }
        });
    }
    @Override
    public void onBackPressed() {
        // A non-zero count means a fragment transaction can be popped, so the press goes straight
        // to the default handling.
        int count = getSupportFragmentManager().getBackStackEntryCount();
        if (count == 0) {
            if (backPressedOnce) {
                super.onBackPressed();
            } else {
                backPressedOnce = true;
                Toast.makeText(MainActivity.this, "Please click BACK again to exit", Toast.LENGTH_SHORT).show();
                // The no-argument Handler posts on the main thread's looper here. After 2000 ms it
                // closes the exit window.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        backPressedOnce = false;
                    }
                }, 2000);
            }
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        Toolbar toolbar = findViewById(R.id.toolbar);


        connectionChecker = new NetworkUtil();
        sessionManager = new SessionManager(this);
        // userId must be read before checkSubscription runs at the end of this method, since the
        // request sends it.
        apiService = ApiFactory.createApiService();
        HashMap<String,String>sessionData = sessionManager.getUserData();
        if(sessionData!=null){
            userId = sessionData.get("user_id");
        }

        
        setSupportActionBar(toolbar);

        LocalBroadcastManager.getInstance(this).registerReceiver(notificationReceiver, new IntentFilter("notification"));

        checkStoragePermission();
        watchBackStack();
        // This runs only on a fresh start. After recreation the fragment manager restores the
        // container itself, so adding MainMenuFragment again would place a second one.
        if (savedInstanceState == null) {
            try {
                FragmentTransaction trans = getSupportFragmentManager().beginTransaction();
                // Added without a back-stack entry, so a back-stack count of zero in onBackPressed
                // means this menu is the visible screen.
                trans.add(R.id.container, new MainMenuFragment());
                trans.commit();
                // A launch intent carrying the 'Notification' extra is routed the same way as one
                // delivered later, opening the events screen.
                onNewIntent(getIntent());
            }catch (Exception e){
                e.printStackTrace();
            }
        }
        Intent intent = new Intent(MainActivity.this, Download.class);
        // From API 26 a service started from the background must be started as a foreground
        // service.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            startForegroundService(intent);
        }else{
            startService(intent);
        }
        // Guests skip the server check, so any stored 'subscribe' flag stays as it was.
        if(sessionManager.isLoggedIn()){
            checkSubscription();
        }
    }

    /**
     * Inflates the menu, keeps item references for watchBackStack and the badge, and wires the
     * listeners. It returns true so the menu is shown.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_main, menu);
        notifyItem = menu.findItem(R.id.action_menu_notify);
        userProfileItem = menu.findItem(R.id.user_profile);
        logOutItem = menu.findItem(R.id.log_out);
        subscriptionItem = menu.findItem(R.id.subscription);
        clearItem = menu.findItem(R.id.action_clear);
        ImageView notifyIcon = notifyItem.getActionView().findViewById(R.id.imgcartadd);
        counterView = notifyItem.getActionView().findViewById(R.id.counter);

        // The notify item uses a custom action view, so its icon needs its own click listener to
        // open EventsFragment.
        notifyIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showFragment(new EventsFragment());
            }
        });

        // Guests get a sign-up prompt. Signed-in users get the profile screen only while a network
        // connection is reported.
        userProfileItem.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                if(!sessionManager.isLoggedIn()){
                    switch (item.getItemId()){
                        case R.id.user_profile:{
                            SweetAlertDialog dialog = new SweetAlertDialog(MainActivity.this,SweetAlertDialog.WARNING_TYPE);
                            dialog.setTitleText("Not Signed In");
                            dialog.setContentText("To use the Power App's subscription plan and other features, we suggest you to sign up.");
                            dialog.setCancelText("SKIP");
                            dialog.setConfirmText("SIGN UP");
                            dialog.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                @Override
                                public void onClick(SweetAlertDialog alertDialog) {
                                    alertDialog.dismiss();
                                    Intent intent = new Intent(getApplicationContext(),SignUpActivity.class);
                                    startActivity(intent);
                                    // Confirming sign-up starts SignUpActivity and finishes this
                                    // activity, so back does not return here.
                                    finish();
                                }
                            });
                            dialog.show();
                            break;
                        }
                    }
                }else {
                    if (connectionChecker.isConnected(getApplicationContext())) {
                        showFragment(new UserProfileFragment());
                    } else {
                        Toast.makeText(getApplicationContext(), "Not Connected To Internet!", Toast.LENGTH_SHORT).show();
                    }
                }
                // Returning false lets the selection continue to onOptionsItemSelected, which
                // passes this id on to the superclass.
                return false;
            }
        });
        // Signed-in subscribers see the cancel screen, other signed-in users get
        // SubscriptionActivity, and guests get the sign-up prompt. The subscriber test reads the
        // last flag checkSubscription stored.
        subscriptionItem.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                Boolean isLogin = sessionManager.isLoggedIn();
                Boolean isSubscribe = getApplicationContext().getSharedPreferences("PP",MODE_PRIVATE).getBoolean("subscribe",false);
                if (isLogin) {
                    if (isSubscribe) {
                        showFragment(new SubscriptionCancelFragment());
                    } else {
                        Intent i = new Intent(MainActivity.this, SubscriptionActivity.class);
                        startActivity(i);
                    }
                }else{
                    SweetAlertDialog dialog = new SweetAlertDialog(MainActivity.this,SweetAlertDialog.WARNING_TYPE);
                    dialog.setTitleText("Not Signed In");
                    dialog.setContentText("To use the Power App's subscription plan and other features, we suggest you to sign up.");
                    dialog.setCancelText("SKIP");
                    dialog.setConfirmText("SIGN UP");
                    dialog.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                        @Override
                        public void onClick(SweetAlertDialog alertDialog) {
                            alertDialog.dismiss();
                            Intent intent = new Intent(getApplicationContext(),SignUpActivity.class);
                            startActivity(intent);
                            finish();
                        }
                    });
                    dialog.show();
                }
                return false;
            }
        });
        // Guests see the sign-up prompt. Signed-in users must confirm, and logOut runs only if a
        // connection is reported at the moment they confirm.
        logOutItem.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                if(!sessionManager.isLoggedIn()){
                    SweetAlertDialog dialog = new SweetAlertDialog(MainActivity.this,SweetAlertDialog.WARNING_TYPE);
                    dialog.setTitleText("Not Signed In");
                    dialog.setContentText("To use the Power App's subscription plan and other features, we suggest you to sign up.");
                    dialog.setCancelText("SKIP");
                    dialog.setConfirmText("SIGN UP");
                    dialog.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                        @Override
                        public void onClick(SweetAlertDialog alertDialog) {
                            alertDialog.dismiss();
                            Intent intent = new Intent(getApplicationContext(),SignUpActivity.class);
                            startActivity(intent);
                            finish();
                        }
                    });
                    dialog.show();
                }else{
                    switch (item.getItemId()){
                        case R.id.log_out:{
                            SweetAlertDialog dialog = new SweetAlertDialog(MainActivity.this,SweetAlertDialog.WARNING_TYPE);
                            dialog.setTitleText("Logout");
                            dialog.setContentText("Are you sure..");
                            dialog.setCancelText("No");
                            dialog.setConfirmText("Yes");
                            dialog.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                @Override
                                public void onClick(SweetAlertDialog alertDialog) {
                                    if(connectionChecker.isConnected(getApplicationContext())){
                                        logOut();
                                    }else {
                                        Toast.makeText(getApplicationContext(),"Not Connected To Internet!",Toast.LENGTH_SHORT).show();
                                    }
                                    alertDialog.dismiss();
                                }
                            });
                            dialog.show();

                            break;
                        }
                    }
                }
                return false;
            }
        });

        // The badge view exists only from this point, so the count is filled in here; earlier
        // calls could not set it.
        updateNotificationCount();
        return true;
    }

    @Override
    protected void onDestroy() {
        // Pairs with the registration in onCreate so the receiver is not left registered after the
        // activity is gone.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(notificationReceiver);
        super.onDestroy();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Only intents with the 'Notification' extra, as set by the messaging service, lead
        // anywhere. They remove all of this app's shown notifications and then open the events
        // screen after 300 ms.
        Bundle notification = intent.getExtras();
        if (notification != null) {
            if (notification.containsKey("Notification")) {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        NotificationManager nManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
                       nManager.cancelAll();
                            EventsFragment f = new EventsFragment();

                            showFragment(f);
                    }
                }, 300);
            }
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // The same screen the notify icon's click listener opens, reached here when the item is
        // selected through the menu itself.
        if (id == R.id.action_menu_notify) {
            showFragment(new EventsFragment());
            return true;
        }

        // Clear empties the notification table in the database. watchBackStack makes this item
        // visible only while EventsFragment is in the container.
        if (id == R.id.action_clear) {
            DatabaseManager dbManager = new DatabaseManager(this);
            dbManager.clearNotifications();
            Toast.makeText(this, "All notifications cleared", Toast.LENGTH_SHORT).show();


            FragmentManager fragManager = getSupportFragmentManager();
            Fragment currntFrag = fragManager.findFragmentById(R.id.container);

            // Detach and re-attach the current fragment so it reloads its content
            FragmentTransaction trans = fragManager.beginTransaction();
            trans.detach(currntFrag);
            trans.attach(currntFrag);
            trans.commit();
            return true;
        }

        // Other ids, including those whose click listeners returned false, get the default
        // handling.
        return super.onOptionsItemSelected(item);
    }


    /**
     * Reads the unread count from the database and shows it as text, so 3 unread entries display
     * '3'. It is called from the broadcast receiver and from onCreateOptionsMenu.
     */
    public void updateNotificationCount() {
        DatabaseManager dbManager = new DatabaseManager(this);
        int count = dbManager.getUnreadNotificationCount();
        if (counterView != null) counterView.setText(count + "");
    }
}
