package com.garralia.chromer.dialog;

import android.view.ViewGroup;

import com.ok.ad.sdk.AdManager;

class AdCallback extends com.ok.ad.sdk.AdListener {

    final ParallelAppsFragment fragment;
    final ViewGroup container;

    AdCallback(ParallelAppsFragment fragment, ViewGroup container){
        this.fragment = fragment;
        this.container = container;
    }

    /**
     * spaceName is ignored, and the shown space is always "SPACE_MAIN_PARALLEL_TITLE". The ad is
     * shown only while getActivity() is non-null, not destroyed and not finishing.
     */
    @Override
    public void onAdLoaded(String spaceName) {
        if (fragment.getActivity() != null && !fragment.getActivity().isDestroyed() && !fragment.getActivity().isFinishing()) {
            AdManager.getInstance().showAd("SPACE_MAIN_PARALLEL_TITLE", fragment.getActivity(), container, null);
        }
    }
}
