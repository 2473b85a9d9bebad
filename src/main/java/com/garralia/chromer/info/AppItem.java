package com.garralia.chromer.info;

/**
 * Common base of the device app (AppInfo) and the cloned app (InstalledApkInfo).
 */
public abstract class AppItem {
}
