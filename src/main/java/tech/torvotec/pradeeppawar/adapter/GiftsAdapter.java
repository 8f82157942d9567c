/*
 * Shows gift records in a RecyclerView, each record being a column-to-value map keyed by row id,
 * as DatabaseManager.getGifts builds it. onBindViewHolder maps a position to a key through the
 * map's insertion order and fills the text fields. It works out a download status from the local
 * storage folder and the Downloads table, then picks an icon. The constructor's type string
 * decides whether rows are dimmed before subscription and where icons come from, and a tap hands
 * the whole record to the EventClickListener.
 */
package tech.torvotec.pradeeppawar.adapter;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import java.io.File;
import java.util.HashMap;
import java.util.LinkedHashMap;

import tech.torvotec.pradeeppawar.EventClickListener;
import tech.torvotec.pradeeppawar.FileUtils;
import tech.torvotec.pradeeppawar.R;
import tech.torvotec.pradeeppawar.database.DatabaseManager;

public class GiftsAdapter extends RecyclerView.Adapter<GiftsAdapter.GiftViewHolder> {

    /**
     * Gift records in display order; every bind reads this map directly, so edits to it appear
     * only after the RecyclerView rebinds.
     */
    LinkedHashMap<String, LinkedHashMap<String, String>> gifts;
    Context context;
    private final EventClickListener listener;
    DatabaseManager dbManager;
    /**
     * Compared case-insensitively with "free": any other value dims rows until the user subscribes
     * and loads icons from the gift_img link.
     */
    private String type;

    public GiftsAdapter(LinkedHashMap<String, LinkedHashMap<String, String>> gift, EventClickListener listener, Context context, String type) {
        this.listener = listener;
        this.gifts = gift;
        this.context = context;
        // Used during every bind to check whether a gift's link is recorded in the Downloads
        // table.
        dbManager = new DatabaseManager(context);
        this.type = type;
    }

    @Override
    public GiftViewHolder onCreateViewHolder(final ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.gifts_list_item, parent, false);
        return new GiftViewHolder(itemView);
    }

    @Override
    public int getItemCount() {
        return gifts.size();
    }

    @Override
    public void onBindViewHolder(final GiftViewHolder holder, final int pos) {
        // Copies the key set to an array to reach the key at this position; LinkedHashMap keeps
        // insertion order, so position 0 is the first record added, at the cost of one full copy
        // per bind.
        final String key = gifts.keySet().toArray()[pos].toString();
        final HashMap<String, String> gift = gifts.get(key);
        // Any exception, such as a null download_link or mime_type, stops the bind and is only
        // printed, leaving later fields and the click listener as they were.
        try {
            holder.titleText.setText(gift.get("gift_title"));
            holder.nameText.setText(gift.get("name"));
            holder.extensionText.setText(gift.get("extension"));
            holder.sizeText.setText(gift.get("size"));

            // The subscription flag is read from the "PP" preferences file, where checkSubscription writes it.
            SharedPreferences pref = context.getSharedPreferences("PP", Context.MODE_PRIVATE);
            String folderLocation = FileUtils.getStorageDirectory(context);
            String url = gift.get("download_link");
            // The local file name is the text after the last slash, so a link ending in
            // /files/a.pdf gives a.pdf; with no slash lastIndexOf returns -1 and the whole link is
            // used.
            String replace = url.substring(url.lastIndexOf('/') + 1);
            File file = new File(folderLocation + "/" + replace);
            Animation startAnimation = AnimationUtils.loadAnimation(context, R.anim.blink);
            // Paid gifts are dimmed until the user has subscribed
            if (!type.equalsIgnoreCase("free") && !pref.getBoolean("subscribe", false)) {
                holder.mainLayout.setAlpha(0.4f);
            }


            // The branch order decides the status. An empty mime_type shows Open with no file
            // check, and an existing local file shows Open even if its link is still in Downloads.
            // A recorded link alone shows Syncing, and anything else offers a download.
            if (gift.get("mime_type").equals("")) {
                // Rows are recycled, so each non-syncing branch clears any blink left by a row
                // that was syncing.
                holder.statusText.clearAnimation();
                holder.statusText.setText("Open");
                holder.statusText.setTextColor(context.getResources().getColor(android.R.color.holo_green_dark));
            } else if (file.exists()) {
                holder.statusText.clearAnimation();
                holder.statusText.setText("Open");
                holder.statusText.setTextColor(context.getResources().getColor(android.R.color.holo_green_dark));
            } else if (dbManager.isDownloadLinkSaved(url)) {
                holder.statusText.setText("Syncing...");
                holder.statusText.setAnimation(startAnimation);
                holder.statusText.setTextColor(context.getResources().getColor(android.R.color.holo_orange_dark));
            } else {
                holder.statusText.clearAnimation();
                holder.statusText.setText("Download Now");
                holder.statusText.setTextColor(context.getResources().getColor(android.R.color.holo_red_dark));
            }

            // Free lists use bundled icons chosen by mime_type; mp4 and any unmatched or empty
            // type all get the video drawable.
            if (!type.equalsIgnoreCase("free")) {
                Glide.with(context).load(gift.get("gift_img")).into(holder.icon);
            } else {
                if (gift.get("mime_type").equals("mp3")) {
                    holder.icon.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.mp3));
                } else if (gift.get("mime_type").equals("pdf")) {
                    holder.icon.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.pdf));
                } else if (gift.get("mime_type").equals("jpg") || gift.get("mime_type").equals("jpeg")) {
                    holder.icon.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.jpeg));
                } else if (gift.get("mime_type").equals("mp4")) {
                    holder.icon.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.vedio));
                } else {
                    holder.icon.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.vedio));
                }

            }


            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (listener != null) {
                        listener.onItemClick(gift);
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Looks up the row views once; extension is shown in textView_time, name in textView_date and
     * size in textView_venue.
     */
    public class GiftViewHolder extends RecyclerView.ViewHolder {
        public final TextView nameText;
        public final ImageView icon;
        public final TextView sizeText;
        public final TextView extensionText;
        public final TextView titleText;
        public final TextView statusText;
        public final View itemView;
        public LinearLayout mainLayout;

        public GiftViewHolder(View itemView) {
            super(itemView);
            this.itemView = itemView;
            icon = (ImageView) itemView.findViewById(R.id.icons);
            titleText = (TextView) itemView.findViewById(R.id.textView_title);
            extensionText = (TextView) itemView.findViewById(R.id.textView_time);
            nameText = (TextView) itemView.findViewById(R.id.textView_date);
            sizeText = (TextView) itemView.findViewById(R.id.textView_venue);
            statusText = (TextView) itemView.findViewById(R.id.textView_downstate);
            mainLayout = (LinearLayout) itemView.findViewById(R.id.main_ll);
        }
    }
}
