/*
 * Connects SubscriptionCancelFragment's four text views to the inflated layout by id and releases
 * them on unbind. ButterKnife.bind in the fragment's onCreateView creates this binding.
 */
package tech.torvotec.pradeeppawar;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class SubscriptionCancelFragment_ViewBinding implements Unbinder {
    private SubscriptionCancelFragment target;

    public SubscriptionCancelFragment_ViewBinding(SubscriptionCancelFragment subscriptionCancelFragment, View view) {
        this.target = subscriptionCancelFragment;
        // Each lookup throws, naming the quoted field in its message, when the id is missing from
        // the layout or holds a view of another type.
        subscriptionCancelFragment.mSubStatusView = Utils.findRequiredViewAsType(view, R.id.subscription_status, "field 'mSubStatusView'", TextView.class);
        subscriptionCancelFragment.mPlanAmountView = Utils.findRequiredViewAsType(view, R.id.Plan_amounts_txt, "field 'mPlanAmountView'", TextView.class);
        subscriptionCancelFragment.mPlanStartDate = Utils.findRequiredViewAsType(view, R.id.next_due_date_txt2, "field 'mPlanStartDate'", TextView.class);
        subscriptionCancelFragment.mPlanEndDate = Utils.findRequiredViewAsType(view, R.id.next_due_date_txt, "field 'mPlanEndDate'", TextView.class);
    }

    @Override
    public void unbind() {
        // The fields are cleared before target because each of these lines reads target.
        target.mSubStatusView = null;
        target.mPlanAmountView = null;
        target.mPlanStartDate = null;
        target.mPlanEndDate = null;
        target = null;
    }
}
