/*
 * Main grid of cloned apps, with a popup menu for each one. setupViews builds a four-column list
 * backed by CloneAppAdapter, starts LoadInstalledAppsTask in the background and loads a banner ad
 * that onDestroy releases. A tap on the placeholder tile opens AddAppDialog, and a tap on any
 * other tile starts loa with the package. The more button builds a PopupWindow whose item classes
 * read popupWindow and adapter from this fragment. startInstall and dismissInstallDialog share one
 * InstallingDialog with the scan task.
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
import android.widget.ProgressBar;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.garralia.chromer.activity.alias.loa;
import com.garralia.chromer.appmanager.DisplayUtils;
import com.garralia.chromer.appmanager.PackageUrls;
import com.garralia.chromer.appmanager.TaskExecutor;
import com.garralia.chromer.fragment.MenuFragment;
import com.garralia.chromer.info.InstalledApkInfo;
import com.garralia.chromer.view.MenuItemView;
import com.ok.ad.sdk.AdManager;
import com.parallel.privacybrowser.arm32.R;

import java.util.List;

/**
 * 应用程序的主界面
 */
public class ParallelAppsFragment extends MenuFragment implements CloneAppAdapter.AppClickListener {

    public static final int defaultIndex = 0;
    /**
     * Package-visible so RemoveAppItem can drop a row after queuing an uninstall.
     */
    CloneAppAdapter adapter;
    private RecyclerView recyclerView;
    ProgressBar progressBar;
    private InstallingDialog installDialog;
    /**
     * Package-visible so each popup item can dismiss it; it holds the latest popup only.
     */
    PopupWindow popupWindow = null;

    /**
     * Called from InstalledAppScanTask when a scan finishes. Does nothing unless the dialog exists
     * and isAdded() reports true.
     */
    static void dismissInstallDialog(ParallelAppsFragment fragment) {
        if (fragment.installDialog != null && fragment.installDialog.isAdded()) {
            fragment.installDialog.dismiss();
        }
    }

    /**
     * Creates the shared dialog on first use and shows it under the "install" tag with the given
     * apps; it is static so other classes in the package can call it with the fragment.
     */
    static void startInstall(ParallelAppsFragment fragment, List apps) {
        if (fragment.installDialog == null) {
            fragment.installDialog = new InstallingDialog();
        }
        fragment.installDialog.showInstalling(fragment.getChildFragmentManager(), "install", apps);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The space name matches the one passed to loadAd in setupViews.
        AdManager.getInstance().releaseAd("SPACE_MAIN_PARALLEL_TITLE");
    }

    @Override
    protected void setupViews(View view) {
        super.setupViews(view);
        recyclerView = view.findViewById(R.id.recyclerview);
        adapter = new CloneAppAdapter();
        adapter.setListener(this);

        recyclerView.setLayoutManager(new GridLayoutManager(this.getContext(), 4));
        recyclerView.setAdapter(adapter);
        progressBar = view.findViewById(R.id.progress);

        // Apps are loaded off the UI thread, after the adapter and progress bar have been set up.
        TaskExecutor.getInstance().runInBackground(new LoadInstalledAppsTask(this));
        setTitle(getString(R.string.app_name));

        ViewGroup banner = view.findViewById(R.id.layout_banner);
        AdManager.getInstance().loadAd("SPACE_MAIN_PARALLEL_TITLE",
                new AdCallback(this, banner));

    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_main_parallel;
    }

    /**
     * The add tile opens the picker; a clone is launched through loa.
     */
    @Override
    public void onItemClick(InstalledApkInfo item, View view, int position) {
        // A placeholder entry stands for the add tile, not for an installed clone.
        if (item.placeholder) {
            AddAppDialog.show(getChildFragmentManager(), new AppSelectAdapterCallback(this), AddAppDialog.DEFAULT_TYPE);
        } else if (getActivity() != null) {
            Intent intent = new Intent(getActivity(), loa.class);
            intent.putExtra("pkg", item.getPackageName());
            startActivity(intent);
        }
    }

    @Override
    public void onMoreClick(InstalledApkInfo item, View view, int position) {
        showAppPopup(item, view, position);
    }

    /**
     * 显示浮窗条目：快捷方式，应用配置，移除应用，修复应用，反馈
     */
    public void showAppPopup(final InstalledApkInfo app, final View view, final int position) {
        // Only one popup is kept; any previous one is closed before the field is replaced.
        if (popupWindow != null) {
            popupWindow.dismiss();
        }

        LayoutInflater inflater = LayoutInflater.from(view.getContext());
        LinearLayout contentView = (LinearLayout) inflater.inflate(R.layout.main_pop_content, null);

        MenuItemView itemShortcut = new AddShortcutItem(this, R.drawable.icon_add_to, app);
        MenuItemView itemConfig = new AppSettingsItem(this, R.drawable.icon_setting, app, position);
        MenuItemView itemRemove = new RemoveAppItem(this, R.drawable.icon_delete, true, app, position);
        // The repair entry is added only for packages that PackageUrls.hasSpecialUrl reports, so
        // the menu has four or five entries.
        MenuItemView itemRepair = null;
        if (app != null) {
            String pkg = app.getPackageName();
            boolean needFix = PackageUrls.hasSpecialUrl(pkg);
            if (needFix) {
                itemRepair = new RepairAppItem(this, R.drawable.icon_fix, true, app);
            }
        }

        MenuItemView itemFeedback = new FeedbackItem(this, R.drawable.icon_feedback, false, app);
        contentView.addView(itemShortcut.createView());
        contentView.addView(itemConfig.createView());
        contentView.addView(itemRemove.createView());
        if (itemRepair != null) {
            contentView.addView(itemRepair.createView());
        }
        contentView.addView(itemFeedback.createView());

        // The width is fixed at 36dp, and the height wraps the stacked entries.
        int moreWidth = DisplayUtils.dpToPx(36);

        // The last argument makes the popup focusable, so a back press or an outside touch closes
        // it.
        popupWindow = new PopupWindow(
                contentView,
                moreWidth,
                ViewGroup.LayoutParams.WRAP_CONTENT,
                true
        );

        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        popupWindow.setOutsideTouchable(true);
        popupWindow.setTouchable(true);

        // The popup appears below the anchor view that was tapped.
        popupWindow.showAsDropDown(view);
    }

}
