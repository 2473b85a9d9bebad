/*
 * Shows a list of InstalledApkInfo entries in a RecyclerView: entries flagged as placeholder get
 * the add-button layout, all others the app layout, and both are wrapped in AppViewHolder. Each
 * bind hands the entry to the row's data binding and routes taps, "more" taps and long presses to
 * one shared AppClickListener, passing the bind-time position. The list changes through addItems,
 * removeItemAt and setItems, each followed by its matching notify call.
 */
package com.garralia.chromer.dialog;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.garralia.chromer.info.InstalledApkInfo;
import com.parallel.privacybrowser.arm32.R;

import java.util.ArrayList;
import java.util.List;

public class CloneAppAdapter extends RecyclerView.Adapter {

    /**
     * Starts empty; after setItems this is the caller's own list, so later addItems and
     * removeItemAt change that list too.
     */
    private List<InstalledApkInfo> items = new ArrayList<>();
    /**
     * May be null; every handler checks it at click time, so a listener set after rows are bound
     * still receives their clicks.
     */
    private AppClickListener listener;

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Placeholder entries map to VIEW_TYPE_ADD (-1) and all others to 0; onCreateViewHolder
        // picks the layout from this value.
        InstalledApkInfo entry = items.get(position);
        if (entry.placeholder) {
            return VIEW_TYPE_ADD;
        }
        return VIEW_TYPE_NORMAL;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Both view types are built as AppViewHolder, so this cast holds for either layout.
        AppViewHolder h = (AppViewHolder) holder;
        h.bind(items.get(position), position);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ViewDataBinding binding;
        Context context = parent.getContext();
        if (viewType == VIEW_TYPE_ADD) {
            LayoutInflater inflater = LayoutInflater.from(context);
            // Inflated with a null parent, so the item root's layout_* attributes are not resolved
            // against the RecyclerView.
            binding = DataBindingUtil.inflate(inflater, R.layout.app_item_clone_add_btn, null, false);
        } else {
            LayoutInflater inflater = LayoutInflater.from(context);
            binding = DataBindingUtil.inflate(inflater, R.layout.app_item, null, false);
        }
        return new AppViewHolder(binding);
    }

    private class AppViewHolder extends RecyclerView.ViewHolder {
        private View moreButton;

        private ViewDataBinding binding;

        public AppViewHolder(ViewDataBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
            View view = itemView;
            ImageView imageView = view.findViewById(R.id.img_plugin_icon);
            TextView nameView = view.findViewById(R.id.tv_plugin_name);
            // bind uses moreButton only for non-placeholder entries, so the add-button layout need
            // not contain this view.
            moreButton = view.findViewById(R.id.img_more);

            com.bumptech.glide.request.RequestOptions options = new com.bumptech.glide.request.RequestOptions()
                    .error(R.drawable.ic_launcher_background);
            com.bumptech.glide.request.RequestOptions ops = com.bumptech.glide.request.RequestOptions
                    .bitmapTransform(new com.bumptech.glide.load.resource.bitmap.RoundedCorners(30));
        }

        public void bind(@NonNull final InstalledApkInfo app, final int position) {
            Context context = itemView.getContext();
            // The position is captured when the row is bound; removeItemAt rebinds the rows that
            // follow it, so their handlers capture the shifted positions.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onItemClick(app, v, position);
                    }
                }
            });

            // Placeholders get only the plain click. A holder's view type never changes, so a
            // placeholder row never carries handlers left over from an app row.
            if (!app.placeholder) {
                moreButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (listener != null) {
                            listener.onMoreClick(app, v, position);
                        }
                    }
                });

                itemView.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        if (listener != null) {
                            // The more button is passed as the view instead of the row, so the
                            // listener gets the same anchor as for a tap on that button.
                            listener.onMoreClick(app, moreButton, position);
                        }
                        // Consumed, so the release that ends the long press is no click.
                        return true;
                    }
                });
            }

           // Hands the entry to the row's binding under variable id 1; this id must match the
           // variable that each item layout's binding accepts.
           binding.setVariable(1, app);
        }
    }

    public void addItems(List<InstalledApkInfo> items) {
        // The new rows start at the old size; for example, 5 existing items plus 3 added are
        // notified as an insertion at 5 with count 3.
        int positionStart = this.items.size();
        this.items.addAll(items);
        notifyItemRangeInserted(positionStart, items.size());
    }

    public void removeItemAt(int position) {
        if (position < items.size()) {
            items.remove(position);
        }
        notifyItemRemoved(position);
        // Rebinds the rows from the removed position onward so that their click handlers capture
        // their new positions.
        notifyItemRangeChanged(position, items.size());
    }

    public void setItems(@NonNull List<InstalledApkInfo> items) {
        // Keeps the caller's list without copying it and redraws every row.
        this.items = items;
        notifyDataSetChanged();
    }

    public void setListener(AppClickListener listener) {
        this.listener = listener;
    }

    private static final int VIEW_TYPE_NORMAL = 0;
    private static final int VIEW_TYPE_ADD = -1;

    /**
     * Both callbacks receive the entry, the view involved and the position captured at bind time.
     */
    public interface AppClickListener {
        void onItemClick(InstalledApkInfo item, View view, int position);

        void onMoreClick(InstalledApkInfo item, View view, int position);
    }
}
