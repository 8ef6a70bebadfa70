/*
 * Binds a search view model's three LiveData values to the layout's single SearchView. setVm, or a
 * change in an observed LiveData, sets a dirty bit and requests a rebind. executeBindings then
 * clears the bits, re-registers the three observers for the current view model and pushes
 * background, iconified state and hint to the view. The dirty bits are read and written under the
 * instance lock.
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
 * Binds a SearchViewModel to a search bar: the hint, whether it starts collapsed, and its
 * background colour (null keeps the view's own).
 */
public class SearchViewBinding extends ViewDataBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Empty because the only bound view is the root, which is reached through its tag.
     */
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        // The root is found by its layout tag in slot 0; the other views by id, from slot 1.
        sViewsWithIds = new SparseIntArray();
    }

    @NonNull
    public final androidx.appcompat.widget.SearchView searchView;
    @Nullable
    private app.viewmodel.view.SearchViewModel mVm;
    /**
     * Bits 0x1 to 0x4 are the observed LiveData slots, then one bit per variable; 0x10 is a
     * full rebind.
     */
    private long mDirtyFlags = -1L;

    public SearchViewBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 1, sIncludes, sViewsWithIds));
    }

    private SearchViewBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Three observable slots, one for each LiveData read in executeBindings.
        super(bindingComponent, root, 3);
        this.searchView = (androidx.appcompat.widget.SearchView) bindings[0];
        this.searchView.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x10L;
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
        if (BR.vm == variableId) {
            setVm((app.viewmodel.view.SearchViewModel) variable);
            return true;
        }
        return false;
    }

    public void setVm(@Nullable app.viewmodel.view.SearchViewModel vm) {
        this.mVm = vm;
        synchronized (this) {
            // 0x8 is the vm bit; it falls inside the 0x1a mask, so setting a new view model
            // re-applies the iconified state.
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(BR.vm);
        super.requestRebind();
    }

    @Nullable
    public app.viewmodel.view.SearchViewModel getVm() {
        return mVm;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Slot n of updateLiveDataRegistration sets bit 1 << n when its value changes.
        if (fieldId == BR._all && localFieldId < 3) {
            synchronized (this) {
                mDirtyFlags |= 1L << localFieldId;
            }
            return true;
        }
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
        app.viewmodel.view.SearchViewModel vm = mVm;
        androidx.lifecycle.MutableLiveData<Integer> backgroundColor = vm != null ? vm.getBackgroundColor() : null;
        androidx.lifecycle.MutableLiveData<Boolean> iconified = vm != null ? vm.getIconified() : null;
        androidx.lifecycle.MutableLiveData<String> hint = vm != null ? vm.getHint() : null;
        // Registration must happen before the values are read. Each call swaps the observer in its
        // slot to the current LiveData, and a null view model unregisters all three slots.
        updateLiveDataRegistration(0, backgroundColor);
        updateLiveDataRegistration(1, iconified);
        updateLiveDataRegistration(2, hint);
        // The background is applied on every pass, whatever the dirty bits are.
        Integer background = backgroundColor != null ? backgroundColor.getValue() : null;
        if (background != null) {
            this.searchView.setBackgroundColor(background);
        }
        // 0x1a is 0x10 | 0x8 | 0x2, meaning a full rebind, a vm change or an iconified slot
        // change. A change only on slot 0 (0x1) or slot 2 (0x4) skips this step, so the view's
        // iconified state is not reset. A null value unboxes to false.
        if ((dirtyFlags & 0x1aL) != 0) {
            this.searchView.setIconified(safeUnbox(iconified != null ? iconified.getValue() : null));
        }
        // The hint is set on every pass, and it is set to null when there is no view model or no
        // value.
        this.searchView.setQueryHint(hint != null ? hint.getValue() : null);
    }
}
