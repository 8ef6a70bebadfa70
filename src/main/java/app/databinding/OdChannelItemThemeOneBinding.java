/*
 * Binds one on-demand channel row. The constructor maps the inflated views into slots and calls
 * invalidateAll to mark a full rebind. executeBindings later takes the item view model out of the
 * vm variable, sets the title text and loads the thumbnail. No LiveData is observed, so the row
 * refreshes only when setVm or invalidateAll marks it dirty. Clicks go to a root listener that
 * reads the vm at click time, so giving a recycled row a new vm needs no new listener.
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
 * Binds an ODChannelListItemViewVM to a theme one channel row: the channel image and title, and a
 * click that opens the channel.
 */
public class OdChannelItemThemeOneBinding extends ViewDataBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        // The root is found by its layout tag in slot 0; the other views by id, from slot 1.
        sViewsWithIds = new SparseIntArray();
        // Slot numbers here must match the indexes the constructor reads from the bindings array:
        // slot 0 is the root, then these two, three in all.
        sViewsWithIds.put(ViewIds.imageView, 1);
        sViewsWithIds.put(ViewIds.titleText, 2);
    }

    @NonNull
    public final com.renvolia.framework.mvvvm.view.AIMImageView imageView;
    @NonNull
    public final com.renvolia.framework.mvvvm.view.AimTextView titleText;
    @NonNull
    private final android.widget.FrameLayout mboundView0;
    @Nullable
    private com.renvolia.templateapp.viewmodel.adapter.od.odchannelitem.ODChannelListItemViewVM mVm;
    /**
     * One bit per variable; 0x2 is a full rebind.
     */
    private long mDirtyFlags = -1L;

    public OdChannelItemThemeOneBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings walks the root once and returns an array of 3 views, indexed by the slots
        // above.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }

    private OdChannelItemThemeOneBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The local field count is zero because no observable or LiveData is registered, which is
        // why onFieldChange always returns false.
        super(bindingComponent, root, 0);
        this.imageView = (com.renvolia.framework.mvvvm.view.AIMImageView) bindings[1];
        this.titleText = (com.renvolia.framework.mvvvm.view.AimTextView) bindings[2];
        this.mboundView0 = (android.widget.FrameLayout) bindings[0];
        // Clearing the layout tag that mapBindings matched frees the root's tag; setRootTag then
        // stores this binding on the root view so it can be found from the view.
        this.mboundView0.setTag(null);
        setRootTag(root);
        // Marks a full rebind, so the first executeBindings sets the click listener as well as the
        // text and image.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Assigning rather than OR-ing is enough, since 0x2 already makes the next pass bind
            // everything, the listener included.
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
            setVm((com.renvolia.templateapp.viewmodel.adapter.od.odchannelitem.ODChannelListItemViewVM) variable);
            return true;
        }
        return false;
    }

    public void setVm(@Nullable com.renvolia.templateapp.viewmodel.adapter.od.odchannelitem.ODChannelListItemViewVM vm) {
        this.mVm = vm;
        synchronized (this) {
            // Bit 0x1 alone rebinds text and image but skips the listener, which is already set
            // and reads mVm when clicked.
            mDirtyFlags |= 0x1L;
        }
        // Observers of this binding hear that vm changed; requestRebind then schedules
        // executeBindings rather than running it at once.
        notifyPropertyChanged(BR.vm);
        super.requestRebind();
    }

    @Nullable
    public com.renvolia.templateapp.viewmodel.adapter.od.odchannelitem.ODChannelListItemViewVM getVm() {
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
            // Taking and clearing the flags under the lock means a change that arrives while
            // binding sets fresh bits for the next pass instead of being lost.
            mDirtyFlags = 0L;
        }
        // With nothing dirty, for example a second call right after a pass cleared the flags, the
        // views are left untouched.
        if (dirtyFlags == 0L) {
            return;
        }
        com.renvolia.templateapp.viewmodel.adapter.od.odchannelitem.ODChannelListItemViewVM vm = mVm;
        // A null vm, or a vm with no item view model, leaves item null, so the title and image are
        // bound with null.
        com.renvolia.templateapp.viewmodel.adapter.od.odchannelitem.ODChannelItemViewVM item = vm != null ? vm.getItemViewModel() : null;
        app.binding.text.TextBindingAdapters.setText(this.titleText, item != null ? item.getTitle() : null);
        app.binding.image.ImageViewLoaderKt.loadImage(this.imageView, item != null ? item.getThumbnailUrl() : null, null, null, null, null, null, null, null);
        // Example: after construction the flags are 0x2, so this block runs; a later setVm gives
        // 0x1, and 0x1 & 0x2 is zero, so the listener is kept as it was.
        if ((dirtyFlags & 0x2L) != 0L) {
            // Listeners read the current view model when clicked, so they are set once.
            this.mboundView0.setOnClickListener(v -> {
                com.renvolia.templateapp.viewmodel.adapter.od.odchannelitem.ODChannelListItemViewVM current = mVm;
                if (current != null) {
                    current.onItemClick();
                }
            });
        }
    }
}
