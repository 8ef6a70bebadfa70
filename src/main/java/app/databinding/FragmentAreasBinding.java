/*
 * Binds an AreasFragmentVM to the areas list without observed fields. Setting the view model or
 * invalidating schedules executeBindings, which hands the view model's areas, the binding's
 * lifecycle owner and the view model's area listener to AreasBindingsKt.setAreas.
 */
package app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.binding.AreasBindingsKt;
import app.bootstrap.BR;
import com.renvolia.templateapp.R;
import com.renvolia.templateapp.view.view.AreasRecyclerView;
import com.renvolia.templateapp.viewmodel.fragment.areas.AreasFragmentVM;

/**
 * Binds the fragment_areas layout: the list shows the view model's areas, and its clicks go to
 * the view model's area listener.
 */
public class FragmentAreasBinding extends ViewDataBinding {

    @NonNull
    public final AreasRecyclerView areasList;

    @Nullable
    protected AreasFragmentVM mViewModel;
    @Nullable
    protected AreasFragmentVM.View mListener;

    // 0x1: viewModel, 0x2: listener, 0x4: invalidate all
    private long mDirtyFlags = -1L;

    public FragmentAreasBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Zero observed fields, so onFieldChange has nothing to report and returns false.
        super(bindingComponent, root, 0);
        areasList = root.findViewById(R.id.areas_list);
        setRootTag(root);
        // The pending full rebind covers the first pass, so a view model set before that pass is
        // bound along with it in a single call.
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
            // Bit 0x4 is the full rebind and passes the 0x5 mask, so a pass runs setAreas as long
            // as a view model is set.
            mDirtyFlags = 4L;
        }
        requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        if (BR.viewModel == variableId) {
            setViewModel((AreasFragmentVM) variable);
            return true;
        }
        return false;
    }

    public void setViewModel(@Nullable AreasFragmentVM viewModel) {
        this.mViewModel = viewModel;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }

    @Nullable
    public AreasFragmentVM getViewModel() {
        return mViewModel;
    }

    public void setListener(@Nullable AreasFragmentVM.View listener) {
        this.mListener = listener;
        synchronized (this) {
            mDirtyFlags |= 0x2L;
        }
    }

    @Nullable
    public AreasFragmentVM.View getListener() {
        return mListener;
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
        AreasFragmentVM vm = mViewModel;
        // Runs for the view model bit or a full rebind; with a null view model the list keeps its
        // last binding. The lifecycle owner is read fresh at each pass.
        if ((dirtyFlags & 0x5L) != 0 && vm != null) {
            AreasBindingsKt.setAreas(areasList, vm.getAreas(), getLifecycleOwner(), vm.getAreaListener());
        }
    }
}
