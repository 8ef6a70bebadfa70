/*
 * Connects a favourite-tracks view model to one list view. The constructor maps the list out of
 * the inflated tree and schedules a first bind. The setters record which input changed as a bit in
 * mDirtyFlags and request a rebind. executeBindings then clears those bits and pushes colours and
 * data into the list. Nothing inside the view model is observed, so the list refreshes only when
 * setVm, setLifecycleOwner or invalidateAll is called.
 */
package app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.bootstrap.BR;
import app.bootstrap.ViewIds;

/**
 * Binds a FavouriteTracksFragmentVM to the favourite tracks list: the feature, the favourites and
 * the content host go to setFavouriteTracks.
 */
public class FragmentFavouriteTracksBinding extends ViewDataBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new android.util.SparseIntArray();
        // The list sits at index 1 of the bindings array and the root at index 0, which is why
        // mapBindings is asked for 2 slots.
        sViewsWithIds.put(ViewIds.favouriteTracksList, 1);
    }

    @NonNull
    public final com.renvolia.templateapp.view.view.EmptyStateFavouriteTrackItemsRecyclerView favouriteTracksList;

    @Nullable
    protected com.renvolia.templateapp.viewmodel.fragment.favouritetracks.FavouriteTracksFragmentVM mVm;

    public FragmentFavouriteTracksBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds));
    }
    private FragmentFavouriteTracksBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Zero observed fields means no value in the view model is tracked for changes, in line
        // with onFieldChange always returning false.
        super(bindingComponent, root, 0);
        this.favouriteTracksList = (com.renvolia.templateapp.view.view.EmptyStateFavouriteTrackItemsRecyclerView) bindings[1];
        ((View) bindings[0]).setTag(null);
        // Tagging the root with this binding lets DataBindingUtil.getBinding find the binding
        // again from the root view.
        setRootTag(root);
        // The field initializer has already set every bit, but this overwrites it with just 0x4.
        // That value is still nonzero, which is enough for the first executeBindings to do its
        // work.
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
        if (BR.vm == variableId) {
            setVm((com.renvolia.templateapp.viewmodel.fragment.favouritetracks.FavouriteTracksFragmentVM) variable);
            return true;
        }
        return false;
    }

    public void setVm(@Nullable com.renvolia.templateapp.viewmodel.fragment.favouritetracks.FavouriteTracksFragmentVM value) {
        this.mVm = value;
        synchronized(this) {
            // Only the view-model bit is set, but executeBindings does not check which bit is set,
            // so any bit rebinds everything.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.vm);
        super.requestRebind();
    }

    @Nullable
    public com.renvolia.templateapp.viewmodel.fragment.favouritetracks.FavouriteTracksFragmentVM getVm() {
        return mVm;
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
        com.renvolia.templateapp.viewmodel.fragment.favouritetracks.FavouriteTracksFragmentVM vm = mVm;
        com.renvolia.templateapp.core.startup.Startup.Station.Feature vmFeature = null;
        app.base.ValueHolder<java.util.List<app.favourites.FavouriteTrack>> vmFavourites = null;
        app.binding.ContentHost vmListener = null;
        // Any of the bits 0x1, 0x2 or 0x4 leads to the same full rebind below.
        if (dirtyFlags != 0) {
            // With no view model the colours are left as they were, but setFavouriteTracks still
            // runs with a null feature, favourites and listener, so the list is handed empty
            // inputs rather than skipped.
            if (vm != null) {
                vmFeature = vm.getFeature();
                vmFavourites = vm.getFavourites();
                vmListener = vm.getListener();
                // getStyle() is dereferenced without a check, so a non-null view model must return
                // a non-null style here.
                app.binding.text.ViewExtensionsKt.setBackgroundColorHex(this.favouriteTracksList, vm.getStyle().getPrimaryBackgroundColor());
                app.binding.text.ViewExtensionsKt.setTextColorHex(this.favouriteTracksList.getTxVwNoData(), vm.getStyle().getListErrorTextColor());
            }
            // The lifecycle owner read here is the one stored through setLifecycleOwner, which is
            // why setting it marks bit 0x2.
            app.binding.FavouriteTracksBindingsKt.setFavouriteTracks(this.favouriteTracksList, vmFeature, vmFavourites, getLifecycleOwner(), vmListener);
        }
    }
    // 0x1 mVm, 0x2 lifecycle owner, 0x4 rebind all
    private long mDirtyFlags = 0xffffffffffffffffL;
}
