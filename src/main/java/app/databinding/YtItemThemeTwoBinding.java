/*
 * Concrete binding that maps the theme two video row into a five-slot array, passes the views to
 * its base, and binds a YouTubeListItemVM. setViewModel or setVariable stores the model and sets a
 * dirty bit under the object's lock; executeBindings then takes and clears the flags, walks from
 * model to item view model to video item, and pushes the title and thumbnail url, using null at
 * any missing link. The root's click listener is attached only on a full rebind, such as the one
 * the constructor requests, and reads mViewModel at click time, so later model swaps need no new
 * listener.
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
 * Binds a YouTubeListItemVM to a theme two video row: the thumbnail and title, and a click that opens
 * the video.
 */
public class YtItemThemeTwoBinding extends YouTubeListItemBinding2 {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        // The root is found by its layout tag in slot 0; the other views by id, from slot 1.
        sViewsWithIds = new SparseIntArray();
        // Slots 1 to 4 must match the casts in the private constructor, and the 5 passed to
        // mapBindings is slot 0 plus these four.
        sViewsWithIds.put(ViewIds.thumbnail, 1);
        sViewsWithIds.put(ViewIds.logo, 2);
        sViewsWithIds.put(ViewIds.textContainer, 3);
        sViewsWithIds.put(ViewIds.titleText, 4);
    }

    /**
     * The same object as bindings[0], also handed to the base; kept here to carry the click
     * listener.
     */
    @NonNull
    private final android.widget.LinearLayout mboundView0;
    /**
     * One bit per variable; 0x2 is a full rebind.
     */
    private long mDirtyFlags = -1L;

    public YtItemThemeTwoBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings finds the root by its tag and the four views by id, returning an array of 5.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }

    private YtItemThemeTwoBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The root goes in as the third argument and the text container as the fourth; both are
        // LinearLayout, so swapping slots 0 and 3 would still compile but hand the wrong views.
        super(bindingComponent, root, 0, (android.widget.ImageView) bindings[1], (com.renvolia.framework.mvvvm.view.AIMImageView) bindings[2], (android.widget.LinearLayout) bindings[0], (android.widget.LinearLayout) bindings[3], (com.renvolia.framework.mvvvm.view.AimTextView) bindings[4]);
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        // The layout tag has served its purpose once mapBindings has found the root.
        this.mboundView0.setTag(null);
        // Lets ViewDataBinding find this binding again from the root view.
        setRootTag(root);
        // The full rebind requested here is the pass that first attaches the click listener.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Assignment rather than OR; executeBindings checks this 0x2 bit to attach the click
            // listener.
            mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // True from construction until the first pass, and again after each setter or
            // invalidateAll.
            return mDirtyFlags != 0L;
        }
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Only the viewModel variable exists here; any other id returns false.
        if (BR.viewModel == variableId) {
            setViewModel((com.renvolia.templateapp.viewmodel.adapter.youtube.YouTubeListItemVM) variable);
            return true;
        }
        return false;
    }

    @Override
    public void setViewModel(@Nullable com.renvolia.templateapp.viewmodel.adapter.youtube.YouTubeListItemVM viewModel) {
        this.mViewModel = viewModel;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        // Observers hear that the viewModel variable changed before the rebind is requested.
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }

    @Nullable
    public com.renvolia.templateapp.viewmodel.adapter.youtube.YouTubeListItemVM getViewModel() {
        return mViewModel;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are registered, so changes inside the model never rebind the row;
        // only the setters and invalidateAll do.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        // Reading and clearing under the lock means a setter running during the pass sets its bit
        // anew and causes another pass instead of being lost.
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0L;
        }
        if (dirtyFlags == 0L) {
            return;
        }
        com.renvolia.templateapp.viewmodel.adapter.youtube.YouTubeListItemVM vm = mViewModel;
        // Each link may be null: a model whose item view model has no item gives a null title and
        // a null url, both handed on as null.
        com.renvolia.templateapp.viewmodel.adapter.youtube.YouTubeItemVM itemVm = vm != null ? vm.getItemViewModel() : null;
        app.youtube3.YouTubeVideoItem item = itemVm != null ? itemVm.getItem() : null;
        app.binding.text.TextBindingAdapters.setText(this.titleText, item != null ? item.getTitle() : null);
        // Only the thumbnail url is passed; the other eight arguments are null.
        app.binding.image.ImageViewLoaderKt.loadImage(this.thumbnail, item != null ? item.getThumbnailUrl() : null, null, null, null, null, null, null, null);
        // Runs only when the 0x2 bit is set, as after the constructor or a later invalidateAll; a
        // setViewModel alone (0x1) skips this.
        if ((dirtyFlags & 0x2L) != 0L) {
            // Listeners read the current view model when clicked, so they are set once.
            this.mboundView0.setOnClickListener(v -> {
                // Read at click time, not bind time, so the listener follows whatever model is set
                // then; a click with no model does nothing.
                com.renvolia.templateapp.viewmodel.adapter.youtube.YouTubeListItemVM current = mViewModel;
                if (current != null) {
                    current.onItemClicked();
                }
            });
        }
    }
}
