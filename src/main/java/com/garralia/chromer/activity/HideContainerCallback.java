/*
 * Ad-container callback for the accelerate loading dialog that hides the container as soon as it
 * is ready.
 */
package com.garralia.chromer.activity;

import android.view.View;
import android.view.ViewGroup;

import com.garralia.chromer.dialog.LoadingAdDialog;

class HideContainerCallback implements LoadingAdDialog.AdContainerCallback {

    HideContainerCallback(AccelerateActivity activity) {
    }

    @Override
    public void onContainerReady(ViewGroup container) {
        container.setVisibility(View.GONE);
    }
}
