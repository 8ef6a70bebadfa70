/*
 * Keeps the on-demand screen's list, spinner and search view in step with a view model. Setting
 * the view model, setting a lifecycle owner or calling invalidateAll marks a bit in mDirtyFlags
 * and asks for a rebind. executeBindings then takes and clears those bits under the same lock and
 * redraws every view once any bit was set. Three LiveData slots are observed: loading in slot 0,
 * and the player view model's hint and iconified state in slots 1 and 2. A change in any of them
 * comes back through onFieldChange as another dirty bit, which starts the same path again.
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
 * Binds an OnDemandFragmentVM to the on-demand list: the feature, feed and items go to setOdItems,
 * and slot 0 observes loading for the spinner; the search view shows for a searchable feature.
 */
public class FragmentOnDemandBinding extends ViewDataBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // Maps each view id to its index in the array that mapBindings fills; index 0 is the root,
        // so the three views take 1 to 3 and the array has four entries.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(ViewIds.itemsList, 1);
        sViewsWithIds.put(ViewIds.progressBar, 2);
        sViewsWithIds.put(ViewIds.searchView, 3);
    }

    @NonNull
    public final com.renvolia.templateapp.view.view.EmptyStateODItemRecyclerView itemsList;
    @NonNull
    public final android.widget.ProgressBar progressBar;
    @NonNull
    public final com.renvolia.framework.mvvvm.view.AIMSearchView searchView;

    @Nullable
    protected com.renvolia.templateapp.viewmodel.fragment.ondemand.OnDemandFragmentVM mVm;

    public FragmentOnDemandBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    private FragmentOnDemandBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 3 is the number of observable slots, matching the three updateLiveDataRegistration
        // calls in executeBindings.
        super(bindingComponent, root, 3);
        this.itemsList = (com.renvolia.templateapp.view.view.EmptyStateODItemRecyclerView) bindings[1];
        this.progressBar = (android.widget.ProgressBar) bindings[2];
        this.searchView = (com.renvolia.framework.mvvvm.view.AIMSearchView) bindings[3];
        ((View) bindings[0]).setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            // Assigning instead of or-ing drops any older bits; executeBindings only checks for a
            // non-zero value, so 0x8 alone is enough to redraw everything.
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
        // Only the vm variable belongs to this layout; returning false for any other id tells the
        // caller the variable was not taken.
        if (BR.vm == variableId) {
            setVm((com.renvolia.templateapp.viewmodel.fragment.ondemand.OnDemandFragmentVM) variable);
            return true;
        }
        return false;
    }

    public void setVm(@Nullable com.renvolia.templateapp.viewmodel.fragment.ondemand.OnDemandFragmentVM value) {
        this.mVm = value;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BR.vm);
        super.requestRebind();
    }

    @Nullable
    public com.renvolia.templateapp.viewmodel.fragment.ondemand.OnDemandFragmentVM getVm() {
        return mVm;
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
        // Only whole-object changes from slots 0 to 2 count, giving 1L << 0 = 0x1, 1L << 1 = 0x2
        // or 1L << 2 = 0x4. Slots 1 and 2 therefore set the same bits as a new view model or
        // lifecycle owner, and since any bit redraws everything the result is the same.
        if (fieldId == BR._all && localFieldId >= 0 && localFieldId < 3) {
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
        com.renvolia.templateapp.viewmodel.fragment.ondemand.OnDemandFragmentVM vm = mVm;
        androidx.lifecycle.LiveData<java.lang.Boolean> vmLoading = null;
        if (dirtyFlags != 0) {
            if (vm != null) {
                vmLoading = vm.getLoading();
            }
            // Registering a null LiveData drops the observer held in that slot, so replacing or
            // clearing mVm stops updates from the old view model's LiveData.
            updateLiveDataRegistration(0, vmLoading);
            updateLiveDataRegistration(1, vm != null ? vm.getPlayerViewModel().getHint() : null);
            updateLiveDataRegistration(2, vm != null ? vm.getPlayerViewModel().getIconified() : null);
            // safeUnbox turns a null Boolean into false, so with no view model or no loading value
            // yet the spinner is GONE; only a true value shows it.
            boolean loading = safeUnbox(vmLoading != null ? vmLoading.getValue() : null);
            this.progressBar.setVisibility(loading ? View.VISIBLE : View.GONE);
            // The searchable flag is unboxed the same way, so a null answer hides the search view
            // just like false does.
            this.searchView.setVisibility(vm != null && safeUnbox(vm.getSearchable()) ? View.VISIBLE : View.GONE);
            // Everything below needs the view model and is skipped when it is null, so clearing
            // mVm leaves the listener, hint, iconified state, background and list items as they
            // were last set.
            if (vm != null) {
                app.binding.adapter.SearchViewBindingsKt.setListener(this.searchView, vm.getSearchListener());
                app.binding.adapter.SearchViewBindingsKt.setHintText(this.searchView, vm.getPlayerViewModel().getHint().getValue());
                this.searchView.setIconifiedByDefault(safeUnbox(vm.getPlayerViewModel().getIconified().getValue()));
                app.binding.text.ViewExtensionsKt.setBackgroundColorHex(this.itemsList, vm.getStyle().getPrimaryBackgroundColor());
                app.binding.OdItemsBindingsKt.setOdItems(this.itemsList, vm.getFeature(), vm.getFeed(), vm.getItems(), null, getLifecycleOwner(), vm.getItemListener());
            }
        }
    }
    // 0x1 vm.loading, 0x2 mVm, 0x4 lifecycle owner, 0x8 rebind all
    private long mDirtyFlags = 0xffffffffffffffffL;
}
