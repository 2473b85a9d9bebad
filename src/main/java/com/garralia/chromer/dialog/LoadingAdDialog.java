/*
 * Dialog that hosts an ad container. show stores a callback and adds the fragment under the tag
 * "ad_loading"; onViewCreated finds the container, hands it to the callback and can reveal an
 * accelerate image. loadAd closes the dialog when auto-close is set. The adShown flag blocks a
 * second add and is reset on dismiss and when the view is destroyed.
 */
package com.garralia.chromer.dialog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentManager;

import com.parallel.privacybrowser.arm32.R;

public class LoadingAdDialog extends androidx.fragment.app.DialogFragment {

    /**
     * Read only in onViewCreated, so it must be set before the view is created to take effect.
     */
    private boolean showAccelerate;
    private ViewGroup adContainer;
    private AdContainerCallback callback;
    private boolean adShown;
    private boolean autoClose;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_dialog_loading_ad, null);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The callback is dropped and the container emptied so no ad views outlive the dialog;
        // resetting adShown lets show add it again.
        callback = null;
        adShown = false;
        if (adContainer != null) {
            adContainer.removeAllViews();
        }
    }

    @Override
    public void dismissAllowingStateLoss() {
        super.dismissAllowingStateLoss();
        adShown = false;
    }

    public void setShowAccelerate(boolean showAccelerate) {
        this.showAccelerate = showAccelerate;
    }

    public void setAutoClose(boolean autoClose) {
        this.autoClose = autoClose;
    }

    /** Called when the page has finished: with auto-close set the dialog closes. */
    public void loadAd() {
        if (autoClose && isAdded()) {
            dismissAllowingStateLoss();
        }
    }

    /** True while the dialog is added and its ad container is in place. */
    public boolean isReady() {
        return isAdded() && adContainer != null;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        // If the layout has no native_content view, this is null and isReady reports false.
        adContainer = view.findViewById(R.id.native_content);
        if (callback != null) {
            callback.onContainerReady(adContainer);
        }

        if (showAccelerate) {
            view.findViewById(R.id.img_accelerate).setVisibility(View.VISIBLE);
        }
    }

    public void show(FragmentManager fm, AdContainerCallback callback) {
        this.callback = callback;

        androidx.fragment.app.FragmentTransaction tx = fm.beginTransaction();
        // A second show while already shown only replaces the callback; the transaction is begun
        // but never committed, and onContainerReady does not fire again for the existing view.
        if (!adShown) {
            adShown = true;
            tx.add(this, "ad_loading");
            // commit throws IllegalStateException once the FragmentManager has saved its state.
            tx.commit();
        }
    }

    public interface AdContainerCallback {
        void onContainerReady(ViewGroup container);
    }
}
