/*
 * Binds the stations screen: the root layout's background comes from the view model's style color,
 * and the stations list gets the view model's stations, listener and lifecycle owner. Nothing is
 * observed, so updates arrive only through setVm, setViewLifecycleOwner, setVariable or
 * invalidateAll. Each marks a dirty bit and requests a rebind, and executeBindings then consumes
 * the bits to decide which views to refresh.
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

import app.binding.StationsBindingKt;
import app.binding.StationsHost;
import app.bootstrap.BR;
import app.binding.text.ViewExtensionsKt;

import com.renvolia.templateapp.core.startup.Startup;
import com.renvolia.templateapp.core.styles.Styles;
import com.renvolia.templateapp.view.view.StationsRecyclerView;
import com.renvolia.templateapp.viewmodel.fragment.stations.StationsFragmentVM;

import java.util.List;

public class StationsFragmentBinding extends StationsFragmentBindingBase {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts INCLUDES = null;
    @Nullable
    private static final SparseIntArray VIEW_ID_MAP = null;

    @NonNull
    private final LinearLayout mboundView0;
    @NonNull
    private final StationsRecyclerView stationsList;
    // 0x1: lifecycle owner, 0x2: vm, 0x4: invalidate all
    private long mDirtyFlags = -1L;

    public StationsFragmentBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Two slots are mapped: 0 is the root LinearLayout and 1 is the stations list.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 2, INCLUDES, VIEW_ID_MAP));
    }

    private StationsFragmentBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root, @NonNull Object[] bindings) {
        // Zero observed local fields, so onFieldChange has nothing to report.
        super(bindingComponent, root, 0);
        mboundView0 = (LinearLayout) bindings[0];
        mboundView0.setTag(null);
        stationsList = (StationsRecyclerView) bindings[1];
        stationsList.setTag(null);
        setRootTag(root);
        // Bit 4 lies in masks 0x7 and 0x6, so the first pass sets both views.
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
        return false;
    }

    @Override
    public void setViewLifecycleOwner(@Nullable LifecycleOwner lifecycleOwner) {
        this.lifecycleOwner = lifecycleOwner;
        synchronized (this) {
            // Bit 0x1 is covered only by mask 0x7, so an owner change rebinds the list and not the
            // background.
            mDirtyFlags |= 0x1L;
        }
        this.notifyPropertyChanged(BR.lifecycleOwner);
        super.requestRebind();
    }

    @Override
    public void setVm(@Nullable StationsFragmentVM vm) {
        this.viewModel = vm;
        synchronized (this) {
            // Bit 0x2 lies in both masks, so a new view model refreshes both views.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BR.vm);
        super.requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // Routes the vm and lifecycleOwner ids to their setters; any other id returns false.
        if (BR.vm == variableId) {
            setVm((StationsFragmentVM) variable);
        } else if (BR.lifecycleOwner == variableId) {
            setViewLifecycleOwner((LifecycleOwner) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            // Taking and clearing the bits under the lock keeps changes made during this pass for
            // the next one.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        String stationsFragmentVMStylePrimaryBackgroundColor = null;
        StationsHost stationsFragmentVMListener = null;
        List<Startup.Station> stationsFragmentVMStations = null;
        // Uses the owner stored by setViewLifecycleOwner and otherwise falls back to the base
        // class's getLifecycleOwner().
        LifecycleOwner lifecycleOwner = this.lifecycleOwner != null ? this.lifecycleOwner : getLifecycleOwner();
        StationsFragmentVM stationsFragmentVM = viewModel;
        Styles.Style stationsFragmentVMStyle = null;

        if ((dirtyFlags & 0x7L) != 0) {
            // 0x6 means vm or invalidate-all; the style cannot change without a new view model.
            if ((dirtyFlags & 0x6L) != 0) {
                if (stationsFragmentVM != null) {
                    // read vm.style
                    stationsFragmentVMStyle = stationsFragmentVM.getStyle();
                }

                if (stationsFragmentVMStyle != null) {
                    // read vm.style.primaryBackgroundColor
                    stationsFragmentVMStylePrimaryBackgroundColor = stationsFragmentVMStyle.getPrimaryBackgroundColor();
                }
            }

            // Read whenever any bit is set, since bindStations needs the stations and listener
            // again even for an owner-only change.
            if (stationsFragmentVM != null) {
                // read vm.stations
                stationsFragmentVMStations = stationsFragmentVM.getStations();
                // read vm.listener
                stationsFragmentVMListener = stationsFragmentVM.getListener();
            }
        }
        if ((dirtyFlags & 0x6L) != 0) {
            // A missing view model or style passes a null color.
            ViewExtensionsKt.setBackgroundColorHex(this.mboundView0, stationsFragmentVMStylePrimaryBackgroundColor);
        }
        if ((dirtyFlags & 0x7L) != 0) {
            // For example, flags 0x2 give 0x2 & 0x7 != 0, so the list is rebound with the new view
            // model's stations.
            StationsBindingKt.bindStations(this.stationsList, stationsFragmentVMStations, lifecycleOwner, stationsFragmentVMListener);
        }
    }
}
