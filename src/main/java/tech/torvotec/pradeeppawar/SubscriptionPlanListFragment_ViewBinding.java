package tech.torvotec.pradeeppawar;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;

public class SubscriptionPlanListFragment_ViewBinding implements Unbinder {
    /**
     * Fills recyclerView from the view by the plan_rv id named in its annotation.
     */
    public SubscriptionPlanListFragment_ViewBinding(SubscriptionPlanListFragment subscriptionPlanListFragment, View view) {
        subscriptionPlanListFragment.recyclerView = butterknife.b.a_2.b(view, R.id.plan_rv, "field 'recyclerView'", RecyclerView.class);
    }
}
