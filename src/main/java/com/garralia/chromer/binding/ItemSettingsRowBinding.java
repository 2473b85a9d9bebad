/*
 * Binds one AppDetailViewModel to a settings row: setModel or a change in any of six model
 * observables sets a bit in dirtyFlags and requests a rebind, and executeBindings reads only the
 * flagged observables and updates the icon, four text views and the visibility of the content area
 * and the edit and delete icons. Bits 0x1–0x20 stand for installPath, versionCode, installed,
 * label, icon and packageName, 0x40 for a new model and 0x80 for the first pass, so each view's
 * mask is its own bit plus 0xc0. Clicks on the edit, delete and more icons return through
 * onPositionClick with positions 1, 2 and 3.
 */
package com.garralia.chromer.binding;

import android.graphics.drawable.Drawable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ObservableBoolean;
import androidx.databinding.ObservableField;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.garralia.chromer.appdetail.AppDetailViewModel;
import com.garralia.chromer.listeners.PositionClickListener;
import com.parallel.privacybrowser.arm32.R;

public class ItemSettingsRowBinding extends ItemSettingsBinding implements PositionClickListener.PositionCallback {

    @Nullable
    private static final SparseIntArray viewIds = new SparseIntArray();

    static {
        // Only com_title is found by id, in slot 10 of the eleven-entry array; slots 1–9 come from
        // the layout's binding tags.
        viewIds.put(R.id.com_title, 10);
    }

    /**
     * Read and written under synchronized(this) everywhere after construction, so setters,
     * observable callbacks and executeBindings see a consistent set of bits.
     */
    private long dirtyFlags = -1L;
    @NonNull
    private final RelativeLayout rootLayout;
    /**
     * One PositionClickListener per icon: mCallback1 for edit, mCallback2 for delete, mCallback3
     * for more; each passes its number to onPositionClick.
     */
    @Nullable
    private final View.OnClickListener mCallback3;
    @Nullable
    private final View.OnClickListener mCallback2;
    @Nullable
    private final View.OnClickListener mCallback1;
    @NonNull
    private final LinearLayout contentLayout;
    @NonNull
    private final ImageView editIcon;
    @NonNull
    private final ImageView deleteIcon;
    @NonNull
    private final ImageView moreIcon;

    public ItemSettingsRowBinding(@Nullable DataBindingComponent binding, @NonNull View root) {
        // map the layout's views once and hand them to the assigning constructor
        this(binding, root, mapBindings(binding, root, 11, viewIds));
    }

    private ItemSettingsRowBinding(DataBindingComponent binding, View root, Object[] bindings) {
        // Six observables are tracked (local ids 0–5); slot 10 becomes root, 1 icon, 6 title, 2
        // subtitle, 3 status and 4 detail, while slots 5, 7, 8 and 9 are the content layout and
        // the edit, delete and more icons.
        super(binding, root, 6, (View) bindings[10], (ImageView) bindings[1], (TextView) bindings[6], (TextView) bindings[2], (TextView) bindings[3], (TextView) bindings[4]);
        // Clears the tags mapBindings used to locate each bound view.
        icon.setTag(null);
        rootLayout = (RelativeLayout) bindings[0];
        rootLayout.setTag(null);
        contentLayout = (LinearLayout) bindings[5];
        contentLayout.setTag(null);
        editIcon = (ImageView) bindings[7];
        editIcon.setTag(null);
        deleteIcon = (ImageView) bindings[8];
        deleteIcon.setTag(null);
        moreIcon = (ImageView) bindings[9];
        moreIcon.setTag(null);
        title.setTag(null);
        subtitle.setTag(null);
        status.setTag(null);
        detail.setTag(null);
        // Stores this binding on the root under R.id.dataBinding so it can be found from the view.
        root.setTag(R.id.dataBinding, this);
        mCallback3 = new PositionClickListener(this, 3);
        mCallback2 = new PositionClickListener(this, 2);
        mCallback1 = new PositionClickListener(this, 1);
        synchronized (this) {
            // Only 0x80 is set, but every field mask includes it, so the first pass reads all six
            // observables (all null with no model, leaving installed false) and attaches the three
            // click listeners.
            dirtyFlags = 0x80L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // Id 2 is the model variable; any other id returns false.
        if (2 == variableId) {
            setModel((AppDetailViewModel) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setModel(@Nullable AppDetailViewModel model) {
        this.model = model;
        synchronized (this) {
            // 0x40 is in every field mask, so a new model, or null, re-reads each observable and
            // moves each listener registration to the new model's fields.
            dirtyFlags |= 0x40L;
        }
        notifyPropertyChanged(2);
        requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            // Copy-and-clear under the lock: bits set while the views update survive for the next
            // pass instead of being wiped.
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0L;
        }
        AppDetailViewModel model = this.model;
        int modelInstalledPresent = 0;        // model.installed
        int modelInstalledGone = 0;       // model.installed
        ObservableBoolean modelInstalled = null;
        boolean modelInstalledBoolean = false;
        ObservableField<String> modelInstallPath = null;       // model.installPath
        ObservableField<String> modelLabel = null;       // model.label
        ObservableField<String> modelVersionCode = null;       // model.versionCode
        String modelInstallPathJavaLangObjectNull = null;
        String modelLabelJavaLangObjectNull = null;
        ObservableField<Drawable> modelIcon = null;
        ObservableField<String> modelPackageName = null;       // model.packageName
        Drawable modelIconJavaLangObjectNull = null;
        String modelPackageNameJavaLangObjectNull = null;
        String modelVersionCodeJavaLangObjectNull = null;

        // The mask covers the six field bits plus the model and first-pass bits; the per-view
        // masks below pick which observables to read.
        if ((dirtyFlags & 0xffL) != 0) {


            // Example: installPath.set("x") sets 0x1; 0x1 & 0xc1 is nonzero while no other field
            // mask matches, so only this read and the title update run.
            if ((dirtyFlags & 0xc1L) != 0) {

                if (model != null) {
                    // read model.installPath
                    modelInstallPath = model.installPath;
                }
                // Points local id 0's listener at the current installPath, or drops it when the
                // model is null.
                updateRegistration(0, modelInstallPath);


                if (modelInstallPath != null) {
                    // read model.installPath.get()
                    modelInstallPathJavaLangObjectNull = modelInstallPath.get();
                }
            }
            if ((dirtyFlags & 0xc2L) != 0) {

                if (model != null) {
                    // read model.versionCode
                    modelVersionCode = model.versionCode;
                }
                updateRegistration(1, modelVersionCode);


                if (modelVersionCode != null) {
                    // read model.versionCode.get()
                    modelVersionCodeJavaLangObjectNull = modelVersionCode.get();
                }
            }
            // Example: installed true gives modelInstalledPresent GONE and modelInstalledGone
            // VISIBLE, so the content layout and delete icon show and the edit icon hides; false
            // or no model reverses all three.
            if ((dirtyFlags & 0xc4L) != 0) {

                if (model != null) {
                    // read model.installed
                    modelInstalled = model.installed;
                }
                updateRegistration(2, modelInstalled);


                if (modelInstalled != null) {
                    // read model.installed.get()
                    modelInstalledBoolean = modelInstalled.get();
                }
                if ((dirtyFlags & 0xc4L) != 0) {
                    if (modelInstalledBoolean) {
                        dirtyFlags |= 0x200L;
                        dirtyFlags |= 0x800L;
                    } else {
                        dirtyFlags |= 0x100L;
                        dirtyFlags |= 0x400L;
                    }
                }


                // read model.installed ? View.GONE : View.VISIBLE
                modelInstalledPresent = ((modelInstalledBoolean) ? (View.GONE) : (View.VISIBLE));
                // read model.installed ? View.VISIBLE : View.GONE
                modelInstalledGone = ((modelInstalledBoolean) ? (View.VISIBLE) : (View.GONE));
            }
            if ((dirtyFlags & 0xc8L) != 0) {

                if (model != null) {
                    // read model.label
                    modelLabel = model.label;
                }
                updateRegistration(3, modelLabel);


                if (modelLabel != null) {
                    // read model.label.get()
                    modelLabelJavaLangObjectNull = modelLabel.get();
                }
            }
            if ((dirtyFlags & 0xd0L) != 0) {

                if (model != null) {
                    // read model.icon
                    modelIcon = model.icon;
                }
                updateRegistration(4, modelIcon);


                if (modelIcon != null) {
                    // read model.icon.get()
                    modelIconJavaLangObjectNull = modelIcon.get();
                }
            }
            if ((dirtyFlags & 0xe0L) != 0) {

                if (model != null) {
                    // read model.packageName
                    modelPackageName = model.packageName;
                }
                updateRegistration(5, modelPackageName);


                if (modelPackageName != null) {
                    // read model.packageName.get()
                    modelPackageNameJavaLangObjectNull = modelPackageName.get();
                }
            }
        }
        // batch finished
        if ((dirtyFlags & 0xd0L) != 0) {

            this.icon.setImageDrawable(modelIconJavaLangObjectNull);
        }
        // The three visibility calls share the installed mask 0xc4, so they always switch
        // together.
        if ((dirtyFlags & 0xc4L) != 0) {

            this.contentLayout.setVisibility(modelInstalledGone);
            this.editIcon.setVisibility(modelInstalledPresent);
            this.deleteIcon.setVisibility(modelInstalledGone);
        }
        // The three listeners are attached on the 0x80 first pass; later model swaps keep them,
        // and each callback reads the current model when clicked.
        if ((dirtyFlags & 0x80L) != 0) {

            this.editIcon.setOnClickListener(this.mCallback1);
            this.deleteIcon.setOnClickListener(this.mCallback2);
            this.moreIcon.setOnClickListener(this.mCallback3);
        }
        if ((dirtyFlags & 0xc1L) != 0) {

            TextViewBindingAdapter.setText(this.title, modelInstallPathJavaLangObjectNull);
        }
        if ((dirtyFlags & 0xe0L) != 0) {

            TextViewBindingAdapter.setText(this.subtitle, modelPackageNameJavaLangObjectNull);
        }
        if ((dirtyFlags & 0xc2L) != 0) {

            TextViewBindingAdapter.setText(this.status, modelVersionCodeJavaLangObjectNull);
        }
        if ((dirtyFlags & 0xc8L) != 0) {

            TextViewBindingAdapter.setText(this.detail, modelLabelJavaLangObjectNull);
        }
    }

    /**
     * localFieldId matches the id given to updateRegistration, so 0–5 follow the bit order
     * 0x1–0x20; unknown ids return false and request no rebind.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0:
                return onChangeModelInstallPath((ObservableField<String>) object, fieldId);
            case 1:
                return onChangeModelVersionCode((ObservableField<String>) object, fieldId);
            case 2:
                return onChangeModelInstalled((ObservableBoolean) object, fieldId);
            case 3:
                return onChangeModelLabel((ObservableField<String>) object, fieldId);
            case 4:
                return onChangeModelIcon((ObservableField<Drawable>) object, fieldId);
            case 5:
                return onChangeModelPackageName((ObservableField<String>) object, fieldId);
        }
        return false;
    }

    private boolean onChangeModelInstallPath(ObservableField<String> ModelInstallPath, int fieldId) {
        // fieldId 0 is the whole-object notification sent when an ObservableField or
        // ObservableBoolean is set; returning true makes the framework schedule a rebind, and
        // other field ids are ignored.
        if (fieldId == 0) {
            synchronized (this) {
                dirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeModelVersionCode(ObservableField<String> ModelVersionCode, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                dirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeModelInstalled(ObservableBoolean ModelInstalled, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                dirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeModelLabel(ObservableField<String> ModelLabel, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                dirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeModelIcon(ObservableField<Drawable> ModelIcon, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                dirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeModelPackageName(ObservableField<String> ModelPackageName, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                dirtyFlags |= 0x20L;
            }
            return true;
        }
        return false;
    }

    @Override
    public final void onPositionClick(int position, View view) {
        // Positions 1 (edit icon) and 2 (delete icon) both call installApp, and 3 (more icon)
        // calls sendFeedback; other positions do nothing, and a null model makes every click a
        // no-op.
        switch (position) {
            case 1: {
                // localize variables for thread safety
                // model
                AppDetailViewModel model = this.model;
                // model != null
                boolean modelJavaLangObjectNull = false;

                // The local copy keeps the null check and the call on the same model reference
                // even if setModel replaces it.
                modelJavaLangObjectNull = (model) != (null);
                if (modelJavaLangObjectNull) {


                    model.installApp();
                }
                break;
            }
            case 2: {
                // localize variables for thread safety
                // model
                AppDetailViewModel model = this.model;
                // model != null
                boolean modelJavaLangObjectNull = false;

                modelJavaLangObjectNull = (model) != (null);
                if (modelJavaLangObjectNull) {


                    model.installApp();
                }
                break;
            }
            case 3: {
                // localize variables for thread safety
                // model
                AppDetailViewModel model = this.model;
                // model != null
                boolean modelJavaLangObjectNull = false;

                modelJavaLangObjectNull = (model) != (null);
                if (modelJavaLangObjectNull) {


                    model.sendFeedback();
                }
                break;
            }
        }
    }
}
