package app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.renvolia.templateapp.view.view.AreasRecyclerView;
import com.renvolia.templateapp.viewmodel.fragment.areas.AreasFragmentVM;

import app.binding.AreasBindingsKt;
import app.bootstrap.BR;
import app.bootstrap.ViewIds;

/**
 * Binds an AreasFragmentVM to the areas list: the areas, the lifecycle owner and the area
 * callbacks go to setAreas.
 */
public class FragmentAreasBinding extends ViewDataBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(ViewIds.areasList, 1);
    }

    @NonNull
    public final AreasRecyclerView areasList;

    @Nullable
    protected AreasFragmentVM mViewModel;
    @Nullable
    protected AreasFragmentVM.View mListener;

    public FragmentAreasBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds));
    }
    private FragmentAreasBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0);
        this.areasList = (AreasRecyclerView) bindings[1];
        ((View) bindings[0]).setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            mDirtyFlags = 0x4L;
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
        if (BR.viewModel == variableId) {
            setViewModel((AreasFragmentVM) variable);
            return true;
        }
        return false;
    }

    public void setViewModel(@Nullable AreasFragmentVM ViewModel) {
        this.mViewModel = ViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }

    @Nullable
    public AreasFragmentVM getViewModel() {
        return mViewModel;
    }

    public void setListener(@Nullable AreasFragmentVM.View Listener) {
        this.mListener = Listener;
    }

    @Nullable
    public AreasFragmentVM.View getListener() {
        return mListener;
    }

    @Override
    public void setLifecycleOwner(@Nullable androidx.lifecycle.LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        AreasFragmentVM viewModel = mViewModel;
        java.util.List<com.renvolia.templateapp.core.startup.Startup.Area> viewModelAreas = null;
        app.binding.AreaCallbacks viewModelAreaListener = null;
        if ((dirtyFlags & 0x7L) != 0) {
            if (viewModel != null) {
                // read viewModel.areas
                viewModelAreas = viewModel.getAreas();
                // read viewModel.areaListener
                viewModelAreaListener = viewModel.getAreaListener();
            }
            AreasBindingsKt.setAreas(this.areasList, viewModelAreas, getLifecycleOwner(), viewModelAreaListener);
        }
    }
    // 0x1 viewModel, 0x2 lifecycle owner, 0x4 rebind all
    private long mDirtyFlags = 0xffffffffffffffffL;
}
