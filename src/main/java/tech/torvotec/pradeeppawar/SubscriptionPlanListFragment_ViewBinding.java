/*
 * Connects SubscriptionPlanListFragment's RecyclerView to the layout by id for ButterKnife.bind
 * and clears it on unbind.
 */
package tech.torvotec.pradeeppawar;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class SubscriptionPlanListFragment_ViewBinding implements Unbinder {
    private SubscriptionPlanListFragment target;

    public SubscriptionPlanListFragment_ViewBinding(SubscriptionPlanListFragment subscriptionPlanListFragment, View view) {
        this.target = subscriptionPlanListFragment;
        // Throws with 'recyclerView' in the message if the layout lacks a RecyclerView with this
        // id.
        subscriptionPlanListFragment.recyclerView = Utils.findRequiredViewAsType(view, R.id.plan_rv, "field 'recyclerView'", RecyclerView.class);
    }

    @Override
    public void unbind() {
        target.recyclerView = null;
        target = null;
    }
}
