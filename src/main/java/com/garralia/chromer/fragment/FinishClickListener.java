/*
 * Click listener that finishes the BaseActivity it was built with, whichever view is clicked.
 */
package com.garralia.chromer.fragment;

import android.view.View;

class FinishClickListener implements View.OnClickListener {

    final BaseActivity activity;

    FinishClickListener(BaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.finish();
    }
}
