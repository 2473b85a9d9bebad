/*
 * Ad-show listener whose constructor ignores its activity and whose onAdShow has no effect.
 */
package com.garralia.chromer.ac.webplugin;

class PluginAdCallback extends com.ok.ad.sdk.AdShowListener {
    PluginAdCallback(PluginBaseActivity activity) {
    }

    @Override
    public void onAdShow(String placementId) {

    }
}
