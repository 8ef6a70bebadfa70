package app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.bootstrap.BR;
import app.bootstrap.ViewIds;

/**
 * Binds a SettingsFragmentVM to the settings rows: area, push topics and default station. Slots
 * 0 to 5 observe the text and visibility LiveData of each row.
 */
public class FragmentSettingsBinding extends ViewDataBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(ViewIds.areaRow, 1);
        sViewsWithIds.put(ViewIds.pushTopicsRow, 2);
        sViewsWithIds.put(ViewIds.defaultStationRow, 3);
    }

    @NonNull
    public final com.renvolia.framework.mvvvm.view.AimTextView areaRow;
    @NonNull
    public final com.renvolia.framework.mvvvm.view.AimTextView pushTopicsRow;
    @NonNull
    public final com.renvolia.framework.mvvvm.view.AimTextView defaultStationRow;

    @Nullable
    protected com.renvolia.templateapp.viewmodel.fragment.settings.SettingsFragmentVM mVm;

    public FragmentSettingsBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    private FragmentSettingsBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 6);
        this.areaRow = (com.renvolia.framework.mvvvm.view.AimTextView) bindings[1];
        this.pushTopicsRow = (com.renvolia.framework.mvvvm.view.AimTextView) bindings[2];
        this.defaultStationRow = (com.renvolia.framework.mvvvm.view.AimTextView) bindings[3];
        ((View) bindings[0]).setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            mDirtyFlags = 0x100L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            return mDirtyFlags != 0;
        }
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        if (BR.vm == variableId) {
            setVm((com.renvolia.templateapp.viewmodel.fragment.settings.SettingsFragmentVM) variable);
            return true;
        }
        return false;
    }

    public void setVm(@Nullable com.renvolia.templateapp.viewmodel.fragment.settings.SettingsFragmentVM value) {
        this.mVm = value;
        synchronized(this) {
            mDirtyFlags |= 0x40L;
        }
        notifyPropertyChanged(BR.vm);
        super.requestRebind();
    }

    @Nullable
    public com.renvolia.templateapp.viewmodel.fragment.settings.SettingsFragmentVM getVm() {
        return mVm;
    }

    @Override
    public void setLifecycleOwner(@Nullable androidx.lifecycle.LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        synchronized(this) {
            mDirtyFlags |= 0x80L;
        }
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        if (fieldId == BR._all && localFieldId >= 0 && localFieldId < 6) {
            synchronized(this) {
                mDirtyFlags |= 1L << localFieldId;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        final com.renvolia.templateapp.viewmodel.fragment.settings.SettingsFragmentVM vm = mVm;
        if (dirtyFlags == 0) {
            return;
        }
        androidx.lifecycle.LiveData<java.lang.String> vmAreaTitle = vm != null ? vm.getAreaTitle() : null;
        androidx.lifecycle.LiveData<java.lang.Boolean> vmSharingEnabled = vm != null ? vm.getSharingEnabled() : null;
        androidx.lifecycle.LiveData<java.lang.String> vmPushTopicsTitle = vm != null ? vm.getPushTopicsTitle() : null;
        androidx.lifecycle.LiveData<java.lang.Boolean> vmPushTopicsVisible = vm != null ? vm.getPushTopicsVisible() : null;
        androidx.lifecycle.LiveData<java.lang.String> vmDefaultStationLabel = vm != null ? vm.getDefaultStationLabel() : null;
        androidx.lifecycle.LiveData<java.lang.Boolean> vmAreaSwitchable = vm != null ? vm.getAreaSwitchable() : null;
        updateLiveDataRegistration(0, vmAreaTitle);
        updateLiveDataRegistration(1, vmSharingEnabled);
        updateLiveDataRegistration(2, vmPushTopicsTitle);
        updateLiveDataRegistration(3, vmPushTopicsVisible);
        updateLiveDataRegistration(4, vmDefaultStationLabel);
        updateLiveDataRegistration(5, vmAreaSwitchable);
        // Each row shows its text, is visible only while its flag is true and opens its page.
        app.binding.text.TextBindingAdapters.setText(this.areaRow, vmAreaTitle != null ? vmAreaTitle.getValue() : null);
        this.areaRow.setVisibility(safeUnbox(vmSharingEnabled != null ? vmSharingEnabled.getValue() : null) ? View.VISIBLE : View.GONE);
        this.areaRow.setOnClickListener(vm == null ? null : v -> vm.openAreaSettings());
        app.binding.text.TextBindingAdapters.setText(this.pushTopicsRow, vmPushTopicsTitle != null ? vmPushTopicsTitle.getValue() : null);
        this.pushTopicsRow.setVisibility(safeUnbox(vmPushTopicsVisible != null ? vmPushTopicsVisible.getValue() : null) ? View.VISIBLE : View.GONE);
        this.pushTopicsRow.setOnClickListener(vm == null ? null : v -> vm.openCategorySettings());
        app.binding.text.TextBindingAdapters.setText(this.defaultStationRow, vmDefaultStationLabel != null ? vmDefaultStationLabel.getValue() : null);
        this.defaultStationRow.setVisibility(safeUnbox(vmAreaSwitchable != null ? vmAreaSwitchable.getValue() : null) ? View.VISIBLE : View.GONE);
        this.defaultStationRow.setOnClickListener(vm == null ? null : v -> vm.openDefaultStationSettings());
    }
    // 0x1 vm.areaTitle, 0x2 vm.sharingEnabled, 0x4 vm.pushTopicsTitle, 0x8 vm.pushTopicsVisible, 0x10 vm.defaultStationLabel, 0x20 vm.areaSwitchable, 0x40 mVm, 0x80 lifecycle owner, 0x100 rebind all
    private long mDirtyFlags = 0xffffffffffffffffL;
}
