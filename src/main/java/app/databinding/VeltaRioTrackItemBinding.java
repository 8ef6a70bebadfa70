/*
 * Keeps one track tile's views in step with a VeltaRioTrackItemVM and its nested item view model.
 * setViewModel and invalidateAll set dirty bits, and four LiveData observers each set their own
 * bit through onFieldChange. A requested rebind then runs executeBindings, which takes and clears
 * the bits under the instance lock and rewrites only the views whose masks match. Clicks on the
 * preview, open and more buttons reach onClick through ClickHandler source ids, and onClick
 * forwards each to the item view model read at click time.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LiveData;

import app.binding.adapter.AimTextViewBindingsKt;
import app.binding.adapter.ImageButtonBindingsKt;
import app.binding.TrackPreviewBindings;
import app.bootstrap.BR;
import app.bootstrap.DrawableResources;
import app.bootstrap.ViewIds;
import callback.ClickHandler;
import com.renvolia.framework.mvvvm.view.AIMImageButton;
import com.renvolia.framework.mvvvm.view.AimTextView;
import com.renvolia.templateapp.core.languages.Languages;
import com.renvolia.templateapp.core.styles.Styles;
import com.renvolia.templateapp.core.tracks.TrackType;
import com.renvolia.templateapp.view.view.TrackPreviewView;
import com.renvolia.templateapp.viewmodel.adapter.home.veltario.items.tracks.VeltaRioTrackItemVM;
import com.renvolia.templateapp.viewmodel.adapter.tracks.TrackItemVM;
import app.downloadui.PlaybackProgressModel;
import app.binding.image.ImageViewLoaderKt;
import app.model.text.ColorName;
import app.model.player.PlaybackEvent;
import app.binding.text.ViewExtensionsKt;
import app.binding.text.TextBindingAdapters;

/**
 * Binds one track tile in a content belt to a VeltaRioTrackItemVM. Dirty bits: 0x1
 * playingState, 0x2 playbackState, 0x4 progress, 0x8 previewState (the four observed LiveData,
 * local field ids 0 to 3), 0x10 vm replaced, 0x20 full rebind. Bits from 0x40 up only record which
 * branch was taken in one pass.
 */
@SuppressWarnings("unchecked")
public class VeltaRioTrackItemBinding extends VeltaRioTrackItemBindingBase implements ClickHandler.Listener {

    /**
     * There are no included layouts, so mapBindings only walks this layout's own views.
     */
    private static final ViewDataBinding.IncludedLayouts sIncludes =
            null;
    /**
     * Maps view ids to slots in the bindings array. The two views listed here are found by id; the
     * others are found through their layout tags.
     */
    private static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        // Slots 10 and 11 lie past slots 0 to 9 in the 12-slot array that mapBindings fills.
        sViewsWithIds.put(ViewIds.trackPanel, 10);
        sViewsWithIds.put(ViewIds.moreButton, 11);
    }

    // views
    @Nullable
    private final TrackPreviewView trackPreview;
    // variables
    private long mDirtyFlags = -1L;
    // OnClickListener
    private final View.OnClickListener mPreviewClickListener;
    /**
     * Each listener holds a fixed source id, set in the constructor, and onClick switches on that
     * id.
     */
    private final View.OnClickListener mFirstClickListener;
    private final View.OnClickListener mSecondClickListener;
    /**
     * The root FrameLayout, taken from slot 0 of the bindings array.
     */
    @Nullable
    private final FrameLayout mContainer;

    /**
     * mapBindings returns a 12-slot array of the layout's views, indexed the way the private
     * constructor reads them.
     */
    public VeltaRioTrackItemBinding(@NonNull final DataBindingComponent bindingComponent, @NonNull final View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 12, sIncludes, sViewsWithIds));
    }

    private VeltaRioTrackItemBinding(final DataBindingComponent bindingComponent, final View root, final Object[] bindings) {
        // The 4 is the number of observed local fields, ids 0 to 3 in onFieldChange. Each slot
        // index must match the view mapBindings placed there, or the cast fails with
        // ClassCastException.
        super(bindingComponent, root, 4
                , (com.renvolia.framework.mvvvm.view.AIMImageButton) bindings[8]
                , (android.widget.ImageButton) bindings[11]
                , (android.widget.ImageView) bindings[1]
                , (android.widget.RelativeLayout) bindings[9]
                , (android.widget.LinearLayout) bindings[4]
                , (com.renvolia.framework.mvvvm.view.AimTextView) bindings[3]
                , (com.renvolia.framework.mvvvm.view.AimTextView) bindings[6]
                , (com.renvolia.framework.mvvvm.view.AimTextView) bindings[7]
                , (com.renvolia.framework.mvvvm.view.AimTextView) bindings[5]
        );
        // The tags that were used to find each view are cleared before the root tag is set.
        this.openButton.setTag(null);
        this.imageView.setTag(null);
        this.moreButton.setTag(null);
        this.backgroundLayout.setTag(null);
        this.mContainer = (android.widget.FrameLayout) bindings[0];
        this.mContainer.setTag(null);
        this.trackPreview = (com.renvolia.templateapp.view.view.TrackPreviewView) bindings[2];
        this.trackPreview.setTag(null);
        this.blockLabel.setTag(null);
        this.artistText.setTag(null);
        this.startTimeText.setTag(null);
        this.titleText.setTag(null);
        // Ties the root view to this binding so the binding can be looked up from the view.
        setRootTag(root);
        // OnClickListener
        mPreviewClickListener = new ClickHandler(this, 1);
        mFirstClickListener = new ClickHandler(this, 2);
        mSecondClickListener = new ClickHandler(this, 3);
        // Sets only the full-rebind bit, so the first executeBindings fills every view and
        // attaches the click listeners.
        invalidateAll();
    }

    @Override
    public boolean hasPendingBindings() {
        // Reports pending work while any bit is set, for example from construction until the first
        // executeBindings clears the flags.
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Replaces the flags instead of ORing into them. 0x20 alone passes every mask in
            // executeBindings, so any bits already pending would add nothing.
            mDirtyFlags = 32L;
        }
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Local field ids match the first argument of updateLiveDataRegistration in
        // executeBindings: 0 playingState, 1 playbackState, 2 progress, 3 previewState. The id,
        // not the handler's name, decides which bit is set.
        switch (localFieldId) {
            case 0:
                return onChangeIsLoading((androidx.lifecycle.LiveData<Boolean>) object, fieldId);
            case 1:
                return onChangeNowPlaying((androidx.lifecycle.LiveData<PlaybackEvent.PlaybackState>) object, fieldId);
            case 2:
                return onChangeTrackIndex((androidx.lifecycle.LiveData<Integer>) object, fieldId);
            case 3:
                return onChangeIsActive((androidx.lifecycle.LiveData<Boolean>) object, fieldId);
        }
        // An unknown id reports no change, so the base class requests no rebind.
        return false;
    }

    private boolean onChangeIsLoading(androidx.lifecycle.LiveData<Boolean> vmIsLoading, int fieldId) {
        // Only BR._all marks the bit. Any other field id returns false and leaves the flags
        // unchanged. Returning true tells the base class to schedule a rebind.
        if (fieldId == BR._all) {
            synchronized (this) {
                mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeNowPlaying(androidx.lifecycle.LiveData<PlaybackEvent.PlaybackState> vmPlayableItemVMPlaybackState, int fieldId) {
        // Same pattern as field 0, for bit 0x2 (playback state).
        if (fieldId == BR._all) {
            synchronized (this) {
                mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeTrackIndex(androidx.lifecycle.LiveData<Integer> vmPlayableItemVMProgress, int fieldId) {
        // Same pattern, for bit 0x4 (progress).
        if (fieldId == BR._all) {
            synchronized (this) {
                mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeIsActive(androidx.lifecycle.LiveData<Boolean> vmItemVMPlayingState, int fieldId) {
        // Same pattern, for bit 0x8 (preview state).
        if (fieldId == BR._all) {
            synchronized (this) {
                mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }

    @Override
    public void setViewModel(@Nullable final VeltaRioTrackItemVM vm) {
        // The field is written before the bit is set, so a pass started by requestRebind reads the
        // new model. Bit 0x10 passes every mask except 0x20. That refreshes all value views and
        // moves the LiveData registrations to the new model's sources, but leaves the click
        // listeners as they are.
        this.mViewModel = vm;
        synchronized (this) {
            mDirtyFlags |= 0x10L;
        }
        // Notifies observers of this binding that the viewModel property changed.
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }

    @Override
    public final void onClick(final int sourceId, final View callbackArg_0) {
        // sourceId 1 comes from the preview view, 2 from the open button and 3 from the more
        // button, as wired in executeBindings. A null model or a null item model drops the click
        // silently.
        switch (sourceId) {
            case 1: {
                // localize variables for thread safety
                final VeltaRioTrackItemVM vm = this.mViewModel;
                // vm != null
                final boolean vmJavaLangObjectNull = (vm) != (null);
                if (vmJavaLangObjectNull) {
                    final TrackItemVM trackItemVM = vm.getItemVM();
                    // trackItemVM != null
                    final boolean trackItemVMJavaLangObjectNull = (trackItemVM) != (null);
                    if (trackItemVMJavaLangObjectNull) {
                        trackItemVM.onPlayClick();
                    }
                }
                break;
            }
            case 2: {
                // localize variables for thread safety
                final VeltaRioTrackItemVM vm = this.mViewModel;
                // vm != null
                final boolean vmJavaLangObjectNull = (vm) != (null);
                if (vmJavaLangObjectNull) {
                    final TrackItemVM trackItemVM = vm.getItemVM();
                    // trackItemVM != null
                    final boolean trackItemVMJavaLangObjectNull = (trackItemVM) != (null);
                    if (trackItemVMJavaLangObjectNull) {
                        trackItemVM.onOpenClick();
                    }
                }
                break;
            }
            case 3: {
                // localize variables for thread safety
                final VeltaRioTrackItemVM vm = this.mViewModel;
                // vm != null
                final boolean vmJavaLangObjectNull = (vm) != (null);
                if (vmJavaLangObjectNull) {
                    final TrackItemVM trackItemVM = vm.getItemVM();
                    // trackItemVM != null
                    final boolean trackItemVMJavaLangObjectNull = (trackItemVM) != (null);
                    if (trackItemVMJavaLangObjectNull) {
                        trackItemVM.onMoreClick();
                    }
                }
                break;
            }
        }
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // Only BR.viewModel is accepted, and a value of another type fails the cast with
        // ClassCastException. Any other id returns false, telling the caller that the variable
        // does not belong to this layout.
        if (BR.viewModel == variableId) {
            setViewModel((com.renvolia.templateapp.viewmodel.adapter.home.veltario.items.tracks.VeltaRioTrackItemVM) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        // Copying and clearing under the lock means a change that arrives during this pass sets
        // fresh bits and causes another pass instead of being lost.
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0L;
        }

        // These defaults stand whenever the model or a nested value is null: strings, floats and
        // the state object stay null, ints stay 0 and booleans stay false. The views receive these
        // defaults as they are.
        java.lang.String vmItemVMTrackTypeArtist = null;
        java.lang.String vmItemVMTrackFeatureTitle = null;
        java.lang.String vmItemVMStringsScheduleProgrammeNowplaying = null;
        java.lang.Integer vmItemVMTrackFeatureId = null;
        java.lang.Float vmItemVMStyleBlockLabelFontSizeFloat = null;
        int vmItemVMBackgroundColorInt = 0;
        java.lang.String vmItemVMTrackTypeImageUrl = null;
        java.lang.String vmItemVMStyleBlockLabelTextColor = null;
        java.lang.Float vmItemVMStyleTrackArtistFontSizeFloat = null;
        int androidVisibilityGoneVmItemVMIsFavourite = 0;
        java.lang.Float vmItemVMStyleTrackTitleFontSizeFloat = null;
        PlaybackEvent.PlaybackState vmPlayableItemVMPlaybackState = null;
        java.lang.String vmItemVMPrimaryColorValue = null;
        java.lang.String vmItemVMStyleSecondaryBackgroundColor = null;
        java.lang.String vmItemVMTrackTypeTitle = null;
        java.lang.String vmItemVMStyleTrackArtistTextColor = null;
        boolean vmPreviewStatePlaying = false;
        int androidVisibilityGoneVmItemVMTrackTypePreviewUrl = 0;
        int trackPlayableItemVMProgress = 0;
        java.lang.String vmItemVMStyleTrackTitleTextColor = null;
        int androidVisibilityGoneVmPlayingState = 0;
        java.lang.String vmItemVMTrackTypeStartTimeStr = null;

        VeltaRioTrackItemVM vm = this.mViewModel;

        // Example: a progress-only change gives 0x4. It passes this test, 0x36 and 0x34, but fails
        // 0x32, 0x31, 0x30 and 0x38, so only bindProgress runs at the end.
        if ((dirtyFlags & 0x3fL) != 0) {

            TrackItemVM vmItemVM = null;
            if (vm != null) {
                // read vm.itemVM
                vmItemVM = vm.getItemVM();
            }

            // 0x36 combines playback state, progress and both rebind bits, the only cases that
            // need playableItemVM.
            if ((dirtyFlags & 0x36L) != 0) {
                PlaybackProgressModel vmItemVMPlayableItemVM = null;
                if (vmItemVM != null) {
                    // read vm.itemVM.playableItemVM
                    vmItemVMPlayableItemVM = vmItemVM.getTrackPlayableItemVM();
                }

                if ((dirtyFlags & 0x32L) != 0) {
                    LiveData<PlaybackEvent.PlaybackState> vmPlayableItemVMPlaybackStateData = null;
                    if (vmItemVMPlayableItemVM != null) {
                        // read vm.itemVM.playableItemVM.playbackState
                        vmPlayableItemVMPlaybackStateData = vmItemVMPlayableItemVM.getPlaybackState();
                    }
                    // Registering under id 1 moves the observer to the current LiveData. Passing
                    // null drops the old registration, so a replaced model no longer triggers this
                    // binding.
                    updateLiveDataRegistration(1, vmPlayableItemVMPlaybackStateData);
                    if (vmPlayableItemVMPlaybackStateData != null) {
                        // Stays null when there is no LiveData or it holds no value yet, and
                        // bindPlaybackState then receives that null.
                        vmPlayableItemVMPlaybackState = vmPlayableItemVMPlaybackStateData.getValue();
                    }
                }
                if ((dirtyFlags & 0x34L) != 0) {
                    LiveData<Integer> vmPlayableItemVMProgress = null;
                    if (vmItemVMPlayableItemVM != null) {
                        // read vm.itemVM.playableItemVM.progress
                        vmPlayableItemVMProgress = vmItemVMPlayableItemVM.getProgress();
                    }
                    updateLiveDataRegistration(2, vmPlayableItemVMProgress);
                    // safeUnbox turns a missing LiveData or a null value into 0.
                    trackPlayableItemVMProgress = ViewDataBinding.safeUnbox(vmPlayableItemVMProgress != null ? vmPlayableItemVMProgress.getValue() : null);
                }
            }

            if ((dirtyFlags & 0x31L) != 0) {
                LiveData<Boolean> vmItemVMPlayingState = null;
                if (vmItemVM != null) {
                    // read vm.itemVM.playingState
                    vmItemVMPlayingState = vmItemVM.getPlayingState();
                }
                updateLiveDataRegistration(0, vmItemVMPlayingState);
                // A missing LiveData or a null value counts as false, which hides the block label.
                boolean vmPlayingState = ViewDataBinding.safeUnbox(vmItemVMPlayingState != null ? vmItemVMPlayingState.getValue() : null);

                if (vmPlayingState) {
                    dirtyFlags |= 0x200L;
                } else {
                    dirtyFlags |= 0x100L;
                }

                // read vmPlayingState ? View.VISIBLE : View.GONE
                androidVisibilityGoneVmPlayingState = (vmPlayingState) ? (View.VISIBLE) : (View.GONE);
            }
            // Runs only on model replacement or a full rebind. These values are read once and not
            // observed, so later changes to them show only after setViewModel or invalidateAll.
            if ((dirtyFlags & 0x30L) != 0) {
                boolean vmItemVMIsFavourite = false;
                Styles.Style vmItemVMStyle = null;
                TrackType vmItemVMTrackType = null;
                Languages.Language.Strings vmItemVMStrings = null;
                ColorName vmItemVMPrimaryColor = null;
                java.lang.Integer vmItemVMBackgroundColor = null;
                java.lang.String vmItemVMTrackTypePreviewUrl = null;

                if (vmItemVM != null) {
                    // The feature id and title are passed with the image url to loadImage.
                    vmItemVMTrackFeatureId = vmItemVM.getTrackFeatureId();
                    vmItemVMIsFavourite = vmItemVM.isFavourite();
                    vmItemVMStyle = vmItemVM.getStyle();
                    vmItemVMTrackType = vmItemVM.getTrackType();
                    vmItemVMTrackFeatureTitle = vmItemVM.getFeatureTitle();
                    vmItemVMStrings = vmItemVM.getStrings();
                    vmItemVMPrimaryColor = vmItemVM.getPrimaryColor();
                    vmItemVMBackgroundColor = vmItemVM.getBackgroundColor();
                }

                if (vmItemVMIsFavourite) {
                    dirtyFlags |= 0x800L;
                } else {
                    dirtyFlags |= 0x400L;
                }

                // read vm.itemVM.isFavourite ? View.VISIBLE : View.GONE
                androidVisibilityGoneVmItemVMIsFavourite = (vmItemVMIsFavourite) ? (View.VISIBLE) : (View.GONE);
                // read vm.itemVM.backgroundColor, 0 when null
                vmItemVMBackgroundColorInt = ViewDataBinding.safeUnbox(vmItemVMBackgroundColor);

                // With a null style, every style value stays null and is passed on as null.
                if (vmItemVMStyle != null) {
                    // read vm.itemVM.style
                    vmItemVMStyleBlockLabelTextColor = vmItemVMStyle.getBlockLabelTextColor();
                    vmItemVMStyleBlockLabelFontSizeFloat = vmItemVMStyle.getBlockLabelFontSize();
                    vmItemVMStyleTrackArtistFontSizeFloat = vmItemVMStyle.getTrackArtistFontSize();
                    vmItemVMStyleTrackTitleFontSizeFloat = vmItemVMStyle.getTrackTitleFontSize();
                    vmItemVMStyleSecondaryBackgroundColor = vmItemVMStyle.getSecondaryBackgroundColor();
                    vmItemVMStyleTrackArtistTextColor = vmItemVMStyle.getTrackArtistTextColor();
                    vmItemVMStyleTrackTitleTextColor = vmItemVMStyle.getTrackTitleTextColor();
                }
                // With a null trackType, the texts and image url stay null and the preview is
                // hidden.
                if (vmItemVMTrackType != null) {
                    // read vm.itemVM.trackType
                    vmItemVMTrackTypeArtist = vmItemVMTrackType.getArtist();
                    vmItemVMTrackTypePreviewUrl = vmItemVMTrackType.getPreviewUrl();
                    vmItemVMTrackTypeImageUrl = vmItemVMTrackType.getImageUrl();
                    vmItemVMTrackTypeStartTimeStr = vmItemVMTrackType.getStartTimeStr();
                    vmItemVMTrackTypeTitle = vmItemVMTrackType.getTitle();
                }
                if (vmItemVMStrings != null) {
                    // read vm.itemVM.strings
                    vmItemVMStringsScheduleProgrammeNowplaying = vmItemVMStrings.getSchedule_programme_nowplaying();
                }
                if (vmItemVMPrimaryColor != null) {
                    // read vm.itemVM.primaryColor
                    vmItemVMPrimaryColorValue = vmItemVMPrimaryColor.getValue();
                }

                // Only null hides the preview; an empty url string still counts as present and
                // leaves it visible.
                boolean vmItemVMTrackTypePreviewUrlNotNull = vmItemVMTrackTypePreviewUrl != null;

                if (vmItemVMTrackTypePreviewUrlNotNull) {
                    dirtyFlags |= 0x80L;
                } else {
                    dirtyFlags |= 0x40L;
                }

                // read vm.itemVM.trackType.previewUrl != null ? View.VISIBLE : View.GONE
                androidVisibilityGoneVmItemVMTrackTypePreviewUrl = (vmItemVMTrackTypePreviewUrlNotNull) ? (View.VISIBLE) : (View.GONE);
            }

            if ((dirtyFlags & 0x38L) != 0) {
                LiveData<Boolean> vmItemVMPreviewState = null;
                if (vmItemVM != null) {
                    // read vm.itemVM.previewState
                    vmItemVMPreviewState = vmItemVM.getPreviewState();
                }
                updateLiveDataRegistration(3, vmItemVMPreviewState);
                // A missing LiveData or a null value counts as not playing, which selects the play
                // icon.
                vmPreviewStatePlaying = ViewDataBinding.safeUnbox(vmItemVMPreviewState != null ? vmItemVMPreviewState.getValue() : null);

                // 0x2000 selects the pause icon, 0x1000 the play icon
                if (vmPreviewStatePlaying) {
                    dirtyFlags |= 0x2000L;
                } else {
                    dirtyFlags |= 0x1000L;
                }
            }
        }
        // batch finished

        int vmPreviewStatePlayIcon = (dirtyFlags & 0x1000L) != 0 ? DrawableResources.play : 0;
        // Each pass sets at most one of 0x1000 and 0x2000, so the icon chosen below is the
        // non-zero one. For example, previewState true sets 0x2000 and yields the pause drawable.
        int vmPreviewStatePauseIcon = (dirtyFlags & 0x2000L) != 0 ? DrawableResources.pause : 0;
        int vmPreviewStateIcon = 0;
        // Without 0x38 the icon stays 0, but it is never applied, because setImageRes runs under
        // the same mask.
        if ((dirtyFlags & 0x38L) != 0) {
            // read vm.itemVM.previewState ? pause icon : play icon
            vmPreviewStateIcon = (vmPreviewStatePlaying) ? (vmPreviewStatePauseIcon) : (vmPreviewStatePlayIcon);
        }
        // Listeners are attached only on a full rebind. They read this.mViewModel at click time, so a
        // later setVm needs no reattach.
        if ((dirtyFlags & 0x20L) != 0) {
            this.openButton.setOnClickListener(mFirstClickListener);
            this.moreButton.setOnClickListener(mSecondClickListener);
            this.trackPreview.setOnClickListener(mPreviewClickListener);
        }
        if ((dirtyFlags & 0x38L) != 0) {
            ImageButtonBindingsKt.setImageRes(this.openButton, (vmPreviewStateIcon));
        }
        if ((dirtyFlags & 0x30L) != 0) {
            // The open button's visibility follows isFavourite, so it is GONE when that is false
            // or the item model is null.
            this.openButton.setVisibility(androidVisibilityGoneVmItemVMIsFavourite);
            // The image url, feature title and feature id go to loadImage, and the remaining
            // options are left null.
            ImageViewLoaderKt.loadImage(this.imageView, vmItemVMTrackTypeImageUrl, vmItemVMTrackFeatureTitle, vmItemVMTrackFeatureId, null, null, null, null, null);
            ViewExtensionsKt.setBackgroundColorHex(this.backgroundLayout, vmItemVMStyleSecondaryBackgroundColor);
            // The preview's colour comes from primaryColor's value string, which is null when
            // primaryColor is null.
            TrackPreviewBindings.bindProgressFromString(this.trackPreview, vmItemVMPrimaryColorValue);
            this.trackPreview.setVisibility(androidVisibilityGoneVmItemVMTrackTypePreviewUrl);
            TextBindingAdapters.setText(this.blockLabel, vmItemVMStringsScheduleProgrammeNowplaying);
            // A null backgroundColor unboxes to 0, which is a fully transparent colour.
            this.blockLabel.setBackgroundColor((vmItemVMBackgroundColorInt));
            AimTextViewBindingsKt.setTextSize(this.blockLabel, vmItemVMStyleBlockLabelFontSizeFloat);
            ViewExtensionsKt.setTextColorHex(this.blockLabel, vmItemVMStyleBlockLabelTextColor);
            TextBindingAdapters.setText(this.artistText, vmItemVMTrackTypeArtist);
            ViewExtensionsKt.setTextColorHex(this.artistText, vmItemVMStyleTrackArtistTextColor);
            AimTextViewBindingsKt.setTextSize(this.artistText, vmItemVMStyleTrackArtistFontSizeFloat);
            TextBindingAdapters.setText(this.startTimeText, vmItemVMTrackTypeStartTimeStr);
            // The start-time text takes the title's colour and size from the style.
            ViewExtensionsKt.setTextColorHex(this.startTimeText, vmItemVMStyleTrackTitleTextColor);
            AimTextViewBindingsKt.setTextSize(this.startTimeText, vmItemVMStyleTrackTitleFontSizeFloat);
            TextBindingAdapters.setText(this.titleText, vmItemVMTrackTypeTitle);
            ViewExtensionsKt.setTextColorHex(this.titleText, vmItemVMStyleTrackTitleTextColor);
            AimTextViewBindingsKt.setTextSize(this.titleText, vmItemVMStyleTrackTitleFontSizeFloat);
        }
        if ((dirtyFlags & 0x32L) != 0) {
            // Runs on a playback-state change or a model change and passes the value read above,
            // which may be null.
            TrackPreviewBindings.bindPlaybackState(this.trackPreview, (vmPlayableItemVMPlaybackState));
        }
        if ((dirtyFlags & 0x34L) != 0) {
            // Progress is passed as 0 when the LiveData or its value is null.
            TrackPreviewBindings.bindProgress(this.trackPreview, (trackPlayableItemVMProgress));
        }
        if ((dirtyFlags & 0x31L) != 0) {
            // The block label is visible only while playingState is true; false or null sets it to
            // GONE.
            this.blockLabel.setVisibility(androidVisibilityGoneVmPlayingState);
        }
    }

}
