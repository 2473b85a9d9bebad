package com.garralia.chromer.appmanager;

import com.garralia.chromer.ac.webplugin.IconSource;

class ShortcutHelper {
    /**
     * Carries the plugin whose icon is loading, so ShortcutCreator knows which shortcut to make.
     */
    static class PluginIconCallback implements IconCallback {
        final IconSource source;

        PluginIconCallback(IconSource source) {
            this.source = source;
        }
    }
}
