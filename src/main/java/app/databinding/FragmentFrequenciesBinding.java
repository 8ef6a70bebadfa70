/*
 * Binds a frequencies view model to a RecyclerView and watches two LiveData values from it.
 * setFrequenciesVm flags bit 0x1, and a change in either LiveData flags 0x4 or 0x8 through
 * onFieldChange. executeBindings then re-registers both LiveData in their slots and passes their
 * current values to setFrequencies. executeBindings has no dirty check, so every run pushes the
 * values again.
 */
package app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.lifecycle.LifecycleOwner;
import androidx.recyclerview.widget.RecyclerView;

import app.bootstrap.BR;
import app.bootstrap.ViewIds;
import com.renvolia.templateapp.viewmodel.fragment.frequencies.FrequenciesFragmentVM;

/**
 * Binds the fragment_frequencies layout: a newly bound view model is asked to prepare its
 * content, now that its view is there; the list shows its frequencies, nearest its location first.
 * Slot 0 observes frequencies and slot 1 observes location.
 */
public class FragmentFrequenciesBinding extends FrequenciesFragmentBinding {

    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(ViewIds.frequenciesList, 1);
    }

    @NonNull
    public final RecyclerView frequenciesList;

    // 0x1: frequenciesVm, 0x2: invalidate all, 0x4: frequencies, 0x8: location
    private long mDirtyFlags = -1L;

    public FragmentFrequenciesBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 2, null, sViewsWithIds));
    }

    private FragmentFrequenciesBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Two observed slots are reserved, which updateLiveDataRegistration fills with the
        // frequencies and location LiveData.
        super(bindingComponent, root, 2);
        this.frequenciesList = (RecyclerView) bindings[1];
        setRootTag(root);
        // The flags become 0x2 only, so the first bind does not call onPrepare; that waits until
        // setFrequenciesVm sets 0x1.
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
        super.setLifecycleOwner(lifecycleOwner);
        // This keeps a copy for getLifecycleOwner, but it marks no dirty bit and requests no
        // rebind itself.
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
        if (fieldId == BR._all && localFieldId >= 0 && localFieldId < 2) {
            synchronized (this) {
                // Slot 0, frequencies, sets 0x4 and slot 1, location, sets 0x8; for example,
                // localFieldId 1 gives 0x4 << 1 = 0x8. Returning true makes the base class
                // schedule a rebind.
                mDirtyFlags |= 0x4L << localFieldId;
            }
            return true;
        }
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
        // onPrepare runs on the first bind after each setFrequenciesVm call. It does not run on
        // rebinds caused only by LiveData changes, since those set just 0x4 or 0x8.
        if ((dirtyFlags & 0x1L) != 0 && vm != null) {
            vm.onPrepare();
        }
        androidx.lifecycle.LiveData<java.util.List<com.renvolia.templateapp.core.startup.Startup.Station.Frequency>> frequencies = vm != null ? vm.getFrequencies() : null;
        androidx.lifecycle.LiveData<android.location.Location> location = vm != null ? vm.getLocation() : null;
        // Registering on every run moves both observers to the LiveData of a newly set view model.
        // With no view model, null is passed for both slots.
        updateLiveDataRegistration(0, frequencies);
        updateLiveDataRegistration(1, location);
        // Either value may be null, either before its LiveData holds a value or when there is no
        // view model, and it is handed on as null.
        app.binding.FrequenciesBindingsKt.setFrequencies(this.frequenciesList,
                frequencies != null ? frequencies.getValue() : null, location != null ? location.getValue() : null);
    }
}
