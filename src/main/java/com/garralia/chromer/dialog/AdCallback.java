package com.garralia.chromer.dialog;

import android.view.ViewGroup;

import com.ok.ad.sdk.AdManager;

class AdCallback extends com.ok.ad.sdk.AdListener {

    final ParallelAppsFragment activity;
    final ViewGroup container;

    AdCallback(ParallelAppsFragment activity1, ViewGroup container1){
        activity = activity1;
        container = container1;
    }

    /**
     * spaceName is ignored, and the shown space is always "SPACE_MAIN_PARALLEL_TITLE". The ad is
     * shown only while getActivity() is non-null, not destroyed and not finishing.
     */
    @Override
    public void onAdLoaded(String spaceName) {
        if (activity.getActivity() != null && !activity.getActivity().isDestroyed() && !activity.getActivity().isFinishing()) {
            AdManager.getInstance().showAd("SPACE_MAIN_PARALLEL_TITLE", activity.getActivity(), container, null);
        }
    }
}
