/*
 * Loads the signed-in user's subscription from the server once the host activity exists, shows its
 * start and end dates, and records in the "PP" shared preferences whether it is active now.
 * onCreateView binds the layout's text views. onActivityCreated then calls initServices to build
 * the api service and read the user id from the session, and calls checkSubscription.
 * checkSubscription posts that id and handles the answer asynchronously.
 * SubscriptionSuccessFailureActivity writes the same "subscribe" key from its own copy of this
 * check.
 */
package tech.torvotec.pradeeppawar;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.google.gson.JsonObject;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.util.HashMap;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import tech.torvotec.pradeeppawar.api.ApiFactory;
import tech.torvotec.pradeeppawar.api.ApiService;
import tech.torvotec.pradeeppawar.model.ApiResponse;
import tech.torvotec.pradeeppawar.session.SessionManager;

public class SubscriptionCancelFragment extends Fragment {

    /**
     * Assigned by ButterKnife.bind in onCreateView; mSubStatusView and mPlanAmountView are bound
     * but never written by this class.
     */
    @BindView(R.id.subscription_status)
    TextView mSubStatusView;
    @BindView(R.id.Plan_amounts_txt)
    TextView mPlanAmountView;
    @BindView(R.id.next_due_date_txt2)
    TextView mPlanStartDate;
    @BindView(R.id.next_due_date_txt)
    TextView mPlanEndDate;
    /**
     * Sent to the server as "uid"; assigned in initServices and again in onActivityCreated from
     * the same session map.
     */
    private String userId;
    /**
     * Replaced by a new dialog on every checkSubscription call; the callbacks dismiss whichever
     * dialog the field holds when they run.
     */
    private ProgressDialog progressDialog;
    private ApiService apiService;
    SessionManager sessionManager;

    /**
     * Shows a dialog that cannot be cancelled, builds the body {"uid": userId} and enqueues
     * getUserInformation. Retrofit on Android delivers the callbacks on the main thread, so they
     * can touch views directly. apiService must already be set by initServices.
     */
    private void checkSubscription() {
        progressDialog = new ProgressDialog(getActivity());
        progressDialog.setMessage("Please wait...");
        progressDialog.setCancelable(false);
        progressDialog.show();
        JsonObject params = new JsonObject();
        params.addProperty("uid", userId);
        apiService.getUserInformation(params).enqueue(new Callback<ApiResponse>() {
            @Override
            public void onResponse(Call<ApiResponse> call, Response<ApiResponse> response) {
                // Dismissed before any parsing, so the dialog closes even when reading the body
                // throws below.
                progressDialog.dismiss();
                // Any exception here, such as a null body, null data or a date that is not a
                // number, is only printed. The dates and the stored flag then stay as they were.
                try {
                    // A non-successful HTTP code falls through silently: no toast and no
                    // preference change.
                    if (response.isSuccessful()) {
                        // Only the exact strings "true" and "True" count as success; "TRUE" or
                        // null-free other values reach the toast branch.
                        if (response.body().getStatus().equals("true") || response.body().getStatus().equals("True")) {

                            Log.d("TAG", "onResponse: " + userId);
                            Log.d("TAG", "onResponse: " + response.body().getData().getSubscriptionStartDate());
                            Log.d("TAG", "onResponse: " + response.body().getData().getSubscriptionEndDate());
                            Log.d("TAG", "onResponse: " + response.body().getData().getSubscriptionId());

                            // Every path below writes "subscribe" with apply(), which commits
                            // asynchronously; readers of "PP" see the latest value in memory at
                            // once.
                            SharedPreferences.Editor editor = getActivity().getSharedPreferences("PP", Context.MODE_PRIVATE).edit();
                            // A missing subscription id is treated as inactive without reading the
                            // dates.
                            if (response.body().getData().getSubscriptionId() != null) {
                                // The dates are parsed as longs and compared with
                                // System.currentTimeMillis(), so the code treats them as epoch
                                // milliseconds.
                                long startDate = Long.parseLong(response.body().getData().getSubscriptionStartDate());
                                long endDate = Long.parseLong(response.body().getData().getSubscriptionEndDate());

                                mPlanStartDate.setText("Start Date : " + FileUtils.formatDate(startDate));
                                mPlanEndDate.setText("End Date : " + FileUtils.formatDate(endDate));

                                // The subscription counts as active only between its start and end time
                                if (System.currentTimeMillis() > startDate && System.currentTimeMillis() < endDate) {
                                    // Both bounds are strict. With start 1000 and end 5000, a
                                    // current time of 3000 stores true, while 1000 or 5000 store
                                    // false.
                                    editor.putBoolean("subscribe", true);
                                    editor.apply();
                                    Log.d("TAG", "onResponse: active " + userId);
                                } else {
                                    editor.putBoolean("subscribe", false);
                                    editor.apply();
                                    Log.d("TAG", "onResponse: inactive " + userId);
                                }

                            } else {
                                Log.d("TAG", "onResponse: inactive " + userId);
                                editor.putBoolean("subscribe", false);
                                editor.apply();
                            }


                        } else {
                            Toast.makeText(getActivity(), "Please try letter", Toast.LENGTH_LONG).show();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<ApiResponse> call, Throwable t) {
                progressDialog.dismiss();
                // The fragment may have detached while the call was in flight, and a toast without
                // a context would fail.
                if (getActivity() != null) {
                    Toast.makeText(getActivity(), t.getMessage(), Toast.LENGTH_LONG).show();
                }
            }
        });
    }

    /**
     * Must run before checkSubscription, which uses apiService and userId.
     */
    private void initServices() {
        apiService = ApiFactory.createApiService();
        sessionManager = new SessionManager(getActivity());
        HashMap<String, String> hashMap = sessionManager.getUserData();
        userId = hashMap.get("user_id");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_cancel_subscription, container, false);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initServices();
        Bundle bundle = getArguments();
        if (bundle != null) {
            bundle.getString("sub_id");
        }
        // The request goes out only when the session returns a map.
        HashMap<String, String> hashMap = sessionManager.getUserData();
        if (hashMap != null) {
            userId = hashMap.get("user_id");
            checkSubscription();
        }
    }
}
