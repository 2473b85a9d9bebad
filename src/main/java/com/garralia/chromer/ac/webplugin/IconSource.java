package com.garralia.chromer.ac.webplugin;

/**
 * One tile of the web plugin grid: its icon, its title and the URL its plugin screen opens.
 */
public class IconSource {
    public final int iconRes;
    public final String title;
    public final String url;

    public IconSource(int iconRes, String title, String url) {
        this.iconRes = iconRes;
        this.title = title;
        this.url = url;
    }
}
