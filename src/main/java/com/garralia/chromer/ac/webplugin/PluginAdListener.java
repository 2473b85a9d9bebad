/*
 * Shows the native ad in the given container once it loads, but only while the activity's
 * LoadingAdDialog exists and reports ready; the container otherwise stays hidden, as initViews
 * left it.
 */
package com.garralia.chromer.ac.webplugin;

import android.view.View;
import android.view.ViewGroup;

import java.util.Objects;

class PluginAdListener extends com.ok.ad.sdk.AdListener {
    final PluginBaseActivity activity;
    final ViewGroup adContainer;

    PluginAdListener(PluginBaseActivity activity, ViewGroup adContainer) {
        this.activity = activity;
        this.adContainer = adContainer;
    }

    @Override
    public void onAdLoaded(String placementId) {
        // Without a ready dialog, the loaded ad is never put on screen.
        if (activity.adHelper != null && activity.adHelper.isReady()) {
            adContainer.setVisibility(View.VISIBLE);
            Objects.requireNonNull(activity);
            if (adContainer != null && adContainer.getVisibility() == View.VISIBLE) {
                com.ok.ad.sdk.AdManager.getInstance().showAd("SPACE_WEB_PLUGIN_NATIVE", activity, adContainer, new PluginAdCallback(
                        activity));
            }
        }

    }
}
