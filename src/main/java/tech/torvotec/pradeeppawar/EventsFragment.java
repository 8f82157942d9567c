/*
 * Shows the stored notifications in a list and marks them read as soon as they are loaded.
 * onActivityCreated loads the records, hides the empty-state message when there is at least one,
 * and hands the map to an EventsAdapter with this fragment as click listener.
 */
package tech.torvotec.pradeeppawar;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import java.util.HashMap;
import java.util.LinkedHashMap;

import tech.torvotec.pradeeppawar.database.DatabaseManager;

public class EventsFragment extends Fragment implements EventClickListener {
    RecyclerView recyclerView;
    LinkedHashMap<String, LinkedHashMap<String, String>> events;
    EventsAdapter adapter;
    TextView messageView;

    public EventsFragment() {
    }
    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    /**
     * Needs the fragment's view, which exists once onCreateView has returned. It reads the records
     * first, and only then marks all read and asks the host to refresh its count.
     */
    private void loadEvents() {
        recyclerView = getView().findViewById(R.id.list);
        messageView = getView().findViewById(R.id.tv_msg);
        DatabaseManager db = new DatabaseManager(getActivity());
        events = db.getNotifications();

        db.markAllNotificationsRead();
        // The cast requires the host activity to be a MainActivity, and any other host throws
        // ClassCastException.
        MainActivity activity = (MainActivity) getActivity();
        activity.updateNotificationCount();

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_notifications, container, false);
    }

    @Override
    public void onItemClick(HashMap<String, String> item) {

    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        loadEvents();

        // With no records the message view keeps the visibility set in the layout.
        if (events.size() > 0 ) {
            messageView.setVisibility(View.GONE);
        }
        adapter = new EventsAdapter(events, this, getActivity());

        recyclerView.setAdapter(adapter);
    }
}
