package com.garralia.chromer.ac.webplugin;

import android.view.View;
import android.view.ViewGroup;

import java.util.Objects;

/**
 * Callback for placement "SPACE_WEB_PLUGIN_NATIVE". It reveals the hidden container and passes it
 * to the ad SDK.
 */
class PluginAdListener extends com.ok.ad.sdk.d_2 {
    final PluginBaseActivity activity;
    final ViewGroup adContainer;

    PluginAdListener(PluginBaseActivity activity, ViewGroup adContainer) {
        this.activity = activity;
        this.adContainer = adContainer;
    }

    @Override
    public void a(String placementId) {
        // If adHelper is null or not ready, the container stays GONE and nothing is shown.
        if (activity.adHelper != null && activity.adHelper.isReady()) {
            adContainer.setVisibility(View.VISIBLE);
            Objects.requireNonNull(activity);
            if (adContainer != null && adContainer.getVisibility() == View.VISIBLE) {
                com.ok.ad.sdk.a_2.b().f("SPACE_WEB_PLUGIN_NATIVE", activity, adContainer, new PluginAdCallback(
                        activity));
            }
        }

    }
}
