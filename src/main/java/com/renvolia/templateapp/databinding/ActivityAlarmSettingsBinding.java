package com.renvolia.templateapp.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.bootstrap.BR;
import app.databinding.ToolbarCommonActionsBinding;
import com.renvolia.templateapp.R;
import com.renvolia.templateapp.viewmodel.activity.alarmsettings.AlarmSettingsActivityVM;

/**
 * Binds the activity_alarm_settings layout to a AlarmSettingsActivityVM, with the toolbar's actions included.
 */
public class ActivityAlarmSettingsBinding extends ViewDataBinding {

    @NonNull
    public final ToolbarCommonActionsBinding toolbarActions;

    @Nullable
    protected AlarmSettingsActivityVM mViewModel;

    // 0x1: viewModel, 0x2: invalidate all
    private long mDirtyFlags = -1L;

    public ActivityAlarmSettingsBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        toolbarActions = new ToolbarCommonActionsBinding(bindingComponent, root.findViewById(R.id.toolbar_actions));
        setContainedBinding(toolbarActions);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return toolbarActions.hasPendingBindings();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 2L;
        }
        toolbarActions.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        if (BR.viewModel == variableId) {
            setViewModel((AlarmSettingsActivityVM) variable);
            return true;
        }
        return false;
    }

    public void setViewModel(@Nullable AlarmSettingsActivityVM viewModel) {
        this.mViewModel = viewModel;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }

    @Nullable
    public AlarmSettingsActivityVM getViewModel() {
        return mViewModel;
    }

    @Override
    public void setLifecycleOwner(@Nullable androidx.lifecycle.LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        toolbarActions.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, @Nullable Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            mDirtyFlags = 0;
        }
        executeBindingsOn(toolbarActions);
    }
}
