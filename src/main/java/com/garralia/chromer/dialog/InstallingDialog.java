/*
 * Non-cancelable progress dialog that cycles through the icon and label of each package being
 * installed. showInstalling turns the AppInfo list into package names in the arguments and adds
 * the fragment through a transaction unless isShowing is set. onViewCreated shows the first
 * package and starts an infinite pulse, and each repeat advances to the next package, wrapping at
 * the end. dismiss removes the fragment through the parent manager and clears isShowing.
 * onDestroyView cancels the animation.
 */
package com.garralia.chromer.dialog;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.DialogFragment;

import com.garralia.chromer.appmanager.AppUtils;
import com.garralia.chromer.appmanager.PackageUtils;
import com.garralia.chromer.info.AppInfo;
import com.parallel.privacybrowser.arm32.R;

import java.util.ArrayList;
import java.util.List;

public class InstallingDialog extends DialogFragment {


    private ImageView iconView;
    private TextView messageView;

    /**
     * Index of the next package to show. With three packages, onViewCreated shows 0 and sets it to
     * 1; repeats then show 1 and 2, and at 3 it wraps back to 0.
     */
    private int imageIndex = 0;

    /**
     * Kept so onDestroyView can cancel it and stop further repeat callbacks after the views are
     * gone.
     */
    private ObjectAnimator animator;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_dialog_installing, null);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        if (iconView != null) {
            iconView.clearAnimation();
        }

        if (animator != null) {
            animator.cancel();
        }

    }

    @Override
    public void dismiss() {
        // Removes the fragment with its own transaction instead of super.dismiss(). It resets
        // isShowing so the next showInstalling adds the fragment again.
        androidx.fragment.app.FragmentTransaction transaction = getParentFragmentManager().beginTransaction();
        isShowing = false;
        transaction.remove(this);
        transaction.commit();
    }

    /**
     * Set before the add transaction commits, so a second showInstalling issued before the dialog
     * appears does not add it twice.
     */
    private boolean isShowing = false;

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {

        // With no arguments nothing happens. A missing or empty list calls dismiss() before any view or
        // animator is set up.
        if (getArguments() == null) {
            return;
        }

        imageIndex = 0;
        // The back key and outside taps cannot close it; only dismiss() does.
        setCancelable(false);

        ArrayList<String> pkgList = getArguments().getStringArrayList("pkg_list");
        if (pkgList == null || pkgList.size() == 0) {
            dismiss();
            return;
        }
        String installMsg = getArguments().getString("install_msg", "");

        iconView = view.findViewById(R.id.icon_image);
        messageView = view.findViewById(R.id.tv_install_msg);

        updateContent(pkgList.get(imageIndex));
        imageIndex++;

        // INFINITE repeats keep the pulse running until it is cancelled, and each repeat swaps in
        // the next package.
        animator = AppUtils.pulseView(iconView, ValueAnimator.INFINITE, new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {

            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {
                // Wraps before reading, so the index never goes past the last package.
                if (imageIndex >= pkgList.size()) {
                    imageIndex = 0;
                }
                updateContent(pkgList.get(imageIndex));
                imageIndex++;
            }
        });
    }

    private void updateContent(String pkg) {

        // Null checks cover a call made before the views are looked up.
        if (iconView != null) {
            Drawable d = PackageUtils.getAppIcon(pkg);
            iconView.setImageDrawable(d);
        }

        if (messageView != null) {
            String label = PackageUtils.getAppLabel(pkg);
            messageView.setText(label);
        }
    }

    public void showInstalling(@NonNull FragmentManager manager, String tag, @NonNull List<AppInfo> appInfos) {
        ArrayList<String> pkgList = new ArrayList<>();
        for (AppInfo appInfo : appInfos) {
            pkgList.add(appInfo.getPackageName());
        }

        Bundle bundle = new Bundle();
        bundle.putStringArrayList("pkg_list", pkgList);

        setArguments(bundle);
        // When already showing, only the arguments are replaced and no new transaction is
        // committed.
        if (!isShowing) {
            isShowing = true;
            androidx.fragment.app.FragmentTransaction transaction = manager.beginTransaction();
            transaction.add(this, tag);
            transaction.commit();
        }
    }
}
