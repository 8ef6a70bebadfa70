/*
 * Binds the play bar to a MediaSessionMetadata and a primary colour. executeBindings reads six
 * LiveData, four from the metadata (title, subtitle, art URL and art error resource) and two from
 * its playback helper (playback state and playing), and registers them in slots 0 to 5. A change
 * to any of them sets its bit through onFieldChange and queues another pass. Setting the metadata
 * marks 0x40 and setting the colour marks 0x80, yet every pass rebinds all views. The play
 * button's listener is attached once in the constructor and reads the metadata when clicked.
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
 * Binds the now-playing MediaSessionMetadata to the play bar: artwork (with the station's error
 * image), title and subtitle, the title in the primary colour, and the play button, which shows
 * the playback state and toggles playback.
 */
public class PlaybarBinding extends PlayBarBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        // The root is found by its layout tag in slot 0; the other views by id, from slot 1.
        sViewsWithIds = new SparseIntArray();
        // Slot numbers must match the constructor's casts: root 0, art 1, title 2, subtitle 3,
        // play button 4.
        sViewsWithIds.put(ViewIds.artImage, 1);
        sViewsWithIds.put(ViewIds.titleText, 2);
        sViewsWithIds.put(ViewIds.subtitleText, 3);
        sViewsWithIds.put(ViewIds.playButton, 4);
    }

    @NonNull
    private final android.widget.LinearLayout mboundView0;
    @NonNull
    public final com.renvolia.framework.mvvvm.view.AIMPlayButton playButton;
    /**
     * Bits 0x1 to 0x20 are the observed LiveData slots, then one bit per variable; 0x100 is a
     * full rebind.
     */
    private long mDirtyFlags = -1L;

    public PlaybarBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View[] roots) {
        // The layout gives several root views; roots[0] becomes this binding's root, and
        // mapBindings searches all of them to fill 5 slots.
        this(bindingComponent, roots[0], mapBindings(bindingComponent, roots, 5, sIncludes, sViewsWithIds));
    }

    private PlaybarBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Six local fields, one for each LiveData slot registered in executeBindings.
        super(bindingComponent, root, 6, (com.renvolia.framework.mvvvm.view.AIMImageView) bindings[1], (com.renvolia.framework.mvvvm.view.AimTextView) bindings[2], (com.renvolia.framework.mvvvm.view.AimTextView) bindings[3]);
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.playButton = (com.renvolia.framework.mvvvm.view.AIMPlayButton) bindings[4];
        // Attached here rather than in executeBindings, so it is set once; it reads mViewModel
        // when clicked and does nothing while no metadata is set.
        this.playButton.setOnClickListener(v -> {
            if (mViewModel != null) mViewModel.getPlaybackHelper().togglePlayback();
        });
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 0x100 is the bit after the two variable bits 0x40 and 0x80.
            mDirtyFlags = 0x100L;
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
        // Each known variable id goes to its own setter; any other id returns false.
        if (BR.viewModel == variableId) {
            setViewModel((app.mediasession2.MediaSessionMetadata) variable);
            return true;
        }
        if (BR.primaryColor == variableId) {
            setPrimaryColor((app.model.text.ColorName) variable);
            return true;
        }
        return false;
    }

    @Override
    public void setViewModel(@Nullable app.mediasession2.MediaSessionMetadata viewModel) {
        this.mViewModel = viewModel;
        synchronized (this) {
            // Bit 0x40 follows the six LiveData bits 0x1 to 0x20.
            mDirtyFlags |= 0x40L;
        }
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }

    @Override
    public void setPrimaryColor(@Nullable app.model.text.ColorName primaryColor) {
        this.mPrimaryColor = primaryColor;
        synchronized (this) {
            // Bit 0x80 marks the colour, so it is bound on the next pass together with everything
            // else.
            mDirtyFlags |= 0x80L;
        }
        notifyPropertyChanged(BR.primaryColor);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Slot n of updateLiveDataRegistration sets bit 1 << n when its value changes.
        if (fieldId == BR._all && localFieldId < 6) {
            // Example: a change to artImageErrorRes in slot 3 arrives as localFieldId 3 and sets
            // 1L << 3 = 0x8. Slot ids of 6 or more are rejected.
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
            // Taking and clearing the flags under the lock keeps changes made during binding for
            // the next pass.
            mDirtyFlags = 0L;
        }
        if (dirtyFlags == 0L) {
            return;
        }
        app.mediasession2.MediaSessionMetadata vm = mViewModel;
        androidx.lifecycle.MutableLiveData<String> title = vm != null ? vm.getTitle() : null;
        androidx.lifecycle.MutableLiveData<String> subTitle = vm != null ? vm.getSubTitle() : null;
        androidx.lifecycle.MutableLiveData<String> artImageUrl = vm != null ? vm.getArtImageUrl() : null;
        androidx.lifecycle.MutableLiveData<Integer> artImageErrorRes = vm != null ? vm.getArtImageErrorRes() : null;
        updateLiveDataRegistration(0, title);
        updateLiveDataRegistration(1, subTitle);
        updateLiveDataRegistration(2, artImageUrl);
        updateLiveDataRegistration(3, artImageErrorRes);
        // The playback LiveData come from the helper, are registered after the metadata's own
        // four, and take slots 4 and 5.
        androidx.lifecycle.MutableLiveData<app.model.player.PlaybackEvent.PlaybackState> playbackState = vm != null ? vm.getPlaybackHelper().getPlaybackState() : null;
        androidx.lifecycle.MutableLiveData<Boolean> playing = vm != null ? vm.getPlaybackHelper().getPlaying() : null;
        updateLiveDataRegistration(4, playbackState);
        updateLiveDataRegistration(5, playing);
        app.binding.text.TextBindingAdapters.setText(this.titleText, title != null ? title.getValue() : null);
        app.binding.text.TextBindingAdapters.setText(this.subtitleText, subTitle != null ? subTitle.getValue() : null);
        // The error resource goes in as the fourth argument beside the URL; every other option
        // stays null.
        app.binding.image.ImageViewLoaderKt.loadImage(this.artImage, artImageUrl != null ? artImageUrl.getValue() : null, null, artImageErrorRes != null ? artImageErrorRes.getValue() : null, null, null, null, null, null);
        // A null colour, or a colour with a null value, passes null to the text colour setter.
        app.binding.text.ViewExtensionsKt.setTextColorHex(this.titleText, mPrimaryColor != null ? mPrimaryColor.getValue() : null);
        // playing is passed without safeUnbox here, so a null value reaches setState as null.
        app.binding.adapter.PlayButtonBindingsKt.setState(this.playButton, playbackState != null ? playbackState.getValue() : null, playing != null ? playing.getValue() : null);
    }
}
