// Stands in for the virtualisation engine's install result.
package com.p.l.parcel;

public class PInstallResult {
    public final boolean isSuccess;
    public final String packageName;
    public final String error;

    public PInstallResult(boolean isSuccess, String packageName, String error) {
        this.isSuccess = isSuccess;
        this.packageName = packageName;
        this.error = error;
    }
}
