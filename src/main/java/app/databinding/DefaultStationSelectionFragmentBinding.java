/*
 * Binds the station-selection screen's views to its view model. The container's background comes
 * from the style color, the progress bar's visibility from a loading LiveData, and the station
 * list from the view model's stations and listener plus the lifecycle owner. Setters and LiveData
 * callbacks only set bits in mDirtyFlags and request a rebind. executeBindings takes and clears
 * those bits under the lock, reads just the view-model values the set bits need, and pushes them
 * into the views. The loading LiveData is observed as local field 0, so its changes return through
 * onFieldChange.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LiveData;

import app.binding.StationsBindingKt;
import app.binding.StationsHost;
import app.bootstrap.BR;
import app.bootstrap.ViewIds;
import app.binding.text.ViewExtensionsKt;

import com.renvolia.templateapp.core.startup.Startup;
import com.renvolia.templateapp.core.styles.Styles;
import com.renvolia.templateapp.view.view.StationsRecyclerView;
import com.renvolia.templateapp.viewmodel.fragment.defaultstationselection.DefaultStationSelectionFragmentVM;

import java.util.List;

public class DefaultStationSelectionFragmentBinding extends DefaultStationSelectionFragmentBindingBase {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts INCLUDES = null;
    /**
     * Maps the progress_bar id to slot 3 of the array that mapBindings fills; the private
     * constructor casts that slot to ProgressBar.
     */
    @Nullable
    private static final SparseIntArray VIEW_ID_MAP = new SparseIntArray();

    @NonNull
    private final StationsRecyclerView stationList;
    // 0x1: loading data, 0x2: lifecycle owner, 0x4: vm, 0x8: invalidate all
    private long mDirtyFlags = -1L;

    static {
        VIEW_ID_MAP.put(ViewIds.progress_bar, 3);
    }

    public DefaultStationSelectionFragmentBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Four slots are mapped: 0 is the container, 1 the station list, 2 the loading view and 3
        // the progress bar.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, INCLUDES, VIEW_ID_MAP));
    }

    private DefaultStationSelectionFragmentBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root, @NonNull Object[] bindings) {
        // The 1 is the number of observed local fields; it matches field id 0, which
        // executeBindings uses for the loading LiveData.
        super(bindingComponent, root, 1
                , (FrameLayout) bindings[0]
                , (RelativeLayout) bindings[2]
                , (ProgressBar) bindings[3]
        );
        container.setTag(null);
        loadingView.setTag(null);
        stationList = (StationsRecyclerView) bindings[1];
        stationList.setTag(null);
        setRootTag(root);
        // Sets the dirty bits to 8, which is part of every mask executeBindings tests (0xf, 0xd,
        // 0xc, 0xe), so the first pass fills every view.
        invalidateAll();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // Any bit still set means a change has not yet reached the views.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Assigns rather than ORs, because bit 0x8 alone already satisfies every mask in
            // executeBindings.
            mDirtyFlags = 8L;
        }
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, @Nullable Object object, int fieldId) {
        switch (localFieldId) {
            case 0:
                // Field 0 is the loading LiveData that executeBindings registers with
                // updateLiveDataRegistration(0, ...).
                return onChangeLoadingData((LiveData<Boolean>) object, fieldId);
        }
        return false;
    }

    private boolean onChangeLoadingData(LiveData<Boolean> loadingData, int fieldId) {
        // Only a whole-object change marks the loading bit; returning true tells the base class
        // that a rebind is needed.
        if (fieldId == BR.all) {
            synchronized (this) {
                mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    public void setViewLifecycleOwner(@Nullable LifecycleOwner lifecycleOwner) {
        this.lifecycleOwner = lifecycleOwner;
        synchronized (this) {
            // Bit 0x2 is covered only by mask 0xe, so a new owner rebinds the station list and
            // leaves the background and progress bar alone.
            mDirtyFlags |= 0x2L;
        }
        this.notifyPropertyChanged(BR.lifecycleOwner);
        super.requestRebind();
    }

    @Override
    public void setVm(@Nullable DefaultStationSelectionFragmentVM vm) {
        this.viewModel = vm;
        synchronized (this) {
            // Bit 0x4 is covered by masks 0xd, 0xc and 0xe, so a new view model refreshes all
            // three views.
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(BR.vm);
        super.requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // Returns false for any id other than vm and lifecycleOwner, leaving the variable unset.
        if (BR.vm == variableId) {
            setVm((DefaultStationSelectionFragmentVM) variable);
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
            // Copying and clearing under the lock means that changes arriving while the views
            // update set fresh bits for the next pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        int loadingViewLoadingBooleanViewGONE = 0;
        String defaultStationSelectionFragmentVMStylePrimaryBackgroundColor = null;
        StationsHost defaultStationSelectionFragmentVMStationListener = null;
        List<Startup.Station> defaultStationSelectionFragmentVMStations = null;
        Styles.Style defaultStationSelectionFragmentVMStyle = null;
        Boolean viewDataLoadingBoolean = null;
        LiveData<Boolean> viewDataLoading = null;
        LifecycleOwner lifecycleOwner = this.lifecycleOwner;
        DefaultStationSelectionFragmentVM defaultStationSelectionFragmentVM = viewModel;
        boolean boolean0 = false;

        if ((dirtyFlags & 0xfL) != 0) {
            // 0xd covers loading, vm and invalidate-all; an owner change alone (0x2) skips this
            // read.
            if ((dirtyFlags & 0xdL) != 0) {
                if (defaultStationSelectionFragmentVM != null) {
                    viewDataLoading = defaultStationSelectionFragmentVM.getLoading();
                }
                // Re-registering on each pass moves observation to the current view model's
                // LiveData, or drops it when there is no view model.
                updateLiveDataRegistration(0, viewDataLoading);

                if (viewDataLoading != null) {
                    viewDataLoadingBoolean = viewDataLoading.getValue();
                }

                // A null value unboxes to false; a missing view model or an unset LiveData
                // therefore hides the progress bar.
                boolean0 = ViewDataBinding.safeUnbox(viewDataLoadingBoolean);
                if ((dirtyFlags & 0xdL) != 0) {
                    if (boolean0) {
                        dirtyFlags |= 0x20L;
                    }
                    else {
                        dirtyFlags |= 0x10L;
                    }
                }

                // For example, getValue() returning TRUE gives VISIBLE, while FALSE or null gives
                // GONE.
                loadingViewLoadingBooleanViewGONE = (boolean0) ? View.VISIBLE : View.GONE;
            }
            // 0xc covers vm and invalidate-all, because the style is only reachable through a new
            // view model.
            if ((dirtyFlags & 0xcL) != 0) {
                if (defaultStationSelectionFragmentVM != null) {
                    defaultStationSelectionFragmentVMStyle = defaultStationSelectionFragmentVM.getStyle();
                }
                if (defaultStationSelectionFragmentVMStyle != null) {
                    defaultStationSelectionFragmentVMStylePrimaryBackgroundColor = defaultStationSelectionFragmentVMStyle.getPrimaryBackgroundColor();
                }
            }
            // 0xe adds the owner bit to 0xc, since the station list binding also takes the
            // lifecycle owner.
            if ((dirtyFlags & 0xeL) != 0) {
                if (defaultStationSelectionFragmentVM != null) {
                    defaultStationSelectionFragmentVMStations = defaultStationSelectionFragmentVM.getStations();
                    defaultStationSelectionFragmentVMStationListener = defaultStationSelectionFragmentVM.getStationListener();
                }
            }
        }
        if ((dirtyFlags & 0xcL) != 0) {
            // Receives null when the view model or its style is missing.
            ViewExtensionsKt.setBackgroundColorHex(this.container, defaultStationSelectionFragmentVMStylePrimaryBackgroundColor);
        }
        if ((dirtyFlags & 0xdL) != 0) {
            this.loadingView.setVisibility(loadingViewLoadingBooleanViewGONE);
        }
        if ((dirtyFlags & 0xeL) != 0) {
            // Passes the owner field as stored, which may be null if setViewLifecycleOwner was
            // never called.
            StationsBindingKt.bindStations(this.stationList, defaultStationSelectionFragmentVMStations, lifecycleOwner, defaultStationSelectionFragmentVMStationListener);
        }
    }
}
