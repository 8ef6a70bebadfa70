/*
 * Binds a drawer station cell that inherits its image view and view model field from
 * StationSwitcherItemBinding. setViewModel marks bit 0x1 and invalidateAll marks bit 0x2.
 * executeBindings then walks from the view model to its StationItemVM and station to load the logo
 * and set the content description. Nothing is observed, so changes inside the view model reach the
 * cell only when a view model is set again or the binding is invalidated.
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
 * Binds a StationSwitcherItemVM to a station in the drawer: the station logo, and a click that
 * selects the station.
 */
public class DrawerStationViewBinding extends StationSwitcherItemBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        // The root is found by its layout tag in slot 0; the other views by id, from slot 1.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(ViewIds.imageView, 1);
    }

    @NonNull
    private final android.widget.FrameLayout mboundView0;
    /**
     * One bit per variable; 0x2 is a full rebind.
     */
    private long mDirtyFlags = -1L;

    public DrawerStationViewBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Two slots are mapped: the FrameLayout root at 0 and the image view at 1, which goes to
        // the superclass constructor.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds));
    }

    private DrawerStationViewBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Zero observed fields, which matches onFieldChange never marking anything dirty.
        super(bindingComponent, root, 0, (com.renvolia.framework.mvvvm.view.AIMImageView) bindings[1]);
        this.mboundView0 = (android.widget.FrameLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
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
        if (BR.viewModel == variableId) {
            setViewModel((com.renvolia.templateapp.viewmodel.adapter.drawer.stationswitcher.StationSwitcherItemVM) variable);
            return true;
        }
        return false;
    }

    @Override
    public void setViewModel(@Nullable com.renvolia.templateapp.viewmodel.adapter.drawer.stationswitcher.StationSwitcherItemVM viewModel) {
        this.mViewModel = viewModel;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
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
        if (dirtyFlags == 0L) {
            return;
        }
        com.renvolia.templateapp.viewmodel.adapter.drawer.stationswitcher.StationSwitcherItemVM vm = mViewModel;
        com.renvolia.templateapp.viewmodel.adapter.stations.StationItemVM item = vm != null ? vm.getStationItemVM() : null;
        com.renvolia.templateapp.core.startup.Startup.Station station = item != null ? item.getStation() : null;
        // A null anywhere in the chain of view model, item and station passes a null URL, and
        // every other argument of loadImage is passed as null.
        app.binding.image.ImageViewLoaderKt.loadImage(this.imageView, station != null ? station.getSwitcherSelectedLogoUrl() : null, null, null, null, null, null, null, null);
        // The content description follows the station name, so accessibility services read the
        // same station that the logo shows.
        this.imageView.setContentDescription(station != null ? station.getName() : null);
        // Only the full-rebind bit 0x2 reaches this block, and the constructor's invalidateAll
        // sets it, so setting a new view model does not replace the listener.
        if ((dirtyFlags & 0x2L) != 0L) {
            // Listeners read the current view model when clicked, so they are set once.
            this.mboundView0.setOnClickListener(v -> {
                com.renvolia.templateapp.viewmodel.adapter.drawer.stationswitcher.StationSwitcherItemVM current = mViewModel;
                if (current != null) {
                    // With no view model bound at the time of the click, the click does nothing.
                    current.dispatchStation();
                }
            });
        }
    }
}
