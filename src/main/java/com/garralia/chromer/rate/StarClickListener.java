/*
 * Shared click handler for the five stars. The tapped view's index in starViews becomes rating 1
 * to 5, and stars up to it are lit. The button is restyled and labelled "go rate" or "feedback"
 * using the same greater-than-3 threshold as submitRating.
 */
package com.garralia.chromer.rate;

import android.view.View;
import android.widget.ImageView;

import com.parallel.privacybrowser.arm32.R;

class StarClickListener implements View.OnClickListener {
    final RateDialog dialog;

    StarClickListener(RateDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.rated = true;
        dialog.rateButton.setBackground(dialog.getActivity().getResources().getDrawable(R.drawable.rate_btn_one_color));
        // Tapping the third star gives idx 2 and rating 3, lights stars 0 to 2 and labels the
        // button for feedback.
        int idx = dialog.starViews.indexOf(v);
        dialog.rating = idx + 1;
        for (int i = 0; i < dialog.starViews.size(); i++) {
            ImageView star = dialog.starViews.get(i);
            star.setImageResource(i <= idx ? R.drawable.icon_star_light : R.drawable.icon_star_grey);
        }
        if (dialog.rating > 3) {
            dialog.rateButton.setText(R.string.go_rate);
        } else {
            dialog.rateButton.setText(R.string.feedback);
        }
    }
}
