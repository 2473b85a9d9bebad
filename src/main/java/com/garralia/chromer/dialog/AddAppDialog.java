/*
 * Full-screen picker that lists apps in a three-column grid, lets the user toggle a selection and
 * hands the selected list to a listener. onViewCreated reads the "type" argument into dialogType
 * and then starts LoadAppsRunnable on a background thread. The loaded list returns through
 * onAppsLoaded and is applied on the UI thread by ApplyAppsRunnable, which fills AppListAdapter.
 * After that, each edit in the search box re-filters the adapter, and each tap on a cell adds the
 * app to selectedApps or removes it. The confirm button passes selectedApps to the callback and
 * dismisses.
 */
package com.garralia.chromer.dialog;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.garralia.chromer.appmanager.AppUtils;
import com.garralia.chromer.appmanager.PackageUtils;
import com.garralia.chromer.appmanager.TaskExecutor;
import com.garralia.chromer.info.AppInfo;
import com.parallel.privacybrowser.arm32.R;

import java.util.ArrayList;
import java.util.List;

public class AddAppDialog extends DialogFragment {

    /**
     * Receives the live selectedApps list itself, not a snapshot.
     */
    public interface AppSelectListener {
        void onAppSelected(@NonNull List<AppInfo> apps);
    }

    /**
     * Type 0 loads launchable apps and turns on the ABI badge and redirect checks. The header
     * shows the phone icon for type 1 and hides it for any other value.
     */
    public static final int DEFAULT_TYPE = 0;


    /**
     * Membership is tested with List.contains and remove(Object), so toggling depends on
     * AppInfo.equals. Rows are added in the order they are tapped.
     */
    private List<AppInfo> selectedApps = new ArrayList<>();

    /**
     * Stays -1 until onViewCreated reads the "type" argument. LoadAppsRunnable reads this field, so
     * the background load has to start after it is assigned.
     */
    int dialogType = -1;

    /**
     * Set only in show() and never stored in the arguments Bundle. A dialog the framework rebuilds
     * with its no-arg constructor keeps it null, and the confirm button then only dismisses.
     */
    private AppSelectListener callback;

    private EditText searchInput;
    private RecyclerView recyclerView;
    private TextView selectedCountView;

    AppListAdapter appAdapter;

    ProgressBar progressBar;

    /**
     * Last text typed in the search box. It starts empty, which filter treats as "show
     * everything".
     */
    private String searchText = "";

    /**
     * Runs on the background thread. It returns without posting anything when isAdded() is false
     * or getActivity() is null or destroyed. Otherwise ApplyAppsRunnable applies the list on the UI thread.
     */
    static void onAppsLoaded(AddAppDialog dialog, List<AppInfo> apps) {

        if (!dialog.isAdded() || dialog.getActivity() == null || dialog.getActivity().isDestroyed()) {
            return;
        }

        // Views may only be touched on the UI thread, so the list is handed over there instead of
        // being applied here on the loader thread.
        TaskExecutor.getInstance().runOnUiThread(new ApplyAppsRunnable(dialog, apps));
    }

    /**
     * The listener goes into a field and the type into the Bundle under "type", which
     * onViewCreated reads back.
     */
    public static void show(
            @NonNull FragmentManager manager,
            @NonNull AppSelectListener callback, int type) {
        AddAppDialog dialog = new AddAppDialog();
        dialog.callback = callback;

        Bundle bundle = new Bundle();
        bundle.putInt("type", type);
        dialog.setArguments(bundle);

        dialog.show(manager, "add_app_dialog");
    }


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before the dialog is created so the full-screen style is applied.
        setStyle(STYLE_NORMAL, R.style.Dialog_FullScreen);
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_dialog_add_app, null);
    }

    /**
     * allApps holds the last loaded list, and shownApps holds the subset currently displayed.
     * Positions always index into shownApps.
     */
    class AppListAdapter extends RecyclerView.Adapter {

        private List<AppInfo> allApps = new ArrayList<>();
        private List<AppInfo> shownApps = new ArrayList<>();

        @Override
        public int getItemCount() {
            return shownApps.size();
        }

        @Override
        public int getItemViewType(int position) {
            return 0;
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            AppViewHolder viewHolder = (AppViewHolder) holder;
            // Position indexes shownApps, so after a filter the same position can refer to a
            // different app.
            viewHolder.bind(shownApps.get(position));
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.app_item_add, null);
            return new AppViewHolder(view);
        }

        private class AppViewHolder extends RecyclerView.ViewHolder {

            private ImageView iconView;
            private TextView nameView;
            private View moreView;
            private ImageView sizeIconView;
            private ImageView chooseIconView;

            public AppViewHolder(@NonNull View view) {
                super(view);

                iconView = view.findViewById(R.id.img_plugin_icon);
                nameView = view.findViewById(R.id.tv_plugin_name);
                moreView = view.findViewById(R.id.img_more);
                sizeIconView = view.findViewById(R.id.img_32_64);
                chooseIconView = view.findViewById(R.id.img_choose);

                com.bumptech.glide.request.RequestOptions options = new com.bumptech.glide.request.RequestOptions()
                        .error(R.drawable.ic_launcher_background);
                com.bumptech.glide.request.RequestOptions.bitmapTransform(new com.bumptech.glide.load.resource.bitmap.RoundedCorners(30));
            }

            /**
             * Called again each time a holder is reused, so the click listener is replaced to
             * capture the current app. The selection highlight is also reset from selectedApps so
             * a reused cell does not keep another app's state.
             */
            public void bind(AppInfo app) {
                itemView.getContext();

                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        boolean isShowDialog = false;

                        // On a 32-bit device an incompatible app, or on any other device a
                        // compatible app, opens Ins32Dialog instead of being selected. For
                        // example, a 32-bit device and compatible=false gives
                        // Ins32Dialog.show(false, ...), and that dialog then draws the 64 icon.
                        if (getDialog().dialogType == DEFAULT_TYPE) {
                            if (PackageUtils.isAbi32()) {
                                if (!app.compatible) {
                                    Ins32Dialog.show(false, app.getPackageName(), getDialog().getChildFragmentManager());
                                    isShowDialog = true;
                                }
                            } else {
                                if (app.compatible) {
                                    Ins32Dialog.show(true, app.getPackageName(), getDialog().getChildFragmentManager());
                                    isShowDialog = true;
                                }
                            }
                        }

                        if (isShowDialog) {
                            return;
                        }


                        // A second tap on the same app removes it and restores the white
                        // background.
                        if (AddAppDialog.this.selectedApps.contains(app)) {
                            AddAppDialog.this.selectedApps.remove(app);
                            chooseIconView.setVisibility(View.GONE);
                            itemView.setBackgroundResource(R.color.color_white);
                        } else {
                            AddAppDialog.this.selectedApps.add(app);
                            chooseIconView.setVisibility(View.VISIBLE);
                            itemView.setBackgroundResource(R.color.color_black_alpha_10);
                        }
                        // The count is concatenated into a String because setText(int) would treat
                        // the number as a resource id.
                        selectedCountView.setText("" + selectedApps.size());
                    }
                });

                iconView.setImageDrawable(app.getIcon());
                nameView.setText(app.getLabel());

                if (AddAppDialog.this.selectedApps.contains(app)) {
                    chooseIconView.setVisibility(View.VISIBLE);
                    itemView.setBackgroundResource(R.color.color_black_alpha_10);
                } else {
                    chooseIconView.setVisibility(View.GONE);
                    itemView.setBackgroundResource(R.color.color_white);
                }

                // The badge follows the same conditions as the click check. A 32-bit device shows
                // the 64 badge on incompatible apps, and any other device shows the 32 badge on
                // compatible ones.
                if (getDialog().dialogType == DEFAULT_TYPE) {
                    if (PackageUtils.isAbi32()) {
                        if (!app.compatible) {
                            sizeIconView.setImageResource(R.drawable.ic_launcher_64);
                            sizeIconView.setVisibility(View.VISIBLE);
                        } else {
                            sizeIconView.setVisibility(View.GONE);
                        }
                    } else {
                        if (app.compatible) {
                            sizeIconView.setImageResource(R.drawable.ic_launcher_32);
                            sizeIconView.setVisibility(View.VISIBLE);
                        } else {
                            sizeIconView.setVisibility(View.GONE);
                        }
                    }
                }
            }

        }


        /**
         * Rebuilds shownApps from allApps on each call. Empty or null text restores everything;
         * otherwise an app stays if its label or package name contains the text, case-sensitively.
         * For example, "notes" keeps package "com.example.notes", but "Notes" does not.
         */
        public void filter(String text) {
            shownApps.clear();
            if (TextUtils.isEmpty(text)) {
                shownApps.addAll(allApps);
            } else {
                for (AppInfo app : allApps) {
                    if ((!TextUtils.isEmpty(app.getLabel()) && app.getLabel().contains(text))
                            || (!TextUtils.isEmpty(app.getPackageName()) && app.getPackageName().contains(text))) {
                        shownApps.add(app);
                    }
                }
            }
            notifyDataSetChanged();
        }

        /**
         * allApps takes the passed list reference rather than a copy. shownApps gets the full list
         * whatever searchText holds, and filter applies the search text again on the next edit.
         */
        public void setApps(List<AppInfo> apps) {
            this.allApps = apps;
            shownApps.clear();
            shownApps.addAll(apps);
            notifyDataSetChanged();
        }

        /**
         * Holders call this instead of DialogFragment.getDialog(). It resolves to the enclosing
         * AddAppDialog so they can read dialogType and selectedApps.
         */
        final AddAppDialog getDialog(){
            return AddAppDialog.this;
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {

        searchInput = view.findViewById(R.id.edt_search_input);

        appAdapter = new AppListAdapter();
        recyclerView = view.findViewById(R.id.recyclerview);

        // Three cells per row.
        recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 3));
        recyclerView.setAdapter(appAdapter);

        selectedCountView = view.findViewById(R.id.tv_app_count);
        progressBar = view.findViewById(R.id.progress);

        view.findViewById(R.id.icon_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        ImageView typeIconView = view.findViewById(R.id.img_type);
        // Without arguments dialogType stays -1, so LoadAppsRunnable takes the installed-packages
        // branch and the header icon is hidden.
        if (getArguments() != null) {
            dialogType = getArguments().getInt("type", -1);
            if (dialogType == 1) {
                typeIconView.setImageResource(R.drawable.icon_phone);
            } else if (dialogType == DEFAULT_TYPE) {
                typeIconView.setImageResource(R.drawable.icon_clone);
            } else {
                typeIconView.setVisibility(View.GONE);
            }
        } else {
            typeIconView.setVisibility(View.GONE);
        }
        view.findViewById(R.id.img_right).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // With nothing selected this only shows a toast and returns before dismiss().
                if (selectedApps.size() == 0) {
                    AppUtils.showTextToast("please choose clone app");
                    return;
                }
                if (callback != null) {
                    callback.onAppSelected(selectedApps);
                }

                dismiss();
            }
        });

        // Started only after dialogType is assigned above, because LoadAppsRunnable reads it on
        // the background thread.
        TaskExecutor.getInstance().runInBackground(new LoadAppsRunnable(this));

        searchInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Fires on every edit and filters synchronously on the UI thread over allApps.
                // Before the load finishes, allApps is empty, so any filter shows nothing.
                searchText = s.toString();

                applySearchFilter(AddAppDialog.this);
            }
        });
    }
    /**
     * Static so UI-thread callers can re-apply the stored searchText to the adapter.
     */
    static void applySearchFilter(AddAppDialog dialog){
        dialog.appAdapter.filter(dialog.searchText);
    }
}
