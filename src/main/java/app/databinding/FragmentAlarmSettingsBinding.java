package app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.bootstrap.BR;
import app.bootstrap.ViewIds;

/**
 * Binds an AlarmSettingsFragmentVM to the alarm settings layout. Slot 0 observes repeatText, shown
 * as the subtitle. The two buttons are the included alarm_button layouts.
 */
public class FragmentAlarmSettingsBinding extends AlarmSettingsFragmentBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(ViewIds.imageView, 1);
        sViewsWithIds.put(ViewIds.leftButton, 2);
        sViewsWithIds.put(ViewIds.innerLayout, 3);
        sViewsWithIds.put(ViewIds.timeLayout, 4);
        sViewsWithIds.put(ViewIds.rightButton, 5);
        sViewsWithIds.put(ViewIds.timePicker, 6);
        sViewsWithIds.put(ViewIds.titleText, 7);
        sViewsWithIds.put(ViewIds.subtitleText, 8);
    }

    public FragmentAlarmSettingsBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds));
    }
    private FragmentAlarmSettingsBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 1
            , (com.renvolia.framework.mvvvm.view.AIMImageView) bindings[1]
            , AlarmButtonBinding.bind((View) bindings[2])
            , (android.widget.LinearLayout) bindings[3]
            , (android.widget.LinearLayout) bindings[4]
            , AlarmButtonBinding.bind((View) bindings[5])
            , (com.renvolia.framework.mvvvm.view.AIMTimePickerDialog) bindings[6]
            , (com.renvolia.framework.mvvvm.view.AimTextView) bindings[7]
            , (com.renvolia.framework.mvvvm.view.AimTextView) bindings[8]
            );
        ((View) bindings[0]).setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            mDirtyFlags = 0x8L;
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
            setVm((com.renvolia.templateapp.viewmodel.fragment.alarmsettings.AlarmSettingsFragmentVM) variable);
            return true;
        }
        return false;
    }

    @Override
    public void setVm(@Nullable com.renvolia.templateapp.viewmodel.fragment.alarmsettings.AlarmSettingsFragmentVM value) {
        this.viewModel = value;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BR.vm);
        super.requestRebind();
    }

    @Override
    public void setLifecycleOwner(@Nullable androidx.lifecycle.LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        if (fieldId == BR._all && localFieldId >= 0 && localFieldId < 1) {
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
        com.renvolia.templateapp.viewmodel.fragment.alarmsettings.AlarmSettingsFragmentVM vm = viewModel;
        androidx.lifecycle.LiveData<java.lang.String> vmRepeatText = null;
        if (dirtyFlags != 0) {
            if (vm != null) {
                // read vm.repeatText
                vmRepeatText = vm.getRepeatText();
            }
            updateLiveDataRegistration(0, vmRepeatText);
            app.binding.text.TextBindingAdapters.setText(this.subtitleText, vmRepeatText != null ? vmRepeatText.getValue() : null);
        }
    }
    // 0x1 vm.repeatText, 0x2 viewModel, 0x4 lifecycle owner, 0x8 rebind all
    private long mDirtyFlags = 0xffffffffffffffffL;
}
