/*
 * Binds an ordered map of string-keyed records to a RecyclerView using two row layouts. Position n
 * maps to the n-th key in the map's insertion order, both in getItemViewType and in
 * onBindViewHolder. The map must therefore keep its order between those calls unless the adapter
 * is told to refresh. Records with a non-empty "event_date" get the detailed layout and a click
 * handler that passes the record to the EventClickListener. All other records show only their
 * title in the general layout.
 */
package tech.torvotec.pradeeppawar;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.HashMap;
import java.util.LinkedHashMap;

public class EventsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Rows follow the insertion order of the outer keys, and each inner map holds the fields read
     * by name during binding.
     */
    LinkedHashMap<String, LinkedHashMap<String, String>> events;
    private final EventClickListener listener;

    public EventsAdapter(LinkedHashMap<String, LinkedHashMap<String, String>> events, EventClickListener listener, Context context) {
        this.listener = listener;
        this.events = events;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // View types 0 and 1 come from getItemViewType, and each inflates its own layout and wraps
        // it in the matching holder.
        switch (viewType) {
            case 0:
                View generalItemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.events_general_list_item, parent, false);
                return new GeneralViewHolder(generalItemView);
            case 1:
                View eventItemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.events_list_item, parent, false);
                return new EventViewHolder(eventItemView);
            default:
                return null;
        }

    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Copies the key set to an array to find the key at this position, so with keys A, B, C
        // position 1 reads B. The cost grows with the number of rows.
        String date = (String) events.keySet().toArray()[position];
        HashMap<String, String> event = events.get(date);
        try {
            switch (getItemViewType(position)) {
                // The general layout shows the record's title in its date text view.
                case 0:
                    ((GeneralViewHolder) holder).dateView.setText(event.get("event_title"));
                    break;

                case 1:
                    ((EventViewHolder) holder).titleView.setText(event.get("event_title"));
                    ((EventViewHolder) holder).dateView.setText(event.get("event_date"));
                    ((EventViewHolder) holder).timeView.setText(event.get("event_time"));
                    ((EventViewHolder) holder).venueView.setText(event.get("event_venue"));
                    ((EventViewHolder) holder).itemView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // With a null listener the click is simply ignored.
                            if (null != listener) {
                                // The listener receives the same map object the adapter holds, so
                                // any change it makes is seen by later binds.
                                listener.onItemClick(event);
                            }
                        }
                    });
                    break;
            }

        } catch (Exception e) {
            // Any exception while binding, such as a failed holder cast, is printed, and the row
            // keeps whatever text it already had.
            e.printStackTrace();
        }
    }

    @Override
    public int getItemCount() {
        return events.size();
    }

    // Entries with an event date use the detailed layout, the others the general one
    @Override
    public int getItemViewType(int position) {
        String date = (String) events.keySet().toArray()[position];
        HashMap<String, String> event = events.get(date);

        return !event.get("event_date").equals("") ? 1 : 0;
    }
    public class EventViewHolder extends RecyclerView.ViewHolder {

        /**
         * Kept so the click handler can be attached to the whole row rather than one text view.
         */
        public final View itemView;
        public final TextView titleView;
        public final TextView timeView;
        public final TextView dateView;
        public final TextView venueView;


        public EventViewHolder(View inflate) {
            super(inflate);
            itemView = inflate;
            titleView = (TextView) inflate.findViewById(R.id.textView_title);
            timeView = (TextView) inflate.findViewById(R.id.textView_time);
            dateView = (TextView) inflate.findViewById(R.id.textView_date);
            venueView = (TextView) inflate.findViewById(R.id.textView_venue);
        }
    }
    public class GeneralViewHolder extends RecyclerView.ViewHolder {

        public final TextView dateView;


        public GeneralViewHolder(View inflate) {
            super(inflate);
            dateView = (TextView) inflate.findViewById(R.id.textView_date);
        }
    }
}
