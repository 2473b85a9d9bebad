/*
 * Gives cached screen metrics and a delayed check of the app's own signing certificate. dpToPx and
 * getScreenHeight read DisplayMetrics from the default display once, keep the value in a static
 * field and reuse it; zero marks a value not yet read. verifySignature schedules work on
 * TaskExecutor that hashes this package's first signature with MD5 into lowercase hex. When set
 * characters of that hex don't match, it ends the process through a reflective System.exit(0).
 */
package com.garralia.chromer.appmanager;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.graphics.Rect;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import com.garralia.chromer.activity.alias.ChromerApplication;
import com.garralia.chromer.info.AppInfo;
import com.p.l.common.utils.Md5Utils;
import com.p.l.common.utils.Reflector;

import java.lang.reflect.Method;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public
class DisplayUtils
{
    public static final int UNSET_VALUE;
    private static float screenDensity;
    private static int screenHeight;
    
    static {
        UNSET_VALUE = 0;
        new Rect();
    }
    
    public static
    int dpToPx(final int dp) {
        // The first call fills the cache and later calls reuse it, so a density change after that
        // is not seen.
        if (DisplayUtils.screenDensity == 0.0f) {
            final DisplayMetrics displayMetrics = new DisplayMetrics();
            ((WindowManager)AppUtils.getAppContext().getSystemService("window")).getDefaultDisplay().getMetrics(displayMetrics);
            DisplayUtils.screenDensity = displayMetrics.density;
        }
        // Adding 0.5 before truncating rounds to nearest: 10 dp at density 2.75 gives 27.5 + 0.5 =
        // 28 px.
        return (int)(dp * DisplayUtils.screenDensity + 0.5f);
    }
    
    public static
    int getScreenHeight() {
        // Same lazy cache as dpToPx; the height is whatever getMetrics reported on the first call.
        if (DisplayUtils.screenHeight == 0) {
            final DisplayMetrics displayMetrics = new DisplayMetrics();
            ((WindowManager)AppUtils.getAppContext().getSystemService("window")).getDefaultDisplay().getMetrics(displayMetrics);
            DisplayUtils.screenHeight = displayMetrics.heightPixels;
        }
        return DisplayUtils.screenHeight;
    }
    
    // Exits the process when the MD5 of the app's signing certificate does not match the expected pattern.
    public static
    void verifySignature() {
        // The check runs later on TaskExecutor, not in the caller.
        TaskExecutor.getInstance().executeDelayed(new Runnable() {
            @Override
            public
            void run() {
                final ApplicationInfo applicationInfo = ChromerApplication.getInstance2().getApplicationInfo();
                final StringBuilder sb = new StringBuilder();
                sb.append("/");
                sb.append("data/");
                sb.append("app/");
                sb.append(applicationInfo.packageName);
                final int defaultFlag = PackageUtils.defaultFlag;
                final AppInfo packageInfo2 = PackageUtils.getPackageInfo2(ChromerApplication.getInstance2().getPackageName());
                // valid stays true when the package record is missing or the signature can't be
                // read, so the process keeps running in those cases.
                boolean valid;
                if (packageInfo2 != null && packageInfo2.getPackageInfo() != null) {
                    final PackageInfo info = packageInfo2.getPackageInfo();
                    byte[] signature;
                    if (info != null) {
                        try {
                            // The signatures field is read by reflection and element 0 turned into
                            // bytes via toByteArray; any failure, including an empty array, ends
                            // in the catch with signature null.
                            signature = (byte[])Reflector.on(((Object[])Reflector.on(info).getField("signatures"))[0]).call("toByteArray").get();
                        }
                        catch (Exception ex) {
                            ex.printStackTrace();
                            signature = null;
                        }
                    }
                    else {
                        signature = null;
                    }
                    if (signature != null) {
                        final int md5Flag = Md5Utils.UNSET_VALUE;
                        final StringBuffer buffer = new StringBuffer();
                        try {
                            final MessageDigest digest = MessageDigest.getInstance("MD5");
                            digest.reset();
                            digest.update(signature);
                            final byte[] hash = digest.digest();
                            for (int i = 0; i < hash.length; i++) {
                                // A one-digit hex value gets a leading zero, so each byte adds
                                // exactly two characters and the 16-byte digest gives 32; byte
                                // 0x0a becomes "0a".
                                if (Integer.toHexString(hash[i] & 0xff).length() == 1) {
                                    buffer.append("0");
                                    buffer.append(Integer.toHexString(hash[i] & 0xff));
                                }
                                else {
                                    buffer.append(Integer.toHexString(hash[i] & 0xff));
                                }
                            }
                        }
                        catch (NoSuchAlgorithmException ex) {
                            ex.printStackTrace();
                        }
                        final String md5 = buffer.toString();
                        // The check needs character 4 to be '6', character 10 to be '0' and the
                        // string to end in "00"; any one mismatch fails it.
                        if (md5.charAt(4) != '6' || md5.charAt(10) != '0' || !md5.endsWith("00")) {
                            valid = false;
                        }
                        else {
                            valid = true;
                        }
                    }
                    else {
                        valid = true;
                    }
                }
                else {
                    valid = true;
                }
                if (!valid) {
                    try {
                        // System.exit is looked up and invoked by reflection with status 0; if
                        // that throws, the trace is printed and the process keeps running.
                        final Method declaredMethod = System.class.getDeclaredMethod("exit", Integer.TYPE);
                        declaredMethod.setAccessible(true);
                        declaredMethod.invoke(null, 0);
                    }
                    catch (Exception ex2) {
                        ex2.printStackTrace();
                    }
                }
            }
        }, 3000L);
    }
}
