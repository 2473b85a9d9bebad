/*
 * A top-anchored rating dialog with five stars and a button. StarClickListener stores the tapped
 * star as rating and sets rated. The button stays inert until then, after which submitRating
 * dismisses the dialog. A rating of 4 or 5 opens this app's Play Store listing, and 1 to 3 starts
 * a feedback message. showRateDialog adds the fragment and runs the transaction at once.
 */
package com.garralia.chromer.rate;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentTransaction;

import com.garralia.chromer.appmanager.AppHelper;
import com.garralia.chromer.appmanager.DisplayUtils;
import com.parallel.privacybrowser.arm32.R;

import java.util.ArrayList;
import java.util.List;

public class RateDialog extends DialogFragment {
    List<ImageView> starViews;
    Button rateButton;
    int rating;
    boolean rated = false;

    /**
     * Skips finishing activities. executePendingTransactions makes the add happen before this
     * returns, rather than on a later frame.
     */
    public static void showRateDialog(FragmentActivity activity) {
        if(!activity.isFinishing()) {
            FragmentTransaction transaction = activity.getSupportFragmentManager().beginTransaction();
            transaction.add(new RateDialog(), null);
            transaction.commit();
            activity.getSupportFragmentManager().executePendingTransactions();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // requestFeature has to come before the dialog window's content is set, which is why it
        // precedes the inflate.
        requireDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        requireDialog().setCanceledOnTouchOutside(false);
        View contentView = inflater.inflate(R.layout.dialog_rate, container);
        rateButton = contentView.findViewById(R.id.rate_dialog_btn);
        rateButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Ignores taps until a star has been chosen.
                if (!rated) {
                    return;
                }
                submitRating(RateDialog.this);
            }
        });

        LinearLayout starArea = contentView.findViewById(R.id.rate_star_area);
        starViews = new ArrayList<>();
        starViews.add(contentView.findViewById(R.id.rate_star_1));
        starViews.add(contentView.findViewById(R.id.rate_star_2));
        starViews.add(contentView.findViewById(R.id.rate_star_3));
        starViews.add(contentView.findViewById(R.id.rate_star_4));
        starViews.add(contentView.findViewById(R.id.rate_star_5));

        Window window = requireDialog().getWindow();
        window.setBackgroundDrawableResource(R.color.color_transparent);
        window.setGravity(Gravity.TOP);
        // The top padding is the screen height divided by 25, then treated as dp: a height of 2000
        // gives dpToPx(80).
        window.getDecorView().setPadding(0, DisplayUtils.dpToPx(DisplayUtils.getScreenHeight() / 25), 0, 0);

        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(lp);

        // One listener serves all five stars, which start grey. rating ends at 5 but counts only
        // once rated is set.
        StarClickListener listener = new StarClickListener(this);
        for (ImageView star : starViews) {
            rating = 5;
            star.setImageResource(R.drawable.icon_star_grey);
            star.setOnClickListener(listener);
        }
        return contentView;
    }

    /**
     * When called before any star was tapped, the rating defaults to 5, so the user is sent to the
     * store.
     */
    static void submitRating(RateDialog dialog) {
        if (!dialog.rated) // default 5 stars
            dialog.rating = 5;
        // dismissAllowingStateLoss does not throw if the activity has already saved its state.
        dialog.dismissAllowingStateLoss();
        if (dialog.rating > 3) {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse("https://play.google.com/store/apps/details?id=" + dialog.getContext().getPackageName()));
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            try {
                dialog.startActivity(intent);
            } catch (ActivityNotFoundException ignored) {
            }
        } else {
            // The subject is "FeedBack_" plus the localized feedback string, with a body built
            // from an empty message.
            AppHelper.sendFeedback("FeedBack_" + dialog.getString(R.string.feedback),
                    AppHelper.feedbackBody(""));
        }
    }
}
