/*
 * Maps package names to a fallback web page for apps that cannot be opened directly. hasSpecialUrl
 * says whether a mapping applies, and openSpecialUrl then opens that page with ACTION_VIEW in a
 * new task. The static block registers one entry.
 */
package com.garralia.chromer.appmanager;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;

import java.util.HashMap;
import java.util.Map;

// 有些app打不开时，有特殊第三方的site可以替代
public class PackageUrls {
    private static Map<String, String> urlsByPackage = new HashMap<>();
    public static final int DEFAULT_MODE = 0;
    static {
        urlsByPackage.put("com.tencent.ig", "https://downloads.example/file/view?usp=sharing");
    }

    public static boolean hasSpecialUrl(String packageName) {
        // Below Android 10 (API 29) this is always false, even for a mapped package.
        if(Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) return false;
        return urlsByPackage.get(packageName) != null;
    }

    public static void openSpecialUrl(Context context, String packageName) {
        String url = urlsByPackage.get(packageName);
        Uri uri=Uri.parse(url);
        Intent intent=new Intent(Intent.ACTION_VIEW,uri);
        // NEW_TASK lets a non-activity context, such as the application, start the viewer.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
