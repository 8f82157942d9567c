/*
 * Lists the gifts stored under the "subscribe" tag and opens, downloads or plays one when it is
 * tapped, depending on sign-in and subscription state. onActivityCreated first shows the cached
 * rows from DatabaseManager. When a network is up, it then fetches the list through ApiService,
 * rewrites the stored gifts and rebuilds the adapter from the database. A local broadcast
 * receiver, registered in onCreateView and unregistered in onDestroyView, reloads the cached rows
 * whenever a "download_complete" broadcast arrives.
 */
package tech.torvotec.pradeeppawar;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.StrictMode;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.RecyclerView;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Objects;

import cn.pedant.SweetAlert.SweetAlertDialog;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import tech.torvotec.pradeeppawar.adapter.GiftsAdapter;
import tech.torvotec.pradeeppawar.api.ApiFactory;
import tech.torvotec.pradeeppawar.api.ApiService;
import tech.torvotec.pradeeppawar.database.DatabaseManager;
import tech.torvotec.pradeeppawar.model.GiftItem;
import tech.torvotec.pradeeppawar.services.Download;
import tech.torvotec.pradeeppawar.session.SessionManager;

public class SubscriptionsFragment extends Fragment implements EventClickListener  {

    RecyclerView recyclerView;
    /**
     * Keyed map read back from the database, and its size decides whether loadGifts shows a
     * progress dialog.
     */
    private LinkedHashMap<String, LinkedHashMap<String, String>> subscriptions;
    private ApiService apiService;

    /**
     * Created only when the cache is empty, so both network callbacks check it for null before
     * dismissing it.
     */
    private ProgressDialog progressDialog;
    private List<GiftItem> gifts;
    GiftsAdapter adapter;

    SessionManager session;

    String logTag = "SubscriptionGiftsFragment";

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        LocalBroadcastManager.getInstance(Objects.requireNonNull(getActivity())).unregisterReceiver(downloadReceiver);
    }

    public SubscriptionsFragment() {
    }

    /**
     * True only when an active network exists and is connected or connecting; with no active
     * network it returns false.
     */
    private boolean isNetworkAvailable(Context ctx) {

        ConnectivityManager connectivityManager = (ConnectivityManager) ctx.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isConnectedOrConnecting();
    }

    private void loadGifts() {
        // With cached rows already on screen the fetch runs silently, and the dialog appears only
        // when the cache is empty.
        if (subscriptions.size() <= 0) {
            progressDialog = new ProgressDialog(getActivity());
            progressDialog.setTitle("Getting Gifts");
            progressDialog.setMessage("Please Wait");
            progressDialog.show();
        }
        // enqueue runs the request off the main thread, and Retrofit delivers both callbacks back
        // on the main thread, so views can be touched there.
        apiService.getSubscribedValuableGifts().enqueue(new Callback<List<GiftItem>>() {
            @Override
            public void onResponse(Call<List<GiftItem>> call, Response<List<GiftItem>> response) {
                DatabaseManager db = new DatabaseManager(getActivity());
                // The clear runs before the success check, so it happens on every HTTP response,
                // including one with an error status.
                db.clearGifts("Subscribe");
                if (progressDialog != null) {
                    progressDialog.dismiss();
                }
                if (response.isSuccessful()) {
                    gifts = response.body();
                    for (int i = 0; i < gifts.size(); i++) {
                        // Each gift is stored with the "subscribe" tag, which is the tag getGifts
                        // reads back.
                        db.insertGift(gifts.get(i).getFid(), gifts.get(i).getTitle(), gifts.get(i).getViewsConditionalField(), gifts.get(i).getName(), gifts.get(i).getSize(), gifts.get(i).getMimetype(), gifts.get(i).getExtension(), gifts.get(i).getCreated(), gifts.get(i).getFieldGiftIcon(), "subscribe");
                    }
                    // The adapter is rebuilt from the database rather than from the response list,
                    // so it shows the same keyed maps that showCachedGifts reads.
                    subscriptions = db.getGifts("subscribe");
                    adapter = new GiftsAdapter(subscriptions, SubscriptionsFragment.this, getActivity(), "subscribe");

                    // recyclerView was set by showCachedGifts, which onActivityCreated runs before
                    // loadGifts.
                    recyclerView.setAdapter(adapter);
                }
            }

            @Override
            public void onFailure(Call<List<GiftItem>> call, Throwable t) {
                if (progressDialog != null) {
                    progressDialog.dismiss();
                }
                // The fragment may be detached by the time the call fails, and then there is no
                // activity to show a toast on.
                if (getActivity() != null) {
                    Toast.makeText(getActivity(), t.getMessage(), Toast.LENGTH_LONG).show();
                }
            }
        });
    }

    private void showCachedGifts() {
        // Needs the fragment's view, so it can only run after onCreateView. Each call builds a new
        // adapter over a fresh database read.
        recyclerView = getView().findViewById(R.id.list);
        DatabaseManager db = new DatabaseManager(getActivity());

        subscriptions = db.getGifts("subscribe");
        adapter = new GiftsAdapter(subscriptions, this, getActivity(), "subscribe");
        recyclerView.setAdapter(adapter);
    }

    /**
     * Registers the download receiver each time the view is created, and onDestroyView removes it,
     * so there is one registration per view.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        LocalBroadcastManager.getInstance(Objects.requireNonNull(getActivity())).registerReceiver(downloadReceiver, new IntentFilter("download_complete"));
        return inflater.inflate(R.layout.fragment_subcribed_gifts, container, false);
    }
    /**
     * Runs for each "download_complete" local broadcast and reloads the rows from the database.
     */
    BroadcastReceiver downloadReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            Toast.makeText(context, "Download Completed", Toast.LENGTH_SHORT).show();
            showCachedGifts();
        }
    };

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // These must be set before the first tap or fetch, since onItemClick reads session and
        // loadGifts reads apiService.
        apiService = ApiFactory.createApiService();
        session = new SessionManager(getActivity());
        // Cached rows appear at once, before any network call is made.
        showCachedGifts();
        // Default VM policy, so file:// URIs can be handed to viewer apps
        StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
        StrictMode.setVmPolicy(builder.build());

        if (isNetworkAvailable(getActivity())) {
            loadGifts();
        } else {
            Toast.makeText(getActivity(), "Not Connected To Internet!", Toast.LENGTH_SHORT).show();
        }
    }

    public boolean hasStoragePermission() {
        // Below API 23 the permission is granted at install time, so only newer versions check it
        // at runtime.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (getActivity().checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    == PackageManager.PERMISSION_GRANTED) {
                return true;
            } else {
                // Uses request code 1. The answer arrives asynchronously, so this returns false
                // and the gift must be tapped again after the permission is granted.
                ActivityCompat.requestPermissions(getActivity(), new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
                return false;
            }
        } else {
            return true;
        }
    }

    @Override
    public void onItemClick(HashMap<String, String> gift) {
        boolean isSignedIn = session.isLoggedIn();
        SharedPreferences preferences = getActivity().getSharedPreferences("PP", Context.MODE_PRIVATE);
        // Subscription state comes from the "subscribe" flag in the "PP" preferences, and is false
        // when the flag is absent.
        boolean isSubscribed = preferences.getBoolean("subscribe", false);
        if (isSignedIn) {
            if (isSubscribed) {
                Intent giftIntent;
                // An empty mime_type marks a video gift: its download_link is passed on as
                // video_url and no file is stored.
                if (gift.get("mime_type").equals("")) {
                    giftIntent = new Intent(getActivity(), VideoSubscribeActivity.class);
                    giftIntent.putExtra("video_url", gift.get("download_link"));
                } else {
                    String dirPath = FileUtils.getStorageDirectory(getActivity());

                    if (!hasStoragePermission()) {
                        Toast.makeText(getActivity(), "Need Storage Permission For app to download or access Files!!1", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    Log.d(logTag, "onListClicked: " + gift);
                    String fileUrl = gift.get("download_link");
                    // The file name is the text after the last '/', so ".../files/guide.pdf" gives
                    // "guide.pdf". With no '/', lastIndexOf gives -1, the start becomes 0, and the
                    // whole URL is used.
                    String filename = fileUrl.substring(fileUrl.lastIndexOf('/') + 1);
                    File file = new File(dirPath + "/" + filename);

                    // Whether the local file exists decides between downloading and opening, so a
                    // file already present is not fetched again.
                    if (!file.exists()) {
                        Toast.makeText(getActivity(), "Download Started", Toast.LENGTH_SHORT).show();

                        // Locale.ENGLISH keeps the stored timestamp in ASCII digits whatever the
                        // device language is.
                        String date = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.ENGLISH).format(new Date());
                        DatabaseManager db = new DatabaseManager(getActivity());
                        // The link and time are stored before the Download service is started,
                        // using an intent that carries no extras.
                        db.insertDownloadLink(fileUrl, date);
                        giftIntent = new Intent(getActivity(), Download.class);
                        getActivity().startService(giftIntent);
                        adapter.notifyDataSetChanged();

                        // Returns before startActivity, because giftIntent here targets a service
                        // that has already been started.
                        return;
                    } else {
                        giftIntent = new Intent(Intent.ACTION_VIEW);

                        // The gift's "extension" value is passed as the MIME type.
                        giftIntent.setDataAndType(Uri.fromFile(file), gift.get("extension"));
                        giftIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    }
                }
                // Reached both for the video screen and for the file viewer intent.
                startActivity(giftIntent);
            } else {
                // Signed-in users without the subscription flag get a prompt that leads to
                // SubscriptionActivity.
                SweetAlertDialog dialog = new SweetAlertDialog(getActivity(), SweetAlertDialog.WARNING_TYPE);
                dialog.setTitleText("Subscription");
                dialog.setContentText("Be among the first to experience Power App premium content for your annual membership.");
                dialog.setConfirmText("Subscribe Now");
                dialog.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog sweetAlertDialog) {
                        sweetAlertDialog.dismiss();
                        Intent intent = new Intent(getActivity(), SubscriptionActivity.class);
                        startActivity(intent);
                    }
                });
                dialog.show();
            }
        } else {
            // Users who are not signed in are sent to SignUpActivity before any subscription check
            // is made.
            SweetAlertDialog dialog = new SweetAlertDialog(getActivity(), SweetAlertDialog.WARNING_TYPE);
            dialog.setTitleText("Not Signed In");
            dialog.setContentText("To use the Power App's subscription plan and other features, we suggest you to sign up.");
            dialog.setConfirmText("SIGN UP");
            dialog.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                @Override
                public void onClick(SweetAlertDialog sweetAlertDialog) {
                    sweetAlertDialog.dismiss();
                    Intent intent = new Intent(getActivity(), SignUpActivity.class);
                    startActivity(intent);
                }
            });
            dialog.show();
        }
    }


}
