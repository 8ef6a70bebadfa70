/*
 * Binds the on-demand downloads screen: the root layout's background comes from the view model's
 * style, and the downloads list is fed the feature, the item holder, the callback, an empty-state
 * drawable and the lifecycle owner. No LiveData is observed: the base class gets zero local fields
 * and onFieldChange returns false. Views therefore change only after setVm, setViewLifecycleOwner
 * or invalidateAll set a dirty bit and request a rebind, and executeBindings then applies the
 * values those bits select.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LifecycleOwner;

import app.base.ValueHolder;
import app.binding.OdItemCallbacks;
import app.binding.OdItemsBindingsKt;
import app.bootstrap.BR;
import app.bootstrap.DrawableResources;
import app.binding.text.ViewExtensionsKt;

import com.renvolia.templateapp.core.od.ODItem;
import com.renvolia.templateapp.core.startup.Startup;
import com.renvolia.templateapp.core.styles.Styles;
import com.renvolia.templateapp.view.view.EmptyStateODItemRecyclerView;
import com.renvolia.templateapp.viewmodel.fragment.ondemand.ondemanddownloads.OnDemandDownloadsFragmentVM;

import java.util.List;

public class OnDemandDownloadsFragmentBinding extends OnDemandDownloadsFragmentBindingBase {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts INCLUDES = null;
    @Nullable
    private static final SparseIntArray VIEW_ID_MAP = null;

    @NonNull
    private final LinearLayout mboundView0;
    @NonNull
    private final EmptyStateODItemRecyclerView downloadsList;
    // 0x1: lifecycle owner, 0x2: vm, 0x4: invalidate all
    private long mDirtyFlags = -1L;

    public OnDemandDownloadsFragmentBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Two slots are mapped: 0 is the root LinearLayout and 1 is the downloads list.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 2, INCLUDES, VIEW_ID_MAP));
    }

    private OnDemandDownloadsFragmentBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root, @NonNull Object[] bindings) {
        // Zero observed local fields, consistent with onFieldChange never reporting a change.
        super(bindingComponent, root, 0);
        mboundView0 = (LinearLayout) bindings[0];
        mboundView0.setTag(null);
        downloadsList = (EmptyStateODItemRecyclerView) bindings[1];
        downloadsList.setTag(null);
        setRootTag(root);
        // Bit 4 falls in both masks used by executeBindings (0x7 and 0x6), so the first pass sets
        // the background and the list.
        invalidateAll();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 4L;
        }
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, @Nullable Object object, int fieldId) {
        // No fields are registered, so no field change can request a rebind.
        return false;
    }

    @Override
    public void setViewLifecycleOwner(@Nullable LifecycleOwner lifecycleOwner) {
        this.lifecycleOwner = lifecycleOwner;
        synchronized (this) {
            // Bit 0x1 is covered only by mask 0x7, so a new owner rebinds the list but not the
            // background.
            mDirtyFlags |= 0x1L;
        }
        this.notifyPropertyChanged(BR.lifecycleOwner);
        super.requestRebind();
    }

    @Override
    public void setVm(@Nullable OnDemandDownloadsFragmentVM vm) {
        this.viewModel = vm;
        synchronized (this) {
            // Bit 0x2 lies in both masks, so a new view model refreshes the background and the
            // list.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BR.vm);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            // Clearing inside the lock keeps a change that arrives during binding for the next
            // pass.
            mDirtyFlags = 0;
        }
        int downloadsListVMProgressImageDrawable = 0;
        String onDemandDownloadsFragmentVMStylePrimaryBackgroundColor = null;
        OdItemCallbacks onDemandDownloadsFragmentVMCallback = null;
        Startup.Station.Feature onDemandDownloadsFragmentVMFeature = null;
        // The fragment's binding property sets the owner through setLifecycleOwner.
        LifecycleOwner lifecycleOwner = this.lifecycleOwner != null ? this.lifecycleOwner : getLifecycleOwner();
        OnDemandDownloadsFragmentVM onDemandDownloadsFragmentVM = viewModel;
        Styles.Style onDemandDownloadsFragmentVMStyle = null;
        ValueHolder<List<ODItem>> onDemandDownloadsFragmentVMItems = null;

        if ((dirtyFlags & 0x7L) != 0) {
            // The same empty-state drawable id is passed on every pass that touches the list.
            downloadsListVMProgressImageDrawable = DrawableResources.empty_state_image;

            // The style is read only for vm or invalidate-all; for example, flags 0x1 give 0x1 &
            // 0x6 = 0 and skip it.
            if ((dirtyFlags & 0x6L) != 0) {
                if (onDemandDownloadsFragmentVM != null) {
                    // read vm.style
                    onDemandDownloadsFragmentVMStyle = onDemandDownloadsFragmentVM.getStyle();
                }

                if (onDemandDownloadsFragmentVMStyle != null) {
                    // read vm.style.primaryBackgroundColor
                    onDemandDownloadsFragmentVMStylePrimaryBackgroundColor = onDemandDownloadsFragmentVMStyle.getPrimaryBackgroundColor();
                }
            }

            // Read on every list pass, including an owner-only change, because setOdItems is
            // called again with all of its arguments.
            if (onDemandDownloadsFragmentVM != null) {
                onDemandDownloadsFragmentVMFeature = onDemandDownloadsFragmentVM.getFeature();
                // read vm.items
                onDemandDownloadsFragmentVMItems = onDemandDownloadsFragmentVM.getItems();
                // read vm.callback
                onDemandDownloadsFragmentVMCallback = onDemandDownloadsFragmentVM.getCallback();
            }
        }
        if ((dirtyFlags & 0x6L) != 0) {
            // Null is passed when the view model or its style is absent.
            ViewExtensionsKt.setBackgroundColorHex(this.mboundView0, onDemandDownloadsFragmentVMStylePrimaryBackgroundColor);
        }
        if ((dirtyFlags & 0x7L) != 0) {
            // Example: an owner change alone gives flags 0x1, and 0x1 & 0x7 is nonzero, so the
            // list is rebound with the new owner and the same view-model values.
            OdItemsBindingsKt.setOdItems(this.downloadsList, onDemandDownloadsFragmentVMFeature, null, onDemandDownloadsFragmentVMItems, downloadsListVMProgressImageDrawable, lifecycleOwner, onDemandDownloadsFragmentVMCallback);
        }
    }
}
