package com.garralia.chromer.dialog;

import com.garralia.chromer.ac.webplugin.PluginEntry;
import com.ok.ad.sdk.AdListener;

class WebPluginAdListener extends AdListener {

    final WebPluginFragment owner;

    WebPluginAdListener(WebPluginFragment owner) {
        this.owner=owner;
    }

    @Override
    public void onAdLoaded(String spaceName) {
        // The ad can load after the screen has gone. Skip when getActivity() is null, destroyed or
        // finishing.
        if (owner.getActivity() == null || owner.getActivity().isDestroyed() || owner.getActivity().isFinishing()) {
            return;
        }
        owner.adapter.addItem(new PluginEntry(0, "", ""));
    }
}
