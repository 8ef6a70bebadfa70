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
 * Binds a ContactVM to a grid cell: the contact icon and title, and a click that selects the
 * contact.
 */
public class ContactItemGridCellBinding extends ViewDataBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        // The root is found by its layout tag in slot 0; the other views by id, from slot 1.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(ViewIds.image, 1);
        sViewsWithIds.put(ViewIds.titleText, 2);
    }

    @NonNull
    public final com.renvolia.framework.mvvvm.view.AIMImageView image;
    @NonNull
    public final com.renvolia.framework.mvvvm.view.AimTextView titleText;
    @NonNull
    private final android.widget.LinearLayout mboundView0;
    @Nullable
    private com.renvolia.templateapp.viewmodel.adapter.contacts.ContactVM mVm;
    /**
     * One bit per variable; 0x2 is a full rebind.
     */
    private long mDirtyFlags = -1L;

    public ContactItemGridCellBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }

    private ContactItemGridCellBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0);
        this.image = (com.renvolia.framework.mvvvm.view.AIMImageView) bindings[1];
        this.titleText = (com.renvolia.framework.mvvvm.view.AimTextView) bindings[2];
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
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
        if (BR.vm == variableId) {
            setVm((com.renvolia.templateapp.viewmodel.adapter.contacts.ContactVM) variable);
            return true;
        }
        return false;
    }

    public void setVm(@Nullable com.renvolia.templateapp.viewmodel.adapter.contacts.ContactVM vm) {
        this.mVm = vm;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.vm);
        super.requestRebind();
    }

    @Nullable
    public com.renvolia.templateapp.viewmodel.adapter.contacts.ContactVM getVm() {
        return mVm;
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
        com.renvolia.templateapp.viewmodel.adapter.contacts.ContactVM vm = mVm;
        contact.Contact contact = vm != null ? vm.getContact() : null;
        if (contact != null) {
            this.image.setImageResource(contact.getIconRes());
        }
        app.binding.text.TextBindingAdapters.setText(this.titleText, contact != null ? contact.getTitle() : null);
        if ((dirtyFlags & 0x2L) != 0L) {
            // Listeners read the current view model when clicked, so they are set once.
            this.mboundView0.setOnClickListener(v -> {
                com.renvolia.templateapp.viewmodel.adapter.contacts.ContactVM current = mVm;
                if (current != null) {
                    current.notifyContactSelected();
                }
            });
        }
    }
}
