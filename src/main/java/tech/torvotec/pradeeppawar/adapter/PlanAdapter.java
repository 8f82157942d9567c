/*
 * Shows a list of Plan objects as rows, each with a name and description, a rupee amount, an
 * optional icon and a buy button. Button taps go to the PlanClickListener set through
 * setOnPlanClickListener, with the row's current adapter position.
 */
package tech.torvotec.pradeeppawar.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import tech.torvotec.pradeeppawar.R;
import tech.torvotec.pradeeppawar.model.Plan;

public class PlanAdapter extends RecyclerView.Adapter<PlanAdapter.PlanViewHolder> {
    private List<Plan> plans;
    private PlanClickListener listener;


    public PlanAdapter(List<Plan> plans, Context context) {
        this.plans = plans;
    }


    public class PlanViewHolder extends RecyclerView.ViewHolder {
        public TextView planName, amount;
        public ImageView planIcon;
        public Button buyButton;

        public PlanViewHolder(View view) {
            super(view);
            planName = (TextView) view.findViewById(R.id.plan_name_txt);
            amount = (TextView) view.findViewById(R.id.plan_amomunt_txt);
            planIcon = (ImageView) view.findViewById(R.id.plan_img);
            buyButton = (Button) view.findViewById(R.id.buy_btn);

        }
    }

    @Override
    public int getItemCount() {
        return plans.size();
    }

    /**
     * Can be set at any time, because each click reads the field when it happens; with no
     * listener, clicks do nothing.
     */
    public void setOnPlanClickListener(PlanClickListener listener) {
        this.listener = listener;
    }

    /**
     * Binds the plan at the given position to its row.
     */
    @Override
    public void onBindViewHolder(final PlanViewHolder holder, int position) {
        Plan plan = plans.get(position);
        holder.planName.setText(plan.getPlanName() + " - " + plan.getPlanDescription());
        // Integer division by 100 drops any remainder, so a stored 49950 shows as ₹ 499.
        int amount = plan.getPlanAmount() / 100;
        holder.amount.setText("Amount :- ₹ " + amount);
        // Only monthly and yearly plans set an icon; other periods leave the image view untouched.
        if (plan.getPeriod().equalsIgnoreCase("monthly") || plan.getPeriod().equalsIgnoreCase("yearly")) {
            holder.planIcon.setImageResource(R.drawable.lotus);
        }
        holder.buyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    // getAdapterPosition is read at click time, so it follows moves made since
                    // binding, and it can be RecyclerView.NO_POSITION (-1) while the row is being
                    // removed.
                    listener.onPlanClick(view, holder.getAdapterPosition());
                }
                setOnPlanClickListener(listener);
            }
        });
    }

    @Override
    public PlanViewHolder onCreateViewHolder(ViewGroup parent,
                                             int type) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.child_plan_list_item, parent, false);

        return new PlanViewHolder(itemView);
    }

    public interface PlanClickListener {
        void onPlanClick(View v, int position);
    }


}
