/*
 * Result screen shown after payment, hosted in SubscriptionActivity. It asks the server for the
 * user's information and decides whether the subscription is active now. It then shows either the
 * success panel, with plan name, amount and end date, or the failure panel. The two buttons either
 * return to the plan list inside SubscriptionActivity or finish the host activity.
 */
package tech.torvotec.pradeeppawar;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.google.gson.JsonObject;

import butterknife.ButterKnife;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import tech.torvotec.pradeeppawar.api.ApiFactory;
import tech.torvotec.pradeeppawar.model.ApiResponse;
import tech.torvotec.pradeeppawar.model.UserInfo;
import tech.torvotec.pradeeppawar.session.SessionManager;

import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import butterknife.BindView;

public class SubscriptionSuccessFailureActivity extends Fragment {
    /**
     * Bound in onCreateView; which panel is visible is decided only by the callbacks started in
     * onActivityCreated.
     */
    @BindView(R.id.Plan_amounts_txt)
    TextView mAmountView;
    @BindView(R.id.Plan_names_txt)
    TextView mPlanNameView;
    @BindView(R.id.subscription_msg)
    TextView mSubscriptionMesgView;
    @BindView(R.id.success_ll)
    LinearLayout mSuccessView;
    @BindView(R.id.failure_ll)
    LinearLayout mFailureView;
    @BindView(R.id.btn_goto_gift_products)
    Button mGoToGiftPageView;
    @BindView(R.id.btn_goto_plan_page)
    Button mGoToPlanPageView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_subscription_success_failure, container, false);
        ButterKnife.bind(this, view);
        // The cast requires the host to be a SubscriptionActivity.
        mGoToPlanPageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((SubscriptionActivity) getActivity()).showFragment(new SubscriptionPlanListFragment());
            }
        });
        mGoToGiftPageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().finish();
            }
        });
        return view;
    }

    /**
     * Success shows only while the subscription is active (strictly between its start and end);
     * the "subscribe" flag in "PP" is stored from the same answer.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        JsonObject params = new JsonObject();
        // The body is {"uid": id} with the id read from the session's "user_id" entry.
        params.addProperty("uid", new SessionManager(getActivity()).getUserData().get("user_id"));
        ApiFactory.createApiService().getUserInformation(params).enqueue(new Callback<ApiResponse>() {
            @Override
            public void onResponse(Call<ApiResponse> call, Response<ApiResponse> response) {
                // Starts false, so a null body, a null data object, a missing id or an unparseable
                // date all end as inactive.
                boolean active = false;
                try {
                    UserInfo info = response.body().getData();
                    if (info.getSubscriptionId() != null) {
                        long now = System.currentTimeMillis();
                        // Example: with start 1000 and end 5000, a current time of 4999 is active,
                        // but 5000 is not.
                        active = now > Long.parseLong(info.getSubscriptionStartDate()) && now < Long.parseLong(info.getSubscriptionEndDate());
                    }
                    // The texts are filled only on success; the failure panel keeps the layout's
                    // own texts.
                    if (active) {
                        mPlanNameView.setText(info.getPlanName());
                        mAmountView.setText("Amount :- ₹ " + info.getPlanAmount());
                        mSubscriptionMesgView.setText("Your subscription is active till " + FileUtils.formatDate(Long.parseLong(info.getSubscriptionEndDate())));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Runs after the try block, so even a parse exception still stores false and shows
                // the failure panel.
                getActivity().getSharedPreferences("PP", Context.MODE_PRIVATE).edit().putBoolean("subscribe", active).apply();
                mSuccessView.setVisibility(active ? View.VISIBLE : View.GONE);
                mFailureView.setVisibility(active ? View.GONE : View.VISIBLE);
            }

            @Override
            public void onFailure(Call<ApiResponse> call, Throwable t) {
                // Shows the failure panel but does not hide the success panel or change the stored
                // flag.
                mFailureView.setVisibility(View.VISIBLE);
                Toast.makeText(getActivity(), t.getMessage(), Toast.LENGTH_LONG).show();
            }
        });
    }
}
