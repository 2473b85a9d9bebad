/*
 * Base class for the site-specific web screens. Subclasses pass a start URL through the static
 * intent helpers, and this class adds a pop-up navigation menu and a native ad slot to
 * CommonWebActivity. initViews must run first: it wires the menu anchor, creates the
 * LoadingAdDialog that requests the ad, and spends one unit of the stored cloud accelerate count.
 * onPageLoaded then asks the dialog to load, and onDestroy releases the ad placement.
 */
package com.garralia.chromer.ac.webplugin;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.garralia.chromer.activity.CommonWebActivity;
import com.garralia.chromer.activity.alias.maa;
import com.garralia.chromer.appmanager.AppHelper;
import com.garralia.chromer.appmanager.AppUtils;
import com.garralia.chromer.appmanager.DisplayUtils;
import com.garralia.chromer.dialog.LoadingAdDialog;
import com.garralia.chromer.view.MenuItemView;
import com.parallel.privacybrowser.arm32.R;
import com.tencent.mmkv.MMKV;

public abstract class PluginBaseActivity extends CommonWebActivity implements View.OnClickListener {


    /**
     * Uses the caller as the context. The new-document flag opens the screen as its own task
     * entry, and the URL travels in the key_url extra.
     */
    protected static Intent createStartIntent(Activity activity, Class clazz, String webUrl) {
        Intent intent = new Intent(activity, clazz);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_DOCUMENT);
        intent.putExtra("key_url", webUrl);
        return intent;
    }

    /**
     * Needs no Context, because the component is a fixed application package plus this class name.
     * It sets the same flag and extra as createStartIntent.
     */
    protected static Intent createIntent(Class clazz, String webUrl) {
        Intent intent = new Intent();
        intent.setComponent(new ComponentName("com.parallel.privacybrowser.arm32", clazz.getName()));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_DOCUMENT);
        intent.putExtra("key_url", webUrl);
        return intent;
    }

    /**
     * Built on the first menu click and reused after that; every menu item checks it for null
     * before dismissing it.
     */
    private PopupWindow popupWindow;
    private View menuAnchor;
    /**
     * Set in initViews; both onPageLoaded and PluginAdListener read it.
     */
    LoadingAdDialog adHelper;

    /**
     * Appends five items, top to bottom: home, reload, back, feedback and exit. Each item
     * dismisses the popup before it acts.
     */
    private View buildMenu() {
        LinearLayout menuView = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.main_pop_content, null);
        MenuItemView homeView = new MenuItemView(R.drawable.icon_home) {
            @Override
            public void onItemClick() {
                if (popupWindow != null && popupWindow.isShowing()) {
                    popupWindow.dismiss();
                }
                maa.start(PluginBaseActivity.this);
            }
        };


        MenuItemView reloadView = new MenuItemView(R.drawable.icon_refresh) {
            @Override
            public void onItemClick() {
                if (popupWindow != null && popupWindow.isShowing()) {
                    popupWindow.dismiss();
                }
                PluginBaseActivity.this.reloadPage();
            }
        };
        MenuItemView backView = new MenuItemView(R.drawable.icon_return) {
            @Override
            public void onItemClick() {
                if (popupWindow != null && popupWindow.isShowing()) {
                    popupWindow.dismiss();
                }
                PluginBaseActivity.this.goBackIfPossible();
            }
        };

        MenuItemView feedbackView = new MenuItemView(R.drawable.icon_feedback) {
            @Override
            public void onItemClick() {
                if (popupWindow != null && popupWindow.isShowing()) {
                    popupWindow.dismiss();
                }
                // The subject ends with an underscore and the concrete class name, for example
                // _PluginYoutubeActivity, so it names the screen that sent the feedback.
                AppHelper.sendFeedback(PluginBaseActivity.this.getString(R.string.feedback) + "_"
                        + PluginBaseActivity.this.getClass().getSimpleName(), AppHelper.feedbackBody(""));
            }
        };
        MenuItemView exitView = new MenuItemView(R.drawable.icon_exit, false) {
            @Override
            public void onItemClick() {
                if (popupWindow != null && popupWindow.isShowing()) {
                    popupWindow.dismiss();
                }
                PluginBaseActivity.this.finish();
            }
        };


        menuView.addView(homeView.createView());

        menuView.addView(reloadView.createView());
        menuView.addView(backView.createView());
        menuView.addView(feedbackView.createView());
        menuView.addView(exitView.createView());

        return menuView;
    }


    /**
     * A positive stored cloud accelerate count gives 0 ms (for example, a count of 1), while a
     * count of 0 gives 2000 ms.
     */
    @Override
    protected long getLoadDelay() {
        boolean isAccelerate = AppUtils.getCloudAccelerateCount() > 0;
        return isAccelerate ? 0 : 2000;
    }

    @Override
    protected void onPageLoaded(String url) {
        adHelper.loadAd();
    }


    @Override
    protected int getLayoutId() {
        return R.layout.activity_plugin_base;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.img_menu) {
            // The window is built only once: 36 dp wide, content height and focusable. Its
            // transparent background and outside touch let a tap outside close it.
            if (popupWindow == null) {
                View menuView = buildMenu();
                popupWindow = new PopupWindow(menuView, DisplayUtils.dpToPx(36),
                        WindowManager.LayoutParams.WRAP_CONTENT, true);
                popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                popupWindow.setOutsideTouchable(true);
                popupWindow.setTouchable(true);
                popupWindow.setOnDismissListener(new MenuDismissListener(this));
            }
            // Before the first show the content has not been measured and reports 0, so 36 dp per
            // item is assumed; for example, five items give 180 dp.
            int height = popupWindow.getContentView().getMeasuredHeight();

            if (height == 0) {
                height = DisplayUtils.dpToPx(((ViewGroup) popupWindow.getContentView()).getChildCount() * 36);
            }
            // showAsDropDown places the window's top at the anchor's bottom plus the offset. With
            // a 450 px menu and a 100 px anchor, the offset is -555 and the menu ends 5 px above
            // the anchor's top.
            int anchorHeight = menuAnchor.getMeasuredHeight();
            //以某个控件的x和y的偏移量位置开始显示窗口
            popupWindow.showAsDropDown(menuAnchor, 0, -(height + anchorHeight + 5));
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // This is the same placement id that initViews requests.
        com.ok.ad.sdk.AdManager.getInstance().releaseAd("SPACE_WEB_PLUGIN_NATIVE");
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        super.initViews(savedInstanceState);
        menuAnchor = findViewById(R.id.img_menu);
        menuAnchor.setOnClickListener(this);
        // This menu is discarded; onClick builds the one that is shown.
        buildMenu();
        adHelper = new LoadingAdDialog();
        adHelper.setShowAccelerate(AppUtils.getCloudAccelerateCount() > 0);
        adHelper.setAutoClose(false);
        // The container starts hidden. PluginAdListener reveals it only if the ad loads while the
        // dialog is ready.
        adHelper.show(getSupportFragmentManager(), adContainer -> {
            adContainer.setVisibility(View.GONE);
            com.ok.ad.sdk.AdManager.getInstance().loadAd("SPACE_WEB_PLUGIN_NATIVE", new PluginAdListener(this, adContainer));
        });

        // One unit is spent per screen opened, for example 3 becomes 2. At 0 nothing is written,
        // so the count never goes below zero.
        int cloudCount = AppUtils.getCloudAccelerateCount();
        if (cloudCount > 0) {
            MMKV.defaultMMKV().putInt("cloud_accelerate_count", --cloudCount);
        }
    }
}
