package tech.torvotec.pradeeppawar;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;

public class SubscriptionCancelFragment_ViewBinding implements Unbinder {
    public SubscriptionCancelFragment_ViewBinding(SubscriptionCancelFragment subscriptionCancelFragment, View view) {
        subscriptionCancelFragment.mSubStatusView = butterknife.b.a_2.b(view, R.id.subscription_status, "field 'mSubStatusView'", TextView.class);
        subscriptionCancelFragment.mPlanAmountView = butterknife.b.a_2.b(view, R.id.Plan_amounts_txt, "field 'mPlanAmountView'", TextView.class);
        subscriptionCancelFragment.mPlanStartDate = butterknife.b.a_2.b(view, R.id.next_due_date_txt2, "field 'mPlanStartDate'", TextView.class);
        subscriptionCancelFragment.mPlanEndDate = butterknife.b.a_2.b(view, R.id.next_due_date_txt, "field 'mPlanEndDate'", TextView.class);
    }
}
