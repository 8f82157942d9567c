/*
 * Shows the main menu layout and wires two buttons. Each asks the host MainActivity to swap in a
 * new fragment: gifts opens SubscriptionsFragment and tapping opens TappingFragment.
 */
package tech.torvotec.pradeeppawar;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

/**
 * MainActivity's root screen: opens the subscribed gifts screen and the tapping screen.
 */
public class MainMenuFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_main_menu, container, false);
        // The cast needs the fragment to be attached to a MainActivity at click time. Each tap
        // creates a new fragment instance.
        view.findViewById(R.id.gifts_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((MainActivity) getActivity()).showFragment(new SubscriptionsFragment());
            }
        });
        view.findViewById(R.id.tapping_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((MainActivity) getActivity()).showFragment(new TappingFragment());
            }
        });
        return view;
    }
}
