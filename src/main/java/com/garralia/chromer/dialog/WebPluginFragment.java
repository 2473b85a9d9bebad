/*
 * Grid of web plugins with a one-entry popup for each. setupViews fills PluginListAdapter from
 * AppHelper.webPlugins, lays it out in four columns and loads an ad whose WebPluginAdListener adds
 * an entry to the adapter; onDestroy releases the same ad space. A tap opens the intent that
 * ShortcutCreator.createPluginIntent builds from the plugin's url. The more button shows a popup
 * holding AddWebPluginShortcutItem.
 */
package com.garralia.chromer.dialog;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.garralia.chromer.ac.webplugin.IconSource;
import com.garralia.chromer.appmanager.AppHelper;
import com.garralia.chromer.appmanager.DisplayUtils;
import com.garralia.chromer.appmanager.ShortcutCreator;
import com.garralia.chromer.fragment.MenuFragment;
import com.garralia.chromer.view.MenuItemView;
import com.ok.ad.sdk.AdManager;
import com.parallel.privacybrowser.arm32.R;

/**
 * 网页插件列表界面
 */
public class WebPluginFragment extends MenuFragment implements PluginListAdapter.PluginClickListener {

    private RecyclerView recyclerView;
    /**
     * Package-visible so WebPluginAdListener can append an entry once the ad loads.
     */
    PluginListAdapter adapter;

    /**
     * Read by AddWebPluginShortcutItem to close the popup; it holds the latest popup only.
     */
    PopupWindow popupWindow = null;

    @Override
    public void onDestroy() {
        super.onDestroy();
        AdManager.getInstance().releaseAd("SPACE_MAIN_WEB_PLUGIN_ICON");
    }


    @Override
    protected void setupViews(View view) {
        super.setupViews(view);
        recyclerView = view.findViewById(R.id.recyclerview);

        adapter = new PluginListAdapter(getActivity());
        // The plugin items are set here, and the ad entry is appended later by the listener once
        // the ad loads.
        adapter.setItems(AppHelper.webPlugins());
        adapter.setListener(this);

        recyclerView.setLayoutManager(new GridLayoutManager(this.getContext(), 4));
        recyclerView.setAdapter(adapter);

        setTitle(getString(R.string.title_link));

        AdManager.getInstance().loadAd("SPACE_MAIN_WEB_PLUGIN_ICON",
                new WebPluginAdListener(this));
    }

    @Override
    public void onItemClick(IconSource item, View view) {
        Intent intent = ShortcutCreator.createPluginIntent(item.url);
        // A null intent starts no activity, so the tap is ignored.
        if (intent != null) {
            startActivity(intent);
        }
    }

    @Override
    public void onMoreClick(IconSource item, View view) {
        showPluginPopup(item, view);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_main_plugin;
    }


    public void showPluginPopup(final IconSource plugin, final View view) {
        // Any earlier popup is closed before the field is replaced, so only one is open.
        if (popupWindow != null) {
            popupWindow.dismiss();
        }

        LayoutInflater inflater = LayoutInflater.from(view.getContext());
        LinearLayout contentView = (LinearLayout) inflater.inflate(R.layout.main_pop_content, null);

        // showDivider is false because this is the only entry.
        MenuItemView itemShortcut = new AddWebPluginShortcutItem(this, R.drawable.icon_add_to, false, plugin);

        contentView.addView(itemShortcut.createView());

        int moreWidth = DisplayUtils.dpToPx(36);

        // The popup is focusable, 36dp wide and as tall as its single entry, and it appears below
        // the tapped view.
        popupWindow = new PopupWindow(
                contentView,
                moreWidth,
                ViewGroup.LayoutParams.WRAP_CONTENT,
                true
        );

        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        popupWindow.setOutsideTouchable(true);
        popupWindow.setTouchable(true);

        popupWindow.showAsDropDown(view);
    }

}
