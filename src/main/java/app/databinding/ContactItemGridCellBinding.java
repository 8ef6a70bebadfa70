/*
 * Binds a ContactVM to a grid cell without observing any LiveData. setVm stores the view model and
 * marks bit 0x1, and invalidateAll marks 0x2. Either one schedules executeBindings, which copies
 * the contact's icon resource and title into the two views. The cell's click listener is set once
 * in the constructor and passes each tap to whichever view model is bound at the moment of the
 * tap.
 */
package app.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.bootstrap.BR;
import com.renvolia.templateapp.R;
import com.renvolia.templateapp.viewmodel.adapter.contacts.ContactVM;
import contact.Contact;

/**
 * Binds the contact_item_grid_cell layout: the contact's icon and title, and a tap on the cell
 * selects the contact through its view model.
 */
public class ContactItemGridCellBinding extends ViewDataBinding {

    @NonNull
    public final ImageView image;
    @NonNull
    public final TextView title;

    @Nullable
    protected ContactVM mVm;

    // 0x1: vm, 0x2: invalidate all
    private long mDirtyFlags = -1L;

    public ContactItemGridCellBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // A local field count of 0 means there are no observed slots, which is why onFieldChange
        // returns false.
        super(bindingComponent, root, 0);
        image = root.findViewById(R.id.image);
        title = root.findViewById(R.id.title);
        setRootTag(root);
        // The view model is read at the time of the tap, so the listener is set once.
        root.setOnClickListener(v -> {
            if (mVm != null) mVm.notifyContactSelected();
        });
        // Sets the full-rebind bit so the first pass runs even before a view model is set; with
        // none set, the views keep their layout content.
        invalidateAll();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return mDirtyFlags != 0;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 2L;
        }
        requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        if (BR.vm == variableId) {
            setVm((ContactVM) variable);
            return true;
        }
        return false;
    }

    public void setVm(@Nullable ContactVM vm) {
        this.mVm = vm;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.vm);
        super.requestRebind();
    }

    @Nullable
    public ContactVM getVm() {
        return mVm;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, @Nullable Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        ContactVM vm = mVm;
        Contact contact = vm != null ? vm.getContact() : null;
        // Either bit passes the 0x3 mask; when the view model or its contact is null, the image
        // and title are left as they were rather than cleared.
        if ((dirtyFlags & 0x3L) != 0 && contact != null) {
            image.setImageResource(contact.getIconRes());
            title.setText(contact.getTitle());
        }
    }
}
