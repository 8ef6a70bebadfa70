/*
 * Binding for the toolbar action views that exposes the media route button and holds a
 * ToolbarViewVM. setVm stores the view model, sets bit 0x1, notifies observers of BR.vm and
 * requests a rebind. executeBindings only clears the flags, so no view property here is driven by
 * the view model.
 */
package app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.mediarouter.app.MediaRouteButton;

import app.bootstrap.BR;
import com.renvolia.templateapp.R;
import com.renvolia.templateapp.viewmodel.view.toolbar.ToolbarViewVM;

/**
 * Binds the toolbar_common_actions layout, the toolbar's action views, to a ToolbarViewVM. The
 * media router button is attached to the cast player by the activity that holds the toolbar.
 */
public class ToolbarCommonActionsBinding extends ViewDataBinding {

    @NonNull
    public final MediaRouteButton mediaRouterButton;

    @Nullable
    protected ToolbarViewVM mVm;

    // 0x1: vm, 0x2: invalidate all
    private long mDirtyFlags = -1L;

    public ToolbarCommonActionsBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Zero observable slots, consistent with onFieldChange always returning false.
        super(bindingComponent, root, 0);
        // Looked up by resource id directly under the given root, instead of through mapBindings.
        mediaRouterButton = root.findViewById(R.id.media_router_button);
        setRootTag(root);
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
            setVm((ToolbarViewVM) variable);
            return true;
        }
        return false;
    }

    public void setVm(@Nullable ToolbarViewVM vm) {
        // Stored before the flag is set, so a rebind triggered by this call already sees the new
        // view model.
        this.mVm = vm;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.vm);
        super.requestRebind();
    }

    @Nullable
    public ToolbarViewVM getVm() {
        return mVm;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, @Nullable Object object, int fieldId) {
        // No observable fields are bound here.
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            // Clearing the flags lets hasPendingBindings report false after a rebind.
            mDirtyFlags = 0;
        }
    }
}
