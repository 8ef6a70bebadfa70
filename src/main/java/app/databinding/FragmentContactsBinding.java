/*
 * Binds a ContactsFragmentVM to the contacts list without observing anything. The view model,
 * fragment and lifecycle owner setters each mark their own bit and schedule a rebind. Each pass
 * with a bit set hands the view model's contacts and contact listener, together with the stored
 * fragment, to StationSwitcherBindings.bindStationSwitcher. The binding's lifecycle owner only
 * triggers that call and is not passed along.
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
 * Binds a ContactsFragmentVM to the contacts list, with the fragment as the lifecycle owner of
 * the contact rows.
 */
public class FragmentContactsBinding extends ViewDataBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // The root sits in slot 0, found by its layout tag, and the list in slot 1, so the
        // constructor maps 2 slots.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(ViewIds.contactsList, 1);
    }

    @NonNull
    public final com.renvolia.templateapp.view.view.ContactsRecyclerView contactsList;

    @Nullable
    protected com.renvolia.templateapp.viewmodel.fragment.contacts.ContactsFragmentVM mViewModel;
    @Nullable
    protected androidx.fragment.app.Fragment mFragment;

    public FragmentContactsBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds));
    }
    private FragmentContactsBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // No observed fields, so onFieldChange returns false.
        super(bindingComponent, root, 0);
        this.contactsList = (com.renvolia.templateapp.view.view.ContactsRecyclerView) bindings[1];
        ((View) bindings[0]).setTag(null);
        setRootTag(root);
        // The pending full rebind covers the first pass, so a view model and fragment set before
        // it are bound in a single call.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            // The full-rebind bit 0x8 replaces all pending bits; any nonzero value makes the next
            // pass call bindStationSwitcher.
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
            setViewModel((com.renvolia.templateapp.viewmodel.fragment.contacts.ContactsFragmentVM) variable);
            return true;
        }
        return false;
    }

    public void setViewModel(@Nullable com.renvolia.templateapp.viewmodel.fragment.contacts.ContactsFragmentVM value) {
        this.mViewModel = value;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }

    @Nullable
    public com.renvolia.templateapp.viewmodel.fragment.contacts.ContactsFragmentVM getViewModel() {
        return mViewModel;
    }

    public void setFragment(@Nullable androidx.fragment.app.Fragment value) {
        // Stored as given, null included, and passed to bindStationSwitcher on the pass that bit
        // 0x2 schedules.
        this.mFragment = value;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        super.requestRebind();
    }

    @Nullable
    public androidx.fragment.app.Fragment getFragment() {
        return mFragment;
    }

    @Override
    public void setLifecycleOwner(@Nullable androidx.lifecycle.LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        synchronized(this) {
            // Bit 0x4 only makes the next pass run; executeBindings never reads the owner itself.
            mDirtyFlags |= 0x4L;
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
        com.renvolia.templateapp.viewmodel.fragment.contacts.ContactsFragmentVM viewModel = mViewModel;
        // Both fields are read once into locals, so a single pass uses one view model and one
        // fragment throughout.
        androidx.fragment.app.Fragment fragment = mFragment;
        java.util.List<contact.Contact> viewModelContacts = null;
        app.binding.StationSwitcherCallbacks viewModelContactListener = null;
        // Any set bit gives one call; with a null view model the list receives null contacts and a
        // null listener, and the stored fragment is still passed.
        if (dirtyFlags != 0) {
            if (viewModel != null) {
                // read viewModel.contacts
                viewModelContacts = viewModel.getContacts();
                // read viewModel.contactListener
                viewModelContactListener = viewModel.getContactListener();
            }
            app.binding.StationSwitcherBindings.bindStationSwitcher(this.contactsList, viewModelContacts, fragment, viewModelContactListener);
        }
    }
    // 0x1 mViewModel, 0x2 mFragment, 0x4 lifecycle owner, 0x8 rebind all
    private long mDirtyFlags = 0xffffffffffffffffL;
}
