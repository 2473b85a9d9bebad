/*
 * Detail screen for one cloned package, built from its "pkg" and "label" arguments. setupViews
 * creates an InstallViewModel, sets it on the header binding and binds it to the package. The
 * model calls back through InstallView: addInstallApp shows a reused InstallingDialog, and
 * finishInstall closes it and shows a toast. onDestroy resets the model.
 */
package com.garralia.chromer.dialog;

import android.os.Bundle;
import android.view.View;

import com.garralia.chromer.appmanager.AppUtils;
import com.garralia.chromer.appdetail.InstallViewModel;
import com.garralia.chromer.binding.ItemHeaderBinding;
import com.garralia.chromer.fragment.BindingFragment;
import com.garralia.chromer.info.AppInfo;
import com.parallel.privacybrowser.arm32.R;

import java.util.ArrayList;

public class ParallelAppDetailFragment extends BindingFragment implements InstallViewModel.InstallView {

    /**
     * Created only when arguments exist, so it stays null otherwise and onDestroy has to check it.
     */
    private InstallViewModel presenter;
    private InstallingDialog installDialog;


    @Override
    public void onDestroy() {
        super.onDestroy();
        if (presenter != null) {
            presenter.reset();
        }
    }

    @Override
    protected void setupViews(View view) {
        Bundle arguments =getArguments();
        if (arguments != null) {
            // Missing keys fall back to empty strings, so an empty package name still reaches
            // bindPackage.
            String label = arguments.getString("label", "");
            String pkg = arguments.getString("pkg", "");
            setTitle(label);
            presenter = new InstallViewModel(this);
            ((ItemHeaderBinding) binding).setModel(presenter);
            presenter.bindPackage(pkg);
        } else {
            setTitle(getString(R.string.title_parallel_detail));
        }

        setBackClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getActivity() != null) {
                    getActivity().finish();
                }
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_parallel_app_detail;
    }

    /**
     *  安装完成后关闭对话框并提示
     */
    @Override
    public void finishInstall() {
        if (this.installDialog != null) {
            if (installDialog.isAdded()) {
                installDialog.dismiss();
            }
        }
        AppUtils.showToast(R.string.finish);
    }

    @Override
    public void addInstallApp(AppInfo appInfo) {
        ArrayList<AppInfo> apps = new ArrayList<AppInfo>();
        apps.add(appInfo);

        // The dialog is created once and reused for later installs.
        if (this.installDialog == null) {
            this.installDialog = new InstallingDialog();
        }
        this.installDialog.showInstalling(getChildFragmentManager(), "install", apps);
    }
}
