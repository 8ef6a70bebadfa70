/*
 * Binds an advert view model to a single ad view. A new model or a full invalidation sets a bit in
 * mDirtyFlags and asks for a rebind. executeBindings later clears the flags and passes the model's
 * MPU ad config and listener to AdvertBindingAdapter.bindAdvert. The flags are read and written
 * under the object lock, so a setter on one thread and a rebind on another see the same state.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.bootstrap.BR;
import app.bootstrap.ViewIds;

/**
 * Binds the MPU advert of a VeltaRioAdvertVM into the ad view of home_content_belt_advert.
 */
public class HomeVeltaRioAdvertBinding extends ViewDataBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        // The root is found by its layout tag in slot 0; the other views by id, from slot 1.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(ViewIds.adView, 1);
    }

    @NonNull
    public final com.renvolia.framework.adverts.view.AIMAdView adView;
    @NonNull
    private final android.widget.FrameLayout mboundView0;
    @Nullable
    private com.renvolia.templateapp.viewmodel.adapter.home.veltario.items.advert.VeltaRioAdvertVM mViewModel;
    /**
     * One bit per variable; 0x2 is a full rebind.
     */
    private long mDirtyFlags = -1L;

    public HomeVeltaRioAdvertBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings fills a two-slot array: the root goes in slot 0, and the view whose id
        // sViewsWithIds maps to 1 goes in slot 1.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds));
    }

    private HomeVeltaRioAdvertBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0);
        this.adView = (com.renvolia.framework.adverts.view.AIMAdView) bindings[1];
        this.mboundView0 = (android.widget.FrameLayout) bindings[0];
        // The tag used to find the root is cleared once the root is mapped.
        this.mboundView0.setTag(null);
        setRootTag(root);
        // Every flag starts dirty, so the first pass calls bindAdvert even if no model is ever
        // set.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return mDirtyFlags != 0L;
        }
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Only the viewModel variable is accepted. Returning false tells the caller that any other
        // id does not belong to this binding.
        if (BR.viewModel == variableId) {
            setViewModel((com.renvolia.templateapp.viewmodel.adapter.home.veltario.items.advert.VeltaRioAdvertVM) variable);
            return true;
        }
        return false;
    }

    public void setViewModel(@Nullable com.renvolia.templateapp.viewmodel.adapter.home.veltario.items.advert.VeltaRioAdvertVM viewModel) {
        this.mViewModel = viewModel;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        // Observers of the viewModel property are notified before the rebind that applies the new
        // model is scheduled.
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }

    @Nullable
    public com.renvolia.templateapp.viewmodel.adapter.home.veltario.items.advert.VeltaRioAdvertVM getViewModel() {
        return mViewModel;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0L;
        }
        // If nothing is dirty, the views already match the model and the pass is skipped.
        if (dirtyFlags == 0L) {
            return;
        }
        com.renvolia.templateapp.viewmodel.adapter.home.veltario.items.advert.VeltaRioAdvertVM vm = mViewModel;
        com.renvolia.templateapp.viewmodel.view.advert.MPUAdvertVM mpuAdvertVM = vm != null ? vm.getMpuAdvertVM() : null;
        // A null model or a null MPU model still reaches bindAdvert, with null passed for both the
        // config and the listener.
        adverts.AdvertBindingAdapter.bindAdvert(this.adView, mpuAdvertVM != null ? mpuAdvertVM.getAdConfig() : null, mpuAdvertVM != null ? mpuAdvertVM.getListener() : null);
    }
}
