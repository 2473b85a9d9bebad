/*
 * Screen for repairing one package's OBB data. It reads the label and package name from its
 * arguments, shows the title and the app icon, and on Android Q and later searches the Downloads
 * collection for the largest .obb file whose name contains the package name, storing its path in
 * obbPath. The two checkboxes show whether such a file was found and whether the package's OBB
 * directory already holds an .obb file. The download button opens a URL for the package through
 * PackageUrls. The fix button checks storage permission and then runs ObbCopyTask in the
 * background, which reads packageName and obbPath back from this fragment.
 */
package com.garralia.chromer.dialog;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;

import com.garralia.chromer.appmanager.AppUtils;
import com.garralia.chromer.appmanager.PackageUrls;
import com.garralia.chromer.appmanager.PackageUtils;
import com.garralia.chromer.appmanager.PermissionUtils;
import com.garralia.chromer.appmanager.TaskExecutor;
import com.garralia.chromer.fragment.BindingFragment;
import com.garralia.chromer.info.InstalledApkInfo;
import com.p.l.os.StorageUtils;
import com.parallel.privacybrowser.arm32.R;

import java.io.File;

public class FixDetailFragment extends BindingFragment
        implements View.OnClickListener {

     private CheckBox downloadCheckBox;
     private View downloadButton;
     private CheckBox fixCheckBox;
     private View fixButton;

    /**
     * Package-private so that ObbCopyTask can read both on its background thread; both are set in
     * setupViews before any button can start the task.
     */
    String packageName;
    String obbPath;

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_parallel_fix_detail;
    }


    @Override
    @SuppressWarnings("ConstantConditions")
    protected void setupViews(View view) {
        Bundle args = getArguments();
        if (null != args) {
            // Missing keys give empty strings, not null, so a missing package name leaves the fix
            // button doing nothing.
            String label = args.getString("label", "");
            packageName = args.getString("pkg", "");
            setTitle(label);

            // The icon is replaced only when the package is found and has an icon; otherwise the
            // layout's default image stays.
            InstalledApkInfo apkInfo = PackageUtils.getInstalledApk(packageName);
            if (apkInfo != null && apkInfo.getIcon() != null) {
                ImageView appIconView = view.findViewById(R.id.img_app_icon);
                appIconView.setImageDrawable(apkInfo.getIcon());
            }

        } else {
            setTitle(getString(R.string.title_fix_detail));
        }
        // Back closes the whole hosting activity, not just this fragment.
        setBackClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getActivity() != null) {
                    getActivity().finish();
                }
            }
        });

        downloadCheckBox = view.findViewById(R.id.cb_download_finish);
        downloadButton= view.findViewById(R.id.tv_start_download);
        fixCheckBox = view.findViewById(R.id.cb_fix_finish);
        fixButton = view.findViewById(R.id.tv_start_fix);


        // Below Q the scan is skipped: both checkboxes keep their layout state and obbPath stays
        // null, so the fix button does nothing.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            String pkg = packageName;
            Context context = getActivity();
            ContentResolver contentResolver = context.getContentResolver();

            // 在下载目录中查找文件名包含包名的最大 obb 文件
            String obbPath = null;
            long maxFileSize = 0;
            Cursor cursor = contentResolver.query(MediaStore.Downloads.EXTERNAL_CONTENT_URI
                    , null
                    //下面这2个参数是指查询的条件
                    , MediaStore.Downloads.DISPLAY_NAME + " LIKE ? "
                    , new String[]{"%"+pkg+"%"}
                    , null
                    );

            // 同理也是将数据库返回过来的结果集取出
            if (cursor != null) {
                // Keeps the largest match: with a.obb at 10 MB and b.obb at 30 MB, b wins. A
                // candidate must be strictly larger, so ties keep the first one and files of
                // length 0 are never chosen.
                while (cursor.moveToNext()) {
                    String displayName = cursor.getString(cursor.getColumnIndex(MediaStore.Downloads.DISPLAY_NAME));

                    String fileSuffix = ".obb";
                    String logLine = " name ::: "+ displayName+ "   " + Environment.DIRECTORY_DOWNLOADS + "/"+displayName;
                    // In LIKE an underscore in the package name matches any character, so the
                    // query only narrows the rows; contains re-checks the exact text and endsWith
                    // keeps only .obb names.
                    if (displayName.contains(pkg) && displayName.endsWith(fileSuffix)) {
                        // The path is built as the storage root plus Downloads plus the display
                        // name; File.length returns 0 when nothing exists at that path, so such a
                        // row is skipped.
                        String candidatePath = Environment.getExternalStorageDirectory().getAbsolutePath()
                                + "/" + Environment.DIRECTORY_DOWNLOADS + "/" + displayName;
                        long fileSize = new File(candidatePath).length();
                        if (fileSize > maxFileSize) {
                            obbPath = candidatePath;
                            maxFileSize = fileSize;
                        }
                    }
                }
                cursor.close();
            }
            // The local variable shadows the field; assigning it here leaves the field null when
            // nothing matched.
            this.obbPath = obbPath;
            // The isEmpty check runs first, so new File is never given a null path.
            downloadCheckBox.setChecked(!TextUtils.isEmpty(obbPath) && new File(this.obbPath).exists());

            // Any .obb file already in the package's OBB directory ticks the fix checkbox,
            // whatever its name; listFiles returns null when the directory cannot be read.
            File obbDir = StorageUtils.getObbDir(Environment.getExternalStorageDirectory().getAbsoluteFile(), packageName);
            boolean hasObb = false;
            // 判定是否存在obb
            if (obbDir.exists()) {
                File[] files = obbDir.listFiles();
                if (files != null) {
                    for (File file : files) {
                        if (file.getName().endsWith(".obb")) {
                            hasObb = true;
                            break;
                        }
                    }
                }
            }

            fixCheckBox.setChecked(hasObb);

        }

        downloadButton.setOnClickListener(this);
        fixButton.setOnClickListener(this);
    }



    @Override
    public void onClick(View v) {
        switch(v.getId()) {
            case R.id.tv_start_download:
                PackageUrls.openSpecialUrl(getContext(), packageName);
                break;

            case R.id.tv_start_fix:
                // obbPath is non-empty only after a successful Q+ scan, so without a found file
                // the fix button does nothing.
                if (!TextUtils.isEmpty(packageName) && !TextUtils.isEmpty(obbPath) ) {

                    // Without permission it asks for it (the runtime request exists only from M
                    // on) and stops; the copy does not start on its own later, so the user must
                    // tap again.
                    if (!PermissionUtils.hasPermission(getActivity())) {
                        Activity activity = getActivity();
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                            activity.requestPermissions(PermissionUtils.permissions, 1000);
                        }
                        break;
                    }

                    // 复制到 obb目录
                    AppUtils.showToast(R.string.repairing);
                    // Resolved here while the fragment is attached and passed as plain text, so
                    // the background task needs no resources.
                    final String successMessage = getString(R.string.repair_complete);

                    TaskExecutor.getInstance().runInBackground(new ObbCopyTask(this, successMessage));
                }
                break;
        }
    }
}
