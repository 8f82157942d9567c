package tech.torvotec.pradeeppawar;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;

public class SubscriptionSuccessFailureActivity_ViewBinding implements Unbinder {
    /**
     * Fills the seven bound views by the ids their annotations name. Plan_amounts_txt is also used
     * by SubscriptionCancelFragment, and each lookup searches only the view passed in here.
     */
    public SubscriptionSuccessFailureActivity_ViewBinding(SubscriptionSuccessFailureActivity subscriptionSuccessFailureActivity, View view) {
        subscriptionSuccessFailureActivity.mAmountView = butterknife.b.a_2.b(view, R.id.Plan_amounts_txt, "field 'mAmountView'", TextView.class);
        subscriptionSuccessFailureActivity.mPlanNameView = butterknife.b.a_2.b(view, R.id.Plan_names_txt, "field 'mPlanNameView'", TextView.class);
        subscriptionSuccessFailureActivity.mSubscriptionMesgView = butterknife.b.a_2.b(view, R.id.subscription_msg, "field 'mSubscriptionMesgView'", TextView.class);
        subscriptionSuccessFailureActivity.mSuccessView = butterknife.b.a_2.b(view, R.id.success_ll, "field 'mSuccessView'", LinearLayout.class);
        subscriptionSuccessFailureActivity.mFailureView = butterknife.b.a_2.b(view, R.id.failure_ll, "field 'mFailureView'", LinearLayout.class);
        subscriptionSuccessFailureActivity.mGoToGiftPageView = butterknife.b.a_2.b(view, R.id.btn_goto_gift_products, "field 'mGoToGiftPageView'", Button.class);
        subscriptionSuccessFailureActivity.mGoToPlanPageView = butterknife.b.a_2.b(view, R.id.btn_goto_plan_page, "field 'mGoToPlanPageView'", Button.class);
    }
}
