/*
 * A click listener tied to one fixed position that passes that position and the clicked view to a
 * PositionCallback, so one callback can serve many rows.
 */
package com.garralia.chromer.listeners;

import android.view.View;

/**
 * 带positiond的响应函数
 */
public final class PositionClickListener implements View.OnClickListener {
    final PositionCallback callback;
    final int position;

    public PositionClickListener(PositionCallback callback, int position) {
        this.callback = callback;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        // The callback is not null-checked; a null one throws on the first click.
        callback.onPositionClick(position, view);
    }

    public interface PositionCallback {
        void onPositionClick(int position, View v);
    }
}
