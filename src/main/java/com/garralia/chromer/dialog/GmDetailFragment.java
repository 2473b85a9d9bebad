/*
 * Detail screen for the GMS package, driven by an AppDetailViewModel that setupViews creates,
 * binds to the layout and points at GmsConstants.GMS_PACKAGE. The view model calls back into
 * startInstall and closeInstall, which open and close one reused InstallingDialog. onDestroy
 * clears the view model, and the back button finishes the activity.
 */
package com.garralia.chromer.dialog;

import android.view.View;

import com.garralia.chromer.appdetail.AppDetailViewModel;
import com.garralia.chromer.appmanager.AppUtils;
import com.garralia.chromer.binding.ItemSettingsBinding;
import com.garralia.chromer.fragment.BindingFragment;
import com.garralia.chromer.info.AppInfo;
import com.p.l.client.gms.env.GmsConstants;
import com.parallel.privacybrowser.arm32.R;

import java.util.ArrayList;
import java.util.List;

public class GmDetailFragment extends BindingFragment implements AppDetailViewModel.AppDetailView {

    private AppDetailViewModel installer;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_gm_detail;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        if (installer != null) {
            // Guarded because setupViews may not have run before destruction.
            installer.clear();
        }
    }

    /**
     * Created on the first startInstall and reused afterwards, so its isShowing flag carries
     * between installs.
     */
    private InstallingDialog installDialog;

    @Override
    protected void setupViews(View rootView) {
        setTitle(getString(R.string.title_gms_detail));

        installer = new AppDetailViewModel(this);
        ((ItemSettingsBinding) binding).setModel(installer);
        installer.bindPackage(GmsConstants.GMS_PACKAGE);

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
    public void closeInstall() {
        // The dialog is closed only when isAdded() is true, but the finish toast is shown in every case.
        if (installDialog != null && installDialog.isAdded()) {
            installDialog.dismiss();
        }
        AppUtils.showToast(R.string.finish);
    }

    @Override
    public void startInstall(AppInfo appInfo) {
        List<AppInfo> infoList = new ArrayList<>();
        // InstallingDialog cycles through a list, and here it holds just the single app.
        infoList.add(appInfo);

        if (installDialog == null) {
            installDialog = new InstallingDialog();
        }
        // Uses the child manager, so the dialog belongs to this fragment.
        installDialog.showInstalling(getChildFragmentManager(), "install", infoList);
    }
}
