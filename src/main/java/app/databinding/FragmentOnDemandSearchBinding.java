/*
 * Drives the on-demand search screen from a view model: a title text, a spinner and a result list.
 * Setters and invalidateAll set bits in mDirtyFlags and request a rebind. executeBindings takes
 * and clears the bits under the lock and redraws everything once any bit was set. The title
 * LiveData is observed in slot 0 and loading in slot 1, so their changes return through
 * onFieldChange as bits 0x1 and 0x2. The view model, the view, the lifecycle owner and a full
 * rebind use bits 0x4 to 0x20.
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
 * Binds an OnDemandSearchFragmentVM to the search screen: the title, the loading spinner and the
 * result list. Slot 0 observes title and slot 1 observes loading.
 */
public class FragmentOnDemandSearchBinding extends ViewDataBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // Index 0 is the root, so the text, list and spinner take indexes 1 to 3 and mapBindings
        // fills four entries.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(ViewIds.resultsText, 1);
        sViewsWithIds.put(ViewIds.resultsList, 2);
        sViewsWithIds.put(ViewIds.progressBar, 3);
    }

    @NonNull
    public final com.renvolia.framework.mvvvm.view.AimTextView resultsText;
    @NonNull
    public final com.renvolia.templateapp.view.view.EmptyStateODItemRecyclerView resultsList;
    @NonNull
    public final android.widget.ProgressBar progressBar;

    @Nullable
    protected com.renvolia.templateapp.viewmodel.fragment.ondemand.ondemandsearch.OnDemandSearchFragmentVM mVm;
    @Nullable
    protected com.renvolia.templateapp.viewmodel.fragment.ondemand.ondemandsearch.OnDemandSearchFragmentVM.View mView;

    public FragmentOnDemandSearchBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    private FragmentOnDemandSearchBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Two observable slots, one for the title LiveData and one for the loading LiveData.
        super(bindingComponent, root, 2);
        this.resultsText = (com.renvolia.framework.mvvvm.view.AimTextView) bindings[1];
        this.resultsList = (com.renvolia.templateapp.view.view.EmptyStateODItemRecyclerView) bindings[2];
        this.progressBar = (android.widget.ProgressBar) bindings[3];
        ((View) bindings[0]).setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            // 0x20 is the highest bit in use; assigning it clears older bits, and any non-zero
            // value makes executeBindings redraw all views.
            mDirtyFlags = 0x20L;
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
            setVm((com.renvolia.templateapp.viewmodel.fragment.ondemand.ondemandsearch.OnDemandSearchFragmentVM) variable);
            return true;
        }
        return false;
    }

    public void setVm(@Nullable com.renvolia.templateapp.viewmodel.fragment.ondemand.ondemandsearch.OnDemandSearchFragmentVM value) {
        this.mVm = value;
        synchronized(this) {
            // The view model uses bit 0x4 here because the two LiveData slots already hold 0x1 and
            // 0x2.
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(BR.vm);
        super.requestRebind();
    }

    @Nullable
    public com.renvolia.templateapp.viewmodel.fragment.ondemand.ondemandsearch.OnDemandSearchFragmentVM getVm() {
        return mVm;
    }

    public void setView(@Nullable com.renvolia.templateapp.viewmodel.fragment.ondemand.ondemandsearch.OnDemandSearchFragmentVM.View value) {
        // Unlike setVm, no property change is announced; the value is stored, bit 0x8 is set and a
        // rebind is requested.
        this.mView = value;
        synchronized(this) {
            mDirtyFlags |= 0x8L;
        }
        super.requestRebind();
    }

    @Nullable
    public com.renvolia.templateapp.viewmodel.fragment.ondemand.ondemandsearch.OnDemandSearchFragmentVM.View getView() {
        return mView;
    }

    @Override
    public void setLifecycleOwner(@Nullable androidx.lifecycle.LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        synchronized(this) {
            mDirtyFlags |= 0x10L;
        }
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Slots 0 and 1 are accepted, so 1L << localFieldId gives 0x1 for a title change and 0x2
        // for a loading change.
        if (fieldId == BR._all && localFieldId >= 0 && localFieldId < 2) {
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
        com.renvolia.templateapp.viewmodel.fragment.ondemand.ondemandsearch.OnDemandSearchFragmentVM vm = mVm;
        androidx.lifecycle.LiveData<java.lang.String> vmTitle = null;
        androidx.lifecycle.LiveData<java.lang.Boolean> vmLoading = null;
        if (dirtyFlags != 0) {
            if (vm != null) {
                vmTitle = vm.getTitle();
                vmLoading = vm.getLoading();
            }
            // Both registrations run even without a view model, and null removes the slot's
            // observer, so an old view model's LiveData stops driving this binding.
            updateLiveDataRegistration(0, vmTitle);
            updateLiveDataRegistration(1, vmLoading);
            // The title and spinner are set outside the view-model check: with no view model the
            // text receives null, and the spinner, unboxed from null to false, is GONE.
            app.binding.text.TextBindingAdapters.setText(this.resultsText, vmTitle != null ? vmTitle.getValue() : null);
            boolean loading = safeUnbox(vmLoading != null ? vmLoading.getValue() : null);
            this.progressBar.setVisibility(loading ? View.VISIBLE : View.GONE);
            // The list background and items need the view model and keep their last state when it
            // is null; setOdItems gets null as its fifth argument and the view model's callback as
            // its listener.
            if (vm != null) {
                app.binding.text.ViewExtensionsKt.setBackgroundColorHex(this.resultsList, vm.getStyle().getPrimaryBackgroundColor());
                app.binding.OdItemsBindingsKt.setOdItems(this.resultsList, vm.getFeature(), vm.getFeed(), vm.getItems(), null, getLifecycleOwner(), vm.getCallback());
            }
        }
    }
    // 0x1 vm.title, 0x2 vm.loading, 0x4 mVm, 0x8 mView, 0x10 lifecycle owner, 0x20 rebind all
    private long mDirtyFlags = 0xffffffffffffffffL;
}
