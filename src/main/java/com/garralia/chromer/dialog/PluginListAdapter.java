/*
 * Shows IconSource entries in a RecyclerView. Entries that are PluginEntry instances become ad
 * rows, filled by AdManager on each bind. All other entries become plugin rows with a rounded
 * Glide icon, a title and a more button. Clicks go to one PluginClickListener. setItems swaps the
 * list without a notify call; addItem appends and notifies.
 */
package com.garralia.chromer.dialog;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.garralia.chromer.ac.webplugin.IconSource;
import com.garralia.chromer.ac.webplugin.PluginEntry;
import com.ok.ad.sdk.AdManager;
import com.parallel.privacybrowser.arm32.R;

import java.util.ArrayList;
import java.util.List;

public class PluginListAdapter extends RecyclerView.Adapter {

    /**
     * Passed to AdManager.showAd when ad rows are bound.
     */
    private Activity activity;
    private List<IconSource> items = new ArrayList<>();
    private PluginClickListener listener;

    public PluginListAdapter(Activity activity) {
        this.activity = activity;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        IconSource entry = items.get(position);
        // The row type depends on the entry's runtime class: any PluginEntry becomes an ad row,
        // every other entry a plugin row.
        if (entry instanceof PluginEntry) {
            return VIEW_TYPE_AD;
        }
        return VIEW_TYPE_NORMAL;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The type is recomputed from the same entry used when the holder was created, so each
        // cast matches its holder.
        if (getItemViewType(position) == VIEW_TYPE_NORMAL) {
            PluginViewHolder h = (PluginViewHolder) holder;
            h.bind(items.get(position));
        } else {
            AdViewHolder h = (AdViewHolder) holder;

            ViewGroup adContainer = h.itemView.findViewById(R.id.ad_body);
            // Runs on every bind, so a row that scrolls back into view asks for an ad again; the
            // placement string is passed as it stands, with null as the last argument.
            AdManager.getInstance().showAd("SPACE_MAIN_WEB_PLUGIN_ICON", activity, adContainer, null);
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == VIEW_TYPE_NORMAL) {
            // Inflated with a null parent, so the item root's layout_* attributes are not resolved
            // against the list.
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.plugin_item, null);
            return new PluginViewHolder(view);
        } else {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.plugin_item_ad, null);
            return new AdViewHolder(view);
        }
    }

    /**
     * Holds no view references; onBindViewHolder looks up the ad body on each bind.
     */
    private class AdViewHolder extends RecyclerView.ViewHolder {
        public AdViewHolder(View view) {
            super(view);
        }
    }

    private class PluginViewHolder extends RecyclerView.ViewHolder {
        private ImageView imageView;
        private TextView nameView;
        private View moreButton;
        private com.bumptech.glide.request.RequestOptions iconOptions;

        public PluginViewHolder(View view) {
            super(view);
            imageView = view.findViewById(R.id.img_plugin_icon);
            nameView = view.findViewById(R.id.tv_plugin_name);
            moreButton = view.findViewById(R.id.img_more);
            com.bumptech.glide.request.RequestOptions options = new com.bumptech.glide.request.RequestOptions()
                    .error(R.drawable.ic_launcher_background);
            // Rounded corners with a 30-pixel radius, applied to every icon loaded in bind.
            iconOptions = com.bumptech.glide.request.RequestOptions
                    .bitmapTransform(new com.bumptech.glide.load.resource.bitmap.RoundedCorners(30));
        }

        public void bind(@NonNull final IconSource icon) {
            Context context = itemView.getContext();
            com.bumptech.glide.Glide.with(context)
                    .load(context.getResources().getDrawable(icon.iconRes)).apply(iconOptions).into(imageView);
            nameView.setText(icon.title);
            // Listeners are set again on each bind, so a recycled holder drops the handlers of the
            // entry it showed before.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onItemClick(icon, v);
                    }
                }
            });
            moreButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onMoreClick(icon, v);
                    }
                }
            });

            itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    if (listener != null) {
                        // The more button is passed as the anchor view, the same as for a direct
                        // tap on it.
                        listener.onMoreClick(icon, moreButton);
                    }
                    // Consumed, so the release that ends the long press is no click.
                    return true;
                }
            });
        }
    }

    public void addItem(IconSource entry) {
        if (items != null) {
            items.add(entry);
            // The new entry sits at the last index; for example, adding to 4 entries notifies an
            // insertion at position 4.
            notifyItemInserted(items.size()-1);
        }
    }

    public void setItems(@NonNull List<IconSource> items) {
        // No notify call follows, so call this before the adapter is attached, or refresh the list
        // afterwards.
        this.items = items;
    }

    public void setListener(PluginClickListener listener) {
        this.listener = listener;
    }

    private static final int VIEW_TYPE_NORMAL = 0;
    private static final int VIEW_TYPE_AD = 1;

    /**
     * Both callbacks receive the entry and the view involved, with no position.
     */
    public interface PluginClickListener {
        public void onItemClick(IconSource item, View view);

        public void onMoreClick(IconSource item, View view);
    }
}
