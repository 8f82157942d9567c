/*
 * Lists subscription plans fetched from the server and, when one is tapped, asks the server to
 * start a subscription for it and opens the returned address in SubscriptionwebFragment.
 * onActivityCreated reads the user id, shows a progress dialog and loads the plans into the
 * RecyclerView through a PlanAdapter that reports clicks back to this fragment. onPlanClick reuses
 * the same dialog, api service, user id and plan list, so it relies on onActivityCreated having
 * run and the list having loaded.
 */
package tech.torvotec.pradeeppawar;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.google.gson.JsonObject;

import java.util.List;

import butterknife.ButterKnife;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import tech.torvotec.pradeeppawar.api.ApiFactory;
import tech.torvotec.pradeeppawar.api.ApiService;
import tech.torvotec.pradeeppawar.model.ApiResponse;
import tech.torvotec.pradeeppawar.model.Plan;
import tech.torvotec.pradeeppawar.session.SessionManager;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import tech.torvotec.pradeeppawar.adapter.PlanAdapter;

public class SubscriptionPlanListFragment extends Fragment implements PlanAdapter.PlanClickListener {

    @BindView(R.id.plan_rv)
    RecyclerView recyclerView;
    /**
     * The same list the adapter shows, so an adapter position indexes it directly in onPlanClick.
     */
    private List<Plan> plans;
    /**
     * Created once in onActivityCreated and shown again for each plan click; unlike the other
     * screens it is left cancelable.
     */
    private ProgressDialog progressDialog;
    private ApiService apiService;
    private String userId;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_subscription_plan_list, container, false);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        apiService = ApiFactory.createApiService();
        userId = new SessionManager(getActivity()).getUserData().get("user_id");
        progressDialog = new ProgressDialog(getActivity());
        progressDialog.setMessage("Please wait...");
        progressDialog.show();
        JsonObject params = new JsonObject();
        params.addProperty("uid", userId);
        // The adapter is only set in the callback, so before the plans arrive the list is empty
        // and no plan click can occur.
        apiService.getPlansList(params).enqueue(new Callback<ApiResponse>() {
            @Override
            public void onResponse(Call<ApiResponse> call, Response<ApiResponse> response) {
                progressDialog.dismiss();
                // On an error code or a null plan list, nothing is shown; the dialog is already
                // gone and the list stays empty.
                if (response.isSuccessful() && response.body().getPlans() != null) {
                    plans = response.body().getPlans();
                    PlanAdapter adapter = new PlanAdapter(plans, getActivity());
                    adapter.setOnPlanClickListener(SubscriptionPlanListFragment.this);
                    recyclerView.setAdapter(adapter);
                }
            }

            @Override
            public void onFailure(Call<ApiResponse> call, Throwable t) {
                progressDialog.dismiss();
                if (getActivity() != null) {
                    Toast.makeText(getActivity(), t.getMessage(), Toast.LENGTH_LONG).show();
                }
            }
        });
    }

    /**
     * Asks the server for a payment of the plan and shows its payment page.
     */
    @Override
    public void onPlanClick(View v, int position) {
        // Shows the dialog created in onActivityCreated again rather than making a new one.
        progressDialog.show();
        JsonObject params = new JsonObject();
        params.addProperty("uid", userId);
        // Example: tapping the third row (position 2) sends the plan id of plans.get(2).
        params.addProperty("plan_id", plans.get(position).getPlanId());
        apiService.updateUserSubscription(params).enqueue(new Callback<ApiResponse>() {
            @Override
            public void onResponse(Call<ApiResponse> call, Response<ApiResponse> response) {
                progressDialog.dismiss();
                // A null body, a null status or a host that is not a SubscriptionActivity throws
                // inside this block; the exception is only printed.
                try {
                    if (response.isSuccessful()) {
                        if (response.body().getStatus().equals("true") || response.body().getStatus().equals("True")) {
                            // On "true" or "True", the payment address travels as the "url"
                            // argument, which SubscriptionwebFragment loads. The host must be a
                            // SubscriptionActivity for the cast that follows.
                            Bundle args = new Bundle();
                            args.putString("url", response.body().getData().getShortUrl());
                            SubscriptionwebFragment fragment = new SubscriptionwebFragment();
                            fragment.setArguments(args);
                            ((SubscriptionActivity) getActivity()).showFragment(fragment);
                        } else {
                            // Any other status shows the server's message and leaves the plan list
                            // on screen.
                            Toast.makeText(getActivity(), response.body().getMessage(), Toast.LENGTH_LONG).show();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<ApiResponse> call, Throwable t) {
                progressDialog.dismiss();
                if (getActivity() != null) {
                    Toast.makeText(getActivity(), t.getMessage(), Toast.LENGTH_LONG).show();
                }
            }
        });
    }
}
