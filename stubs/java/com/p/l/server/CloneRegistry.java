// Stands in for the virtualisation engine's package store: the cloned packages, kept as JSON in the app's files.
package com.p.l.server;

import android.content.Context;
import android.util.AtomicFile;

import com.p.l.parcel.PInstalledApkInfo;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

public class CloneRegistry {

    private static AtomicFile file(Context context) {
        return new AtomicFile(new File(context.getFilesDir(), "engine/clones.json"));
    }

    /** Makes the store ready: its folder and, if missing, an empty list. */
    public static synchronized void ensureCreated(Context context) throws IOException {
        AtomicFile file = file(context);
        if (!file.getBaseFile().exists()) {
            save(context, new ArrayList<PInstalledApkInfo>());
        }
    }

    /** The stored clones; an unreadable store reads as empty. */
    public static synchronized List<PInstalledApkInfo> load(Context context) {
        List<PInstalledApkInfo> apps = new ArrayList<>();
        AtomicFile file = file(context);
        if (!file.getBaseFile().exists()) {
            return apps;
        }
        try {
            JSONArray array = new JSONArray(new String(file.readFully(), StandardCharsets.UTF_8));
            for (int i = 0; i < array.length(); i++) {
                JSONObject o = array.getJSONObject(i);
                apps.add(new PInstalledApkInfo(o.getString("packageName"), o.getString("apkPath"),
                        o.getLong("installTime"), o.getInt("installFlags"), o.getLong("versionCode"),
                        o.optString("versionName", null)));
            }
        } catch (IOException | JSONException e) {
            e.printStackTrace();
            apps.clear();
        }
        return apps;
    }

    public static synchronized void save(Context context, List<PInstalledApkInfo> apps) throws IOException {
        AtomicFile file = file(context);
        File dir = file.getBaseFile().getParentFile();
        if (!dir.isDirectory() && !dir.mkdirs()) {
            throw new IOException("cannot create " + dir);
        }
        JSONArray array = new JSONArray();
        try {
            for (PInstalledApkInfo app : apps) {
                array.put(new JSONObject()
                        .put("packageName", app.packageName)
                        .put("apkPath", app.apkPath)
                        .put("installTime", app.installTime)
                        .put("installFlags", app.installFlags)
                        .put("versionCode", app.versionCode)
                        .put("versionName", app.versionName));
            }
        } catch (JSONException e) {
            throw new IOException(e);
        }
        FileOutputStream out = file.startWrite();
        try {
            out.write(array.toString().getBytes(StandardCharsets.UTF_8));
            file.finishWrite(out);
        } catch (IOException e) {
            file.failWrite(out);
            throw e;
        }
    }
}
