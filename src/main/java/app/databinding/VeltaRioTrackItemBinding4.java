/*
 * Binds a track row to a VeltaRioTrackItemVM and keeps it in step with four LiveData values from
 * the item view model: now-playing flag, playback state, playback progress and preview state.
 * executeBindings reads the item's track, style, strings and colours, registers an observer on
 * each LiveData through updateLiveDataRegistration, and writes text, colours, sizes, images,
 * visibility and preview state to the views. Each LiveData change arrives in onFieldChange, which
 * sets its own dirty bit, so the next pass recomputes and rewrites only the views that depend on
 * it. onClick routes clicks on three views to the item view model's handlers.
 */
package app.databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LiveData;


import app.binding.adapter.AimTextViewBindingsKt;
import app.binding.adapter.ImageButtonBindingsKt;
import app.bootstrap.BR;
import app.R;
import callback.ClickHandler;
import com.renvolia.framework.mvvvm.view.AIMImageButton;
import com.renvolia.templateapp.core.languages.Languages;
import com.renvolia.templateapp.core.styles.Styles;
import com.renvolia.templateapp.core.tracks.TrackType;
import com.renvolia.templateapp.viewmodel.adapter.home.veltario.items.tracks.VeltaRioTrackItemVM;
import com.renvolia.templateapp.viewmodel.adapter.tracks.TrackItemVM;
import app.binding.text.ViewExtensionsKt;
import app.binding.image.ImageViewLoaderKt;
import app.downloadui.PlaybackProgressModel;
import app.model.player.PlaybackEvent;
import app.binding.TrackPreviewBindings;
import app.binding.text.TextBindingAdapters;
import app.bootstrap.DrawableResources;
import app.model.text.ColorName;

public class VeltaRioTrackItemBinding4 extends VeltaRioTrackItemBindingBase implements ClickHandler.Listener {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps the two views that have plain ids to binding indexes 9 and 10, so mapBindings finds
     * them by id rather than by binding tag.
     */
    private static final android.util.SparseIntArray sViewsWithIds = new android.util.SparseIntArray();
    /**
     * Bits 0x1, 0x2, 0x4 and 0x8 follow the now-playing, playback-state, progress and
     * preview-state LiveData, which use local field ids 0 to 3. Bit 0x10 marks a new view model
     * and 0x20 a full invalidation. Bits from 0x40 to 0x2000 are set only inside executeBindings
     * and record which branch of a conditional was taken. invalidateAll replaces the all-ones
     * start value with 0x20.
     */
    private long mDirtyFlags = -1L;
    // views
    private final android.widget.FrameLayout mRootLayout;
    /**
     * The preview view at index 2 receives the playback state, progress, visibility and a click
     * listener.
     */
    private final com.renvolia.templateapp.view.view.TrackPreviewView mPreviewView;
    // listeners
    private final android.view.View.OnClickListener mPlayCallback;
    private final View.OnClickListener mNextCallback;
    private final View.OnClickListener mPreviousCallback;
    static {
        sViewsWithIds.put(R.id.more_button, 9);
        sViewsWithIds.put(R.id.track_info_layout, 10);
    }

    /**
     * Finds the eleven views under root, with index 0 as the root frame, and passes them to the
     * private constructor.
     */
    public VeltaRioTrackItemBinding4(
            DataBindingComponent bindingComponent, View root) {
        this(
                bindingComponent, root,
                ViewDataBinding.mapBindings(bindingComponent, root, 11,
                        sIncludes, sViewsWithIds));
    }

    private VeltaRioTrackItemBinding4(DataBindingComponent bindingComponent,
            View root, Object[] bindings) {
        // The third argument, 4, is the number of observable slots the base class keeps; it
        // matches the local field ids 0 to 3 used with updateLiveDataRegistration.
        super(bindingComponent, root, 4,
                (AIMImageButton) bindings[3],
                (android.widget.ImageButton) bindings[9],
                (android.widget.ImageView) bindings[1],
                (android.widget.RelativeLayout) bindings[4],
                (android.widget.LinearLayout) bindings[10],
                (com.renvolia.framework.mvvvm.view.AimTextView) bindings[5],
                (com.renvolia.framework.mvvvm.view.AimTextView) bindings[7],
                (com.renvolia.framework.mvvvm.view.AimTextView) bindings[8],
                (com.renvolia.framework.mvvvm.view.AimTextView) bindings[6]
        );
        this.openButton.setTag(null);
        this.imageView.setTag(null);
        this.moreButton.setTag(null);
        this.mRootLayout = (android.widget.FrameLayout) bindings[0];
        this.mRootLayout.setTag(null);
        this.mPreviewView = (com.renvolia.templateapp.view.view.TrackPreviewView) bindings[2];
        this.mPreviewView.setTag(null);
        this.blockLabel.setTag(null);
        this.artistText.setTag(null);
        this.startTimeText.setTag(null);
        this.titleText.setTag(null);
        setRootTag(root);
        // listeners
        mPlayCallback = new ClickHandler(this, 3);
        mNextCallback = new ClickHandler(this, 1);
        mPreviousCallback = new ClickHandler(this, 2);
        // Invalidate
        invalidateAll();
    }

    /**
     * Dispatches on the slot id given to updateLiveDataRegistration: 0 now-playing, 1 playback
     * state, 2 progress, 3 preview state. Returning true tells the base class the binding is dirty
     * and needs a rebind; unknown ids return false.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangePlaying(
                        (LiveData<java.lang.Boolean>) object
                        , fieldId);
            case 1 :
                return onChangeTrackData(
                        (LiveData<PlaybackEvent.PlaybackState>) object
                        , fieldId);
            case 2 :
                return onChangeTime(
                        (LiveData<java.lang.Integer>) object
                        , fieldId);
            case 3 :
                return onChangeSelected(
                        (LiveData<java.lang.Boolean>) object
                        , fieldId);
            default:
                return false;
        }
    }
    /**
     * LiveData changes are reported with BR._all, so only that id sets bit 0x1 and the next pass
     * recomputes the now-playing visibility. Any other field id is ignored.
     */
    private boolean onChangePlaying(LiveData<java.lang.Boolean> mPlaying1, int fieldId) {
        switch (fieldId) {
            case BR._all: {
                synchronized (this) {
                        mDirtyFlags |= 0x1L;
                        }
                return true;
            }
            default:
                return false;
        }
    }
    /**
     * Bit 0x2 makes the next pass read the playback state again and pass it to the preview view.
     */
    private boolean onChangeTrackData(LiveData<PlaybackEvent.PlaybackState> mTrackData1, int fieldId) {
        switch (fieldId) {
            case BR._all: {
                synchronized (this) {
                        mDirtyFlags |= 0x2L;
                        }
                return true;
            }
            default:
                return false;
        }
    }
    /**
     * Bit 0x4 makes the next pass read the progress value again and pass it to the preview view.
     */
    private boolean onChangeTime(LiveData<java.lang.Integer> mTime1, int fieldId) {
        switch (fieldId) {
            case BR._all: {
                synchronized (this) {
                        mDirtyFlags |= 0x4L;
                        }
                return true;
            }
            default:
                return false;
        }
    }
    /**
     * Bit 0x8 makes the next pass read the preview state again and choose the open button image.
     */
    private boolean onChangeSelected(LiveData<java.lang.Boolean> mSelected1, int fieldId) {
        switch (fieldId) {
            case BR._all: {
                synchronized (this) {
                        mDirtyFlags |= 0x8L;
                        }
                return true;
            }
            default:
                return false;
        }
    }

    /**
     * True while any dirty bit, including a LiveData bit, is still waiting for executeBindings.
     */
    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * Setting exactly 0x20 matches every mask in executeBindings, so all values are recomputed,
     * all four LiveData are registered again and the click listeners are attached.
     */
    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x20L;
        }
        requestRebind();
    }

    /**
     * Id 3 comes from the more button and calls onMoreClick. Id 1 comes from the preview view and
     * calls onPlayClick. Id 2 comes from the open button and calls onOpenClick. Each case reads
     * mViewModel into a local and does nothing if it or its item view model is null.
     */
    @Override
    public final void onClick(int view, View t) {
        com.renvolia.templateapp.viewmodel.adapter.tracks.TrackItemVM androidComRenvoliaTemplateappViewmodelAdapterTracksTrackItemVMInstance2;
        com.renvolia.templateapp.viewmodel.adapter.home.veltario.items.tracks.VeltaRioTrackItemVM viewModel;
        switch(view) {
            case 3: {
                viewModel = mViewModel;
                // localize variables for thread safety

                if (viewModel != null) {
                    androidComRenvoliaTemplateappViewmodelAdapterTracksTrackItemVMInstance2 = viewModel.getItemVM();

                if (androidComRenvoliaTemplateappViewmodelAdapterTracksTrackItemVMInstance2 != null) {
                        androidComRenvoliaTemplateappViewmodelAdapterTracksTrackItemVMInstance2.onMoreClick();
                    }
                }
                break;
            }
            case 1: {
                viewModel = mViewModel;
                // localize variables for thread safety

                if (viewModel != null) {
                    androidComRenvoliaTemplateappViewmodelAdapterTracksTrackItemVMInstance2 = viewModel.getItemVM();

                if (androidComRenvoliaTemplateappViewmodelAdapterTracksTrackItemVMInstance2 != null) {
                        androidComRenvoliaTemplateappViewmodelAdapterTracksTrackItemVMInstance2.onPlayClick();
                    }
                }
                break;
            }
            case 2: {
                viewModel = mViewModel;
                // localize variables for thread safety

                if (viewModel != null) {
                    androidComRenvoliaTemplateappViewmodelAdapterTracksTrackItemVMInstance2 = viewModel.getItemVM();

                if (androidComRenvoliaTemplateappViewmodelAdapterTracksTrackItemVMInstance2 != null) {
                        androidComRenvoliaTemplateappViewmodelAdapterTracksTrackItemVMInstance2.onOpenClick();
                    }
                }
                break;
            }
        }
    }

    //
    // ViewModel Methods ///////////////////////////////////////////////////
    //

    @Override
    public void setViewModel(com.renvolia.templateapp.viewmodel.adapter.home.veltario.items.tracks.VeltaRioTrackItemVM ViewModel) {
        // Bit 0x10 is part of every mask in executeBindings, so a new view model recomputes all
        // values and moves all LiveData registrations to the new item; the listeners are not
        // reattached.
        this.mViewModel = ViewModel;
        synchronized (this) {
            mDirtyFlags |= 0x10L;
        }
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }

    /**
     * Only BR.viewModel is accepted; any other id returns false and changes nothing.
     */
    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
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
        // The bits are taken and cleared under the lock, so a LiveData update during this pass
        // sets a fresh bit and is bound in the next pass.
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        VeltaRioTrackItemVM viewModel = mViewModel;
        int openButtonVisibility;
        String startTimeStr;
        boolean selected;
        int nowPlayingVisibility;
        PlaybackEvent.PlaybackState playbackState;
        int blockLabelBackgroundColor;
        Float trackTitleFontSize;
        String nowPlayingText;
        String trackArtistTextColorInverse;
        String blockLabelTextColor;
        String trackTitleTextColorInverse;
        Float blockLabelFontSize;
        Float trackArtistFontSize;
        String artist;
        String imageUrl;
        int localProgress;
        int previewVisibility;
        String title;
        String fallbackImageUrl;
        Integer placeholder;
        String previewTrackId;
        // 0x3f covers all six input bits. When none is set, the else branch below leaves every
        // value at null, false or 0 and no view is written.
        if ((dirtyFlags & 0x3fL) != 0) {
            TrackItemVM trackItemVM;
            if (viewModel != null) {
                trackItemVM = viewModel.getItemVM();
            } else {
                trackItemVM = null;
            }
            // 0x36 is the union of the playback-state and progress masks, so the playable item is
            // fetched only when one of them needs it.
            if ((dirtyFlags & 0x36L) != 0) {
                PlaybackProgressModel progressModel;
                if (trackItemVM != null) {
                    progressModel = trackItemVM.getTrackPlayableItemVM();
                } else {
                    progressModel = null;
                }
                if ((dirtyFlags & 0x32L) != 0) {
                    LiveData stateData;
                    if (progressModel != null) {
                        stateData = progressModel.getPlaybackState();
                    } else {
                        stateData = null;
                    }
                    // Registers slot 1 on the current playback-state LiveData, replacing any
                    // earlier one, while null unregisters it. The value is read once here, so a
                    // null LiveData or a null value binds a null state.
                    updateLiveDataRegistration(1, stateData);
                    if (stateData != null) {
                        playbackState = (PlaybackEvent.PlaybackState) stateData.getValue();
                    } else {
                        playbackState = null;
                    }
                } else {
                    playbackState = null;
                }
                if ((dirtyFlags & 0x34L) != 0) {
                    LiveData progressData;
                    if (progressModel != null) {
                        progressData = progressModel.getProgress();
                    } else {
                        progressData = null;
                    }
                    updateLiveDataRegistration(2, progressData);
                    // safeUnbox maps a missing LiveData or a null value to 0, and the preview view
                    // then gets progress 0.
                    localProgress = ViewDataBinding.safeUnbox(progressData != null ? (Integer) progressData.getValue() : null);
                } else {
                    localProgress = 0;
                }
            } else {
                localProgress = 0;
                playbackState = null;
            }
            long nowPlayingDirtyFlags = dirtyFlags & 0x31L;
            // 8 is View.GONE and 0 is View.VISIBLE. The preview view starts hidden and is made
            // visible below only when the track has a preview url.
            previewVisibility = 8;
            if (nowPlayingDirtyFlags != 0) {
                LiveData nowPlayingData;
                if (trackItemVM != null) {
                    nowPlayingData = trackItemVM.getPlayingState();
                } else {
                    nowPlayingData = null;
                }
                updateLiveDataRegistration(0, nowPlayingData);
                boolean nowPlaying = ViewDataBinding.safeUnbox(nowPlayingData != null ? (Boolean) nowPlayingData.getValue() : null);
                if (nowPlayingDirtyFlags != 0) {
                    // Example: the now-playing LiveData holds true, so bit 0x200 is recorded and
                    // the block label becomes VISIBLE. False or null records 0x100 and hides the
                    // label with GONE.
                    dirtyFlags |= nowPlaying ? 512L : 256L;
                }
                if (!nowPlaying) {
                    nowPlayingVisibility = 8;
                } else {
                    nowPlayingVisibility = 0;
                }
            } else {
                nowPlayingVisibility = 0;
            }
            // 0x30 means the view model itself is new or invalidated. The track, style, strings
            // and colour values are read only in that case, not on LiveData changes.
            long trackDirtyFlags = dirtyFlags & 0x30L;
            if (trackDirtyFlags != 0) {
                boolean openButtonShown;
                Styles.Style style;
                TrackType track;
                Languages.Language.Strings strings;
                ColorName previewTrack;
                Integer blockLabelColor;
                if (trackItemVM != null) {
                    // The feature id and feature title become the placeholder and fallback
                    // arguments passed to loadImage with the track image url.
                    placeholder = trackItemVM.getTrackFeatureId();
                    openButtonShown = trackItemVM.isFavourite();
                    style = trackItemVM.getStyle();
                    track = trackItemVM.getTrackType();
                    fallbackImageUrl = trackItemVM.getFeatureTitle();
                    strings = trackItemVM.getStrings();
                    previewTrack = trackItemVM.getPrimaryColor();
                    blockLabelColor = trackItemVM.getBackgroundColor();
                } else {
                    openButtonShown = false;
                    placeholder = null;
                    style = null;
                    track = null;
                    fallbackImageUrl = null;
                    strings = null;
                    previewTrack = null;
                    blockLabelColor = null;
                }
                if (trackDirtyFlags != 0) {
                    dirtyFlags |= openButtonShown ? 2048L : 1024L;
                }
                // The open button is shown only when isFavourite returns true; otherwise it is
                // GONE and takes no space.
                openButtonVisibility = openButtonShown ? View.VISIBLE : View.GONE;
                // A null background colour unboxes to 0, which makes the block label background
                // fully transparent.
                blockLabelBackgroundColor = ViewDataBinding.safeUnbox(blockLabelColor);
                if (style != null) {
                    trackArtistTextColorInverse = style.getTrackArtistTextColorInverse();
                    blockLabelTextColor = style.getBlockLabelTextColor();
                    trackTitleTextColorInverse = style.getTrackTitleTextColorInverse();
                    blockLabelFontSize = style.getBlockLabelFontSize();
                    trackArtistFontSize = style.getTrackArtistFontSize();
                    trackTitleFontSize = style.getTrackTitleFontSize();
                } else {
                    trackTitleFontSize = null;
                    trackArtistTextColorInverse = null;
                    blockLabelTextColor = null;
                    trackTitleTextColorInverse = null;
                    blockLabelFontSize = null;
                    trackArtistFontSize = null;
                }
                String previewUrl;
                if (track != null) {
                    artist = track.getArtist();
                    previewUrl = track.getPreviewUrl();
                    imageUrl = track.getImageUrl();
                    startTimeStr = track.getStartTimeStr();
                    title = track.getTitle();
                } else {
                    title = null;
                    artist = null;
                    previewUrl = null;
                    imageUrl = null;
                    startTimeStr = null;
                }
                if (strings != null) {
                    nowPlayingText = strings.getSchedule_programme_nowplaying();
                } else {
                    nowPlayingText = null;
                }
                // This colour value, or null, is what bindProgressFromString receives for the
                // preview view.
                previewTrackId = previewTrack != null ? previewTrack.getValue() : null;
                boolean hasPreview = previewUrl != null;
                if ((dirtyFlags & 0x30L) != 0) {
                    dirtyFlags |= hasPreview ? 128L : 64L;
                }
                // the preview view is only shown when the track has a preview url
                if (hasPreview) {
                    previewVisibility = 0;
                }
            } else {
                openButtonVisibility = 0;
                previewVisibility = 0;
                blockLabelBackgroundColor = 0;
                placeholder = null;
                trackTitleFontSize = null;
                title = null;
                fallbackImageUrl = null;
                nowPlayingText = null;
                previewTrackId = null;
                trackArtistTextColorInverse = null;
                blockLabelTextColor = null;
                trackTitleTextColorInverse = null;
                blockLabelFontSize = null;
                trackArtistFontSize = null;
                artist = null;
                imageUrl = null;
                startTimeStr = null;
            }
            // 0x38 reacts to a new preview-state value as well as to a new view model, and slot 3
            // is registered here.
            long selectedDirtyFlags = dirtyFlags & 0x38L;
            if (selectedDirtyFlags != 0) {
                LiveData selectedData;
                if (trackItemVM != null) {
                    selectedData = trackItemVM.getPreviewState();
                } else {
                    selectedData = null;
                }
                updateLiveDataRegistration(3, selectedData);
                // Example: a preview state of true sets 0x2000, and the open button image below
                // becomes ic_action_selected. False or null sets 0x1000 and gives
                // ic_action_unselected.
                selected = ViewDataBinding.safeUnbox(selectedData != null ? (Boolean) selectedData.getValue() : null);
                if (selectedDirtyFlags != 0) {
                    if (selected) {
                        dirtyFlags |= 0x2000L;
                    } else {
                        dirtyFlags |= 0x1000L;
                    }
                }
            } else {
                selected = false;
            }
        } else {
            blockLabelTextColor = null;
            artist = null;
            trackTitleTextColorInverse = null;
            trackTitleFontSize = null;
            previewTrackId = null;
            nowPlayingText = null;
            blockLabelFontSize = null;
            imageUrl = null;
            fallbackImageUrl = null;
            placeholder = null;
            title = null;
            startTimeStr = null;
            trackArtistTextColorInverse = null;
            trackArtistFontSize = null;
            playbackState = null;
            selected = false;
            previewVisibility = 0;
            blockLabelBackgroundColor = 0;
            openButtonVisibility = 0;
            nowPlayingVisibility = 0;
            localProgress = 0;
        }
        // Only the drawable whose bit was set in this pass is nonzero, and selected then picks
        // between them, so the result matches the preview state.
        int openButtonImage = (dirtyFlags & 0x1000L) != 0 ? DrawableResources.ic_action_unselected : 0;
        int selectedButtonImage = (dirtyFlags & 0x2000L) != 0 ? DrawableResources.ic_action_selected : 0;
        long openButtonImageDirtyFlags = dirtyFlags & 0x38L;
        if (openButtonImageDirtyFlags != 0) {
            if (selected) {
                openButtonImage = selectedButtonImage;
            }
        } else {
            openButtonImage = 0;
        }

        // Listeners are attached only on a full invalidation: the more button gets the handler
        // with id 3, the preview view id 1 and the open button id 2.
        if ((dirtyFlags & 0x20L) != 0) {
            this.openButton.setOnClickListener(this.mPreviousCallback);
            this.moreButton.setOnClickListener(this.mPlayCallback);
            this.mPreviewView.setOnClickListener(this.mNextCallback);
        }
        if (openButtonImageDirtyFlags != 0) {
            ImageButtonBindingsKt.setImageRes(this.openButton, openButtonImage);
        }
        // The track text, image and style values are written together. The start time uses the
        // title colour and size rather than the artist ones.
        if ((dirtyFlags & 0x30L) != 0) {
            this.openButton.setVisibility(openButtonVisibility);
            ImageViewLoaderKt.loadImage(this.imageView, imageUrl, fallbackImageUrl, placeholder, null, null, null, null, null);
            TrackPreviewBindings.bindProgressFromString(this.mPreviewView, previewTrackId);
            this.mPreviewView.setVisibility(previewVisibility);
            TextBindingAdapters.setText(this.blockLabel, nowPlayingText);
            this.blockLabel.setBackgroundColor(blockLabelBackgroundColor);
            AimTextViewBindingsKt.setTextSize(this.blockLabel, blockLabelFontSize);
            ViewExtensionsKt.setTextColorHex(this.blockLabel, blockLabelTextColor);
            TextBindingAdapters.setText(this.artistText, artist);
            ViewExtensionsKt.setTextColorHex(this.artistText, trackArtistTextColorInverse);
            AimTextViewBindingsKt.setTextSize(this.artistText, trackArtistFontSize);
            TextBindingAdapters.setText(this.startTimeText, startTimeStr);
            ViewExtensionsKt.setTextColorHex(this.startTimeText, trackTitleTextColorInverse);
            AimTextViewBindingsKt.setTextSize(this.startTimeText, trackTitleFontSize);
            TextBindingAdapters.setText(this.titleText, title);
            ViewExtensionsKt.setTextColorHex(this.titleText, trackTitleTextColorInverse);
            AimTextViewBindingsKt.setTextSize(this.titleText, trackTitleFontSize);
        }
        // Playback state and progress are pushed separately under their own masks, so a progress
        // tick rewrites only the progress and not the text or image.
        if ((0x32L & dirtyFlags) != 0) {
            TrackPreviewBindings.bindPlaybackState(this.mPreviewView, playbackState);
        }
        if ((0x34L & dirtyFlags) != 0) {
            TrackPreviewBindings.bindProgress(this.mPreviewView, localProgress);
        }
        // The block label's visibility follows the now-playing flag, while its text, colour and
        // size are set in the 0x30 block above.
        if ((dirtyFlags & 0x31L) != 0) {
            this.blockLabel.setVisibility(nowPlayingVisibility);
        }
    }
}
