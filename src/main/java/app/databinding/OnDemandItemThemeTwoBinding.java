/*
 * Binds one on-demand row from its ODListItemVM. Title and artwork come from the item view model,
 * and the play button's look comes from two LiveData, playing and playbackState, taken from the
 * item's download view model. executeBindings registers those two in slots 0 and 1, so a change to
 * either sets its dirty bit through onFieldChange and queues another pass. Setting the view model
 * marks 0x4, and construction marks 0x8, the full rebind that also attaches the play button's
 * click listener.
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
 * Binds an ODListItemVM to a theme two on-demand row: artwork, title, and a play button that shows
 * the playback state and plays the item.
 */
public class OnDemandItemThemeTwoBinding extends ViewDataBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        // The root is found by its layout tag in slot 0; the other views by id, from slot 1.
        sViewsWithIds = new SparseIntArray();
        // Slot numbers must match the casts in the constructor: root 0, artwork 1, title 2, play
        // button 3, four in all.
        sViewsWithIds.put(ViewIds.odItemArtworkImageView, 1);
        sViewsWithIds.put(ViewIds.odItemTitleText, 2);
        sViewsWithIds.put(ViewIds.odItemPlayButton, 3);
    }

    @NonNull
    public final com.renvolia.framework.mvvvm.view.AIMImageView odItemArtworkImageView;
    @NonNull
    public final com.renvolia.framework.mvvvm.view.AimTextView odItemTitleText;
    @NonNull
    public final com.renvolia.framework.mvvvm.view.AIMPlayAndProgressButton odItemPlayButton;
    @NonNull
    private final android.widget.LinearLayout mboundView0;
    @Nullable
    private com.renvolia.templateapp.viewmodel.adapter.od.ODListItemVM mViewModel;
    /**
     * Bits 0x1 to 0x2 are the observed LiveData slots, then one bit per variable; 0x8 is a
     * full rebind.
     */
    private long mDirtyFlags = -1L;

    public OnDemandItemThemeTwoBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }

    private OnDemandItemThemeTwoBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Two local fields, one for each LiveData slot registered in executeBindings.
        super(bindingComponent, root, 2);
        this.odItemArtworkImageView = (com.renvolia.framework.mvvvm.view.AIMImageView) bindings[1];
        this.odItemTitleText = (com.renvolia.framework.mvvvm.view.AimTextView) bindings[2];
        this.odItemPlayButton = (com.renvolia.framework.mvvvm.view.AIMPlayAndProgressButton) bindings[3];
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        // The 0x8 full rebind set here is the only way the first pass attaches the click listener.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x8L;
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
        if (BR.viewModel == variableId) {
            setViewModel((com.renvolia.templateapp.viewmodel.adapter.od.ODListItemVM) variable);
            return true;
        }
        return false;
    }

    public void setViewModel(@Nullable com.renvolia.templateapp.viewmodel.adapter.od.ODListItemVM viewModel) {
        this.mViewModel = viewModel;
        synchronized (this) {
            // Bit 0x4 is the viewModel variable, placed after the two LiveData bits 0x1 and 0x2.
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }

    @Nullable
    public com.renvolia.templateapp.viewmodel.adapter.od.ODListItemVM getViewModel() {
        return mViewModel;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Slot n of updateLiveDataRegistration sets bit 1 << n when its value changes.
        if (fieldId == BR._all && localFieldId < 2) {
            // Example: a new state on playbackState in slot 1 arrives as localFieldId 1 and sets
            // 1L << 1 = 0x2. A fieldId other than BR._all, or a slot of 2 or more, marks nothing
            // and returns false.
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
            // Taking and clearing the flags under the lock lets a change that arrives during
            // binding set bits for the next pass instead of being lost.
            mDirtyFlags = 0L;
        }
        if (dirtyFlags == 0L) {
            return;
        }
        com.renvolia.templateapp.viewmodel.adapter.od.ODListItemVM vm = mViewModel;
        // A null anywhere along vm, item and downloadVm leaves every later value null, and the
        // slots are then registered with null.
        com.renvolia.templateapp.viewmodel.adapter.od.ODItemVM item = vm != null ? vm.getOdItemVM() : null;
        app.downloadui.DownloadViewModel downloadVm = item != null ? item.getDownloadVM() : null;
        androidx.lifecycle.MutableLiveData<Boolean> playing = downloadVm != null ? downloadVm.getPlaying() : null;
        androidx.lifecycle.MutableLiveData<app.model.player.PlaybackEvent.PlaybackState> playbackState = downloadVm != null ? downloadVm.getPlaybackState() : null;
        // Registering a slot again with a different LiveData, for example after the row gets
        // another item, replaces the old observation, so a recycled row stops following the
        // previous item.
        updateLiveDataRegistration(0, playing);
        updateLiveDataRegistration(1, playbackState);
        com.renvolia.templateapp.core.od.ODItem odItem = item != null ? item.getOdItem() : null;
        app.binding.text.TextBindingAdapters.setText(this.odItemTitleText, item != null ? item.getTitle() : null);
        app.binding.image.ImageViewLoaderKt.loadImage(this.odItemArtworkImageView, odItem != null ? odItem.getImageUrl() : null, null, null, null, null, null, null, null);
        // safeUnbox turns a null playing value into false, while the state is passed as it is and
        // may be null.
        app.binding.adapter.PlayAndProgressButtonBindingsKt.setState(this.odItemPlayButton,
                playbackState != null ? playbackState.getValue() : null,
                safeUnbox(playing != null ? playing.getValue() : null));
        // Example: the first pass has 0x8, so the listener is set; a later change to playing gives
        // 0x1, and 0x1 & 0x8 is zero, so it is not set again.
        if ((dirtyFlags & 0x8L) != 0L) {
            // Listeners read the current view model when clicked, so they are set once.
            this.odItemPlayButton.setOnClickListener(v -> {
                com.renvolia.templateapp.viewmodel.adapter.od.ODListItemVM current = mViewModel;
                // A click while the row has no view model does nothing.
                if (current != null) {
                    current.getOdItemVM().onPlayClicked();
                }
            });
        }
    }
}
