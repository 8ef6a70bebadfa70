/*
 * Feeds a channel list from a view model's feeds LiveData. Setting the view model, setting a
 * lifecycle owner or calling invalidateAll sets a bit in mDirtyFlags and requests a rebind.
 * executeBindings takes and clears the bits and registers the current feeds LiveData in slot 0.
 * When a view model is present, it passes the feature, the latest feed list and the view model's
 * listener to setOdChannels. A later change to the feeds comes back through onFieldChange and runs
 * the same path.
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
 * Binds an OnDemandChannelsFragmentVM to the channel list. Slot 0 observes the feeds, which go
 * to setOdChannels with the feature and the channel callbacks.
 */
public class FragmentOnDemandChannelsBinding2 extends ViewDataBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // Only the list is looked up by id; it takes index 1 after the root at index 0, hence two
        // entries in mapBindings.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(ViewIds.channelsList, 1);
    }

    @NonNull
    public final com.renvolia.templateapp.view.view.ODChannelsRecyclerView channelsList;

    @Nullable
    protected com.renvolia.templateapp.viewmodel.fragment.ondemand.ondemandchannels.OnDemandChannelsFragmentVM mVm;

    @Nullable
    protected app.ondemand.OnDemandChannelsFragment mListener;

    public FragmentOnDemandChannelsBinding2(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds));
    }
    private FragmentOnDemandChannelsBinding2(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // One observable slot, used by the feeds LiveData.
        super(bindingComponent, root, 1);
        this.channelsList = (com.renvolia.templateapp.view.view.ODChannelsRecyclerView) bindings[1];
        ((View) bindings[0]).setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            // 0x8 replaces any other bits, and a non-zero value is all that executeBindings checks
            // before redrawing.
            mDirtyFlags = 0x8L;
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
            setViewModel((com.renvolia.templateapp.viewmodel.fragment.ondemand.ondemandchannels.OnDemandChannelsFragmentVM) variable);
            return true;
        }
        return false;
    }

    public void setViewModel(@Nullable com.renvolia.templateapp.viewmodel.fragment.ondemand.ondemandchannels.OnDemandChannelsFragmentVM value) {
        this.mVm = value;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }

    @Nullable
    public com.renvolia.templateapp.viewmodel.fragment.ondemand.ondemandchannels.OnDemandChannelsFragmentVM getViewModel() {
        return mVm;
    }

    /**
     * The layout's listener variable: the fragment that shows the channels.
     */
    public void setListener(@Nullable app.ondemand.OnDemandChannelsFragment listener) {
        // Stores the fragment only: unlike setViewModel, no dirty bit is set and no rebind is
        // requested.
        this.mListener = listener;
    }

    @Nullable
    public app.ondemand.OnDemandChannelsFragment getListener() {
        return mListener;
    }

    @Override
    public void setLifecycleOwner(@Nullable androidx.lifecycle.LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Only slot 0 exists, so an accepted change always sets 0x1; any other slot or field id is
        // refused with false.
        if (fieldId == BR._all && localFieldId >= 0 && localFieldId < 1) {
            synchronized(this) {
                mDirtyFlags |= 1L << localFieldId;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.renvolia.templateapp.viewmodel.fragment.ondemand.ondemandchannels.OnDemandChannelsFragmentVM vm = mVm;
        androidx.lifecycle.LiveData<java.util.List<com.renvolia.templateapp.core.startup.Startup.Station.Feed>> vmFeeds = null;
        if (dirtyFlags != 0) {
            if (vm != null) {
                vmFeeds = vm.getFeeds();
            }
            // Passing null when there is no view model drops the observer left from a previous
            // view model.
            updateLiveDataRegistration(0, vmFeeds);
            if (vm != null) {
                // The feed list is still null before the LiveData has a value; setOdChannels
                // receives it as is, and the first real value arrives through onFieldChange and a
                // fresh rebind.
                app.binding.OdChannelsBindingsKt.setOdChannels(this.channelsList, vm.getFeature(), vmFeeds != null ? vmFeeds.getValue() : null, getLifecycleOwner(), vm.getListener());
            }
        }
    }
    // 0x1 vm.feeds, 0x2 mVm, 0x4 lifecycle owner, 0x8 rebind all
    private long mDirtyFlags = 0xffffffffffffffffL;
}
