package app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.lifecycle.LifecycleOwner;

import app.bootstrap.BR;
import com.renvolia.templateapp.viewmodel.fragment.frequencies.FrequenciesFragmentVM;

/**
 * Binds the fragment_frequencies layout: a newly bound view model is asked to prepare its
 * content, now that its view is there.
 */
public class FragmentFrequenciesBinding extends FrequenciesFragmentBinding {

    // 0x1: frequenciesVm, 0x2: invalidate all
    private long mDirtyFlags = -1L;

    public FragmentFrequenciesBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return mDirtyFlags != 0;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 2L;
        }
        requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        if (BR.viewModel == variableId) {
            setFrequenciesVm((FrequenciesFragmentVM) variable);
            return true;
        }
        return false;
    }

    @Override
    public void setLifecycleOwner(@Nullable LifecycleOwner lifecycleOwner) {
        this.mLifecycleOwner = lifecycleOwner;
    }

    @Nullable
    @Override
    public LifecycleOwner getLifecycleOwner() {
        return mLifecycleOwner;
    }

    @Override
    public void setFrequenciesVm(@Nullable FrequenciesFragmentVM frequenciesVm) {
        this.mFrequenciesVm = frequenciesVm;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, @Nullable Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        FrequenciesFragmentVM vm = mFrequenciesVm;
        if ((dirtyFlags & 0x1L) != 0 && vm != null) {
            vm.onPrepare();
        }
    }
}
