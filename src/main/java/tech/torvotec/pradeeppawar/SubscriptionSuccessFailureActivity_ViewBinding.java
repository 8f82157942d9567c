/*
 * Connects the seven views of SubscriptionSuccessFailureActivity to the inflated layout by id:
 * three text views, two layouts and two buttons. On unbind it clears each of them and then the
 * target.
 */
package tech.torvotec.pradeeppawar;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class SubscriptionSuccessFailureActivity_ViewBinding implements Unbinder {
    private SubscriptionSuccessFailureActivity target;

    public SubscriptionSuccessFailureActivity_ViewBinding(SubscriptionSuccessFailureActivity subscriptionSuccessFailureActivity, View view) {
        this.target = subscriptionSuccessFailureActivity;
        // Each lookup throws, quoting the field name, when its id is absent or the view has
        // another type. Plan_amounts_txt is also bound by SubscriptionCancelFragment's binding,
        // but each binding searches only its own inflated layout.
        subscriptionSuccessFailureActivity.mAmountView = Utils.findRequiredViewAsType(view, R.id.Plan_amounts_txt, "field 'mAmountView'", TextView.class);
        subscriptionSuccessFailureActivity.mPlanNameView = Utils.findRequiredViewAsType(view, R.id.Plan_names_txt, "field 'mPlanNameView'", TextView.class);
        subscriptionSuccessFailureActivity.mSubscriptionMesgView = Utils.findRequiredViewAsType(view, R.id.subscription_msg, "field 'mSubscriptionMesgView'", TextView.class);
        subscriptionSuccessFailureActivity.mSuccessView = Utils.findRequiredViewAsType(view, R.id.success_ll, "field 'mSuccessView'", LinearLayout.class);
        subscriptionSuccessFailureActivity.mFailureView = Utils.findRequiredViewAsType(view, R.id.failure_ll, "field 'mFailureView'", LinearLayout.class);
        subscriptionSuccessFailureActivity.mGoToGiftPageView = Utils.findRequiredViewAsType(view, R.id.btn_goto_gift_products, "field 'mGoToGiftPageView'", Button.class);
        subscriptionSuccessFailureActivity.mGoToPlanPageView = Utils.findRequiredViewAsType(view, R.id.btn_goto_plan_page, "field 'mGoToPlanPageView'", Button.class);
    }

    @Override
    public void unbind() {
        // Clearing the fields drops the fragment's hold on the old views. target goes last because
        // every line above reads it.
        target.mAmountView = null;
        target.mPlanNameView = null;
        target.mSubscriptionMesgView = null;
        target.mSuccessView = null;
        target.mFailureView = null;
        target.mGoToGiftPageView = null;
        target.mGoToPlanPageView = null;
        target = null;
    }
}
