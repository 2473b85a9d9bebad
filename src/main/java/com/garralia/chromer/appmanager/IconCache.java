/*
 * Keeps one process-wide map from package name to icon drawable. Reads and writes synchronize on
 * the single instance, so threads can share it. getIcon returns null for a package that was never
 * put.
 */
package com.garralia.chromer.appmanager;

import android.graphics.drawable.Drawable;

import java.util.HashMap;
import java.util.Map;

/**
 * Process-wide app icons by package name.
 */
public class IconCache {
    private static final IconCache instance = new IconCache();
    private final Map<String, Drawable> icons = new HashMap<>();

    public static IconCache getInstance() {
        return instance;
    }

    public synchronized Drawable getIcon(String packageName) {
        return icons.get(packageName);
    }

    public synchronized void putIcon(String packageName, Drawable icon) {
        icons.put(packageName, icon);
    }
}
