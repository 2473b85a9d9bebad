/*
 * Binds one InstallViewModel to a header row: setModel or a change in any of the model's seven
 * observables sets a bit in dirtyFlags and requests a rebind, and executeBindings then reads just
 * the flagged observables and pushes them into the icon and text views and the action view's
 * visibility. Bits 0x1–0x40 stand for installPath, abi, versionCode, installed, label, icon and
 * packageName, 0x80 for a new model and 0x100 for the first pass, so each view's mask is its own
 * bit plus 0x180. Clicks on the action view come back through onPositionClick, which calls the
 * model's install().
 */
package com.garralia.chromer.binding;

import android.graphics.drawable.Drawable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ObservableBoolean;
import androidx.databinding.ObservableField;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.garralia.chromer.appdetail.InstallViewModel;
import com.garralia.chromer.listeners.PositionClickListener;
import com.parallel.privacybrowser.arm32.R;

public class ItemHeaderRowBinding extends ItemHeaderBinding implements PositionClickListener.PositionCallback {

    @Nullable
    private static final SparseIntArray viewIds = new SparseIntArray();

    static {
        // Only com_title is found by id, landing in slot 8; the other slots of the nine-entry
        // array are filled from the layout's binding tags.
        viewIds.put(R.id.com_title, 8);
    }

    /**
     * Read and written under synchronized(this) everywhere after construction, so setters,
     * observable callbacks and executeBindings see a consistent set of bits.
     */
    private long dirtyFlags = -1L;
    @NonNull
    private final RelativeLayout rootLayout;
    @NonNull
    private final TextView primaryText;
    @NonNull
    private final TextView actionView;
    @Nullable
    private final View.OnClickListener callback1;

    public ItemHeaderRowBinding(@Nullable DataBindingComponent binding, @NonNull View root) {
        // map the layout's views once and hand them to the assigning constructor
        this(binding, root, mapBindings(binding, root, 9, viewIds));
    }

    private ItemHeaderRowBinding(DataBindingComponent binding, View root, Object[] bindings) {
        // Seven observables are tracked (local ids 0–6 in updateRegistration); slot 8 becomes
        // root, slot 1 icon, slot 5 title, 2 subtitle, 3 status and 4 detail.
        super(binding, root, 7, (View) bindings[8], (ImageView) bindings[1], (TextView) bindings[5], (TextView) bindings[2], (TextView) bindings[3], (TextView) bindings[4]);
        // Clears the tags mapBindings used to locate each bound view.
        icon.setTag(null);
        rootLayout = (RelativeLayout) bindings[0];
        rootLayout.setTag(null);
        primaryText = (TextView) bindings[6];
        primaryText.setTag(null);
        actionView = (TextView) bindings[7];
        actionView.setTag(null);
        title.setTag(null);
        subtitle.setTag(null);
        status.setTag(null);
        detail.setTag(null);
        // Stores this binding on the root under R.id.dataBinding so it can be looked up from the
        // view later.
        root.setTag(R.id.dataBinding, this);
        // A single listener with position 1 serves the action view, so onPositionClick does not
        // need to check the position.
        callback1 = new PositionClickListener(this, 1);
        synchronized (this) {
            // Only 0x100 is set, yet every field mask includes it, so the first executeBindings
            // reads all seven observables (all null while no model is set) and also attaches the
            // click listener.
            dirtyFlags = 0x100L;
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
        // Id 2 is the model variable; any other id is refused and returns false.
        if (2 == variableId) {
            setModel((InstallViewModel) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setModel(@Nullable InstallViewModel model) {
        // 0x80 is part of every field mask, so a new model, including null, re-reads every
        // observable and moves each listener registration to the new model's fields.
        this.model = model;
        synchronized (this) {
            dirtyFlags |= 0x80L;
        }
        notifyPropertyChanged(2);
        requestRebind();
    }

    @Override
    protected void executeBindings() {
        // Copying and clearing the flags under the lock means bits set while the views are being
        // updated survive and trigger another pass instead of being wiped.
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0L;
        }
        InstallViewModel model = this.model;
        int modelInstalledVISIBLE = 0;
        ObservableBoolean modelInstalled = null;
        boolean modelInstalledBoolean = false;
        Drawable modelIconJavaLangObjectNull = null;
        String modelLabelJavaLangObjectNull = null;
        String modelAbiJavaLangObjectNull = null;
        String modelPackageNameJavaLangObjectNull = null;
        ObservableField<String> modelInstallPath = null;
        ObservableField<Drawable> modelIcon = null;
        String modelVersionJavaLangObjectNull = null;
        ObservableField<String> modelLabel = null;
        ObservableField<String> modelAbi = null;
        ObservableField<String> modelPackageName = null;
        ObservableField<String> modelVersion = null;
        String modelInstallPathJavaLangObjectNull = null;

        // The mask covers bits 0x1 through 0x100; if none is set, no observable is read.
        if ((dirtyFlags & 0x1ffL) != 0) {


            // Example: installPath.set("x") sets 0x1, and 0x1 & 0x181 is nonzero while no other
            // field mask matches, so only this block and the title update below run.
            if ((dirtyFlags & 0x181L) != 0) {

                if (model != null) {
                    modelInstallPath = model.installPath;
                }
                // Points local id 0's listener at the current installPath; passing null when there
                // is no model unregisters it.
                updateRegistration(0, modelInstallPath);


                if (modelInstallPath != null) {
                    modelInstallPathJavaLangObjectNull = modelInstallPath.get();
                }
            }
            if ((dirtyFlags & 0x182L) != 0) {

                if (model != null) {
                    modelAbi = model.abi;
                }
                updateRegistration(1, modelAbi);


                if (modelAbi != null) {
                    modelAbiJavaLangObjectNull = modelAbi.get();
                }
            }
            if ((dirtyFlags & 0x184L) != 0) {

                if (model != null) {
                    modelVersion = model.versionCode;
                }
                updateRegistration(2, modelVersion);


                if (modelVersion != null) {
                    modelVersionJavaLangObjectNull = modelVersion.get();
                }
            }
            // Example: installed.set(true) sets 0x8; the 0x188 mask matches, the value is read as
            // true and actionView becomes VISIBLE, while false or a missing model gives GONE.
            if ((dirtyFlags & 0x188L) != 0) {

                if (model != null) {
                    modelInstalled = model.installed;
                }
                updateRegistration(3, modelInstalled);


                if (modelInstalled != null) {
                    modelInstalledBoolean = modelInstalled.get();
                }
                if ((dirtyFlags & 0x188L) != 0) {
                    if (modelInstalledBoolean) {
                        dirtyFlags |= 0x400L;
                    } else {
                        dirtyFlags |= 0x200L;
                    }
                }


                modelInstalledVISIBLE = ((modelInstalledBoolean) ? (View.VISIBLE) : (View.GONE));
            }
            if ((dirtyFlags & 0x190L) != 0) {

                if (model != null) {
                    modelLabel = model.label;
                }
                updateRegistration(4, modelLabel);


                if (modelLabel != null) {
                    modelLabelJavaLangObjectNull = modelLabel.get();
                }
            }
            if ((dirtyFlags & 0x1a0L) != 0) {

                if (model != null) {
                    modelIcon = model.icon;
                }
                updateRegistration(5, modelIcon);


                if (modelIcon != null) {
                    modelIconJavaLangObjectNull = modelIcon.get();
                }
            }
            if ((dirtyFlags & 0x1c0L) != 0) {

                if (model != null) {
                    modelPackageName = model.packageName;
                }
                updateRegistration(6, modelPackageName);


                if (modelPackageName != null) {
                    modelPackageNameJavaLangObjectNull = modelPackageName.get();
                }
            }
        }
        // Each view is written only when its own mask matches, so an observable change touches
        // just the one view bound to it.
        if ((dirtyFlags & 0x1a0L) != 0) {
            this.icon.setImageDrawable(modelIconJavaLangObjectNull);
        }
        if ((dirtyFlags & 0x182L) != 0) {
            TextViewBindingAdapter.setText(this.primaryText, modelAbiJavaLangObjectNull);
        }
        // The listener is attached on the 0x100 first pass; later model swaps leave it in place
        // and the callback reads whatever model is current when clicked.
        if ((dirtyFlags & 0x100L) != 0) {
            this.actionView.setOnClickListener(this.callback1);
        }
        if ((dirtyFlags & 0x188L) != 0) {
            this.actionView.setVisibility(modelInstalledVISIBLE);
        }
        if ((dirtyFlags & 0x181L) != 0) {
            TextViewBindingAdapter.setText(this.title, modelInstallPathJavaLangObjectNull);
        }
        if ((dirtyFlags & 0x1c0L) != 0) {
            TextViewBindingAdapter.setText(this.subtitle, modelPackageNameJavaLangObjectNull);
        }
        if ((dirtyFlags & 0x184L) != 0) {
            TextViewBindingAdapter.setText(this.status, modelVersionJavaLangObjectNull);
        }
        if ((dirtyFlags & 0x190L) != 0) {
            TextViewBindingAdapter.setText(this.detail, modelLabelJavaLangObjectNull);
        }
    }

    /**
     * localFieldId is the id used in updateRegistration, so 0–6 follow the same order as bits
     * 0x1–0x40; an unknown id returns false and causes no rebind.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0:
                return onChangeModelInstallPath((ObservableField<String>) object, fieldId);
            case 1:
                return onChangeModelAbi((ObservableField<String>) object, fieldId);
            case 2:
                return onChangeModelVersion((ObservableField<String>) object, fieldId);
            case 3:
                return onChangeModelInstalled((ObservableBoolean) object, fieldId);
            case 4:
                return onChangeModelLabel((ObservableField<String>) object, fieldId);
            case 5:
                return onChangeModelIcon((ObservableField<Drawable>) object, fieldId);
            case 6:
                return onChangeModelPackageName((ObservableField<String>) object, fieldId);
        }
        return false;
    }

    private boolean onChangeModelInstallPath(ObservableField<String> ModelInstallPath, int fieldId) {
        // fieldId 0 is the whole-object notification an ObservableField or ObservableBoolean sends
        // on set; returning true makes the framework request a rebind, and other field ids are
        // ignored.
        if (fieldId == 0) {
            synchronized (this) {
                dirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeModelAbi(ObservableField<String> ModelAbi, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                dirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeModelVersion(ObservableField<String> ModelVersion, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                dirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeModelInstalled(ObservableBoolean ModelInstalled, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                dirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeModelLabel(ObservableField<String> ModelLabel, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                dirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeModelIcon(ObservableField<Drawable> ModelIcon, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                dirtyFlags |= 0x20L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeModelPackageName(ObservableField<String> ModelPackageName, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                dirtyFlags |= 0x40L;
            }
            return true;
        }
        return false;
    }

    @Override
    public final void onPositionClick(int position, View view) {
        // Copies the model to a local so the null check and install() use the same reference even
        // if setModel replaces it meanwhile.
        InstallViewModel model = this.model;
        boolean modelJavaLangObjectNull = false;

        modelJavaLangObjectNull = (model) != (null);
        if (modelJavaLangObjectNull) {


            model.install();
        }
    }
}
