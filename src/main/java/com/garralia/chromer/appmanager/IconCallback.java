package com.garralia.chromer.appmanager;

/**
 * What ShortcutCreator is handed along with a loaded icon.
 */
public interface IconCallback {
}
