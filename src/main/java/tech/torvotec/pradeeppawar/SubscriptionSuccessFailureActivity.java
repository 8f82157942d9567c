package tech.torvotec.pradeeppawar;

import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import butterknife.BindView;

/**
 * Despite its name, this is a Fragment, not an Activity. It holds separate success and failure
 * layouts, plus buttons leading to the gift and plan pages.
 */
public class SubscriptionSuccessFailureActivity extends Fragment {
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
}
