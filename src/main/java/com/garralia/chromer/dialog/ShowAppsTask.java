package com.garralia.chromer.dialog;

import android.view.View;

import java.util.List;

class ShowAppsTask implements Runnable {
    final ParallelAppsFragment outer;
    final List apps;

    ShowAppsTask(ParallelAppsFragment fragment, List apps){
        outer = fragment;
        this.apps = apps;
    }

    @Override
    public void run() {
        // Drops the result when getActivity() is null or destroyed or isAdded() is false, so the views are never
        // touched after the screen is gone.
        if (outer.getActivity() == null
                || !outer.isAdded()
                || outer.getActivity().isDestroyed()) {
            return;
        }

        outer.progressBar.setVisibility(View.GONE);
        outer.adapter.setItems(apps);
    }
}
