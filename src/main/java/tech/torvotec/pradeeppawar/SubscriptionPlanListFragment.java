package tech.torvotec.pradeeppawar;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import tech.torvotec.pradeeppawar.adapter.PlanAdapter;

/**
 * Holds the plan list and receives plan clicks from PlanAdapter.
 */
public class SubscriptionPlanListFragment extends Fragment implements PlanAdapter.PlanClickListener {

    @BindView(R.id.plan_rv)
    RecyclerView recyclerView;
}
