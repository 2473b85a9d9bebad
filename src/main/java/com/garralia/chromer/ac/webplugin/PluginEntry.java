/*
 * IconSource subclass that passes the icon resource, text and URL unchanged to its superclass.
 */
package com.garralia.chromer.ac.webplugin;

public class PluginEntry extends IconSource{
    public PluginEntry(int iconRes, String text, String url) {
        super(iconRes, text, url);
    }
}
