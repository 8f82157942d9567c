/*
 * Fragment that only inflates the fragment_tapping layout and has no logic of its own.
 */
package tech.torvotec.pradeeppawar;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

public class TappingFragment extends Fragment {
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_tapping, container, false);
    }
  /**
   * Empty public constructor, which the framework needs to recreate the fragment.
   */
  public TappingFragment() {
  }
}
