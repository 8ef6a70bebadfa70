/*
 * Binds one track list item to a VeltaRioTrackItemVM through its inner TrackItemVM. Plain getters
 * supply the text, image, colours, font sizes and open-button visibility. Four observed LiveData
 * carry playing state, playback state, progress and preview state. Clicks on the open button,
 * background and preview go through ClickHandler instances into onClick, which forwards them to
 * the TrackItemVM. Setters and LiveData callbacks only OR bits into mDirtyFlags under the lock;
 * executeBindings takes and clears them and updates just the views whose inputs changed. Bits 0x1
 * to 0x8 are the four LiveData slots, 0x10 the view model and 0x20 a full refresh.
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

import app.bootstrap.BR;
import app.bootstrap.DrawableResources;
import app.bootstrap.ViewIds;
import app.binding.adapter.AimTextViewBindingsKt;
import app.binding.adapter.ImageButtonBindingsKt;
import callback.ClickHandler;
import app.model.text.ColorName;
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
import app.model.player.PlaybackEvent;
import app.binding.text.TextBindingAdapters;
import app.binding.text.ViewExtensionsKt;
import app.binding.TrackPreviewBindings;

public class VeltaRioTrackItemBinding3 extends VeltaRioTrackItemBindingBase implements ClickHandler.Listener {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        sViewsWithIds.put(ViewIds.progressLayout, 10);
        sViewsWithIds.put(ViewIds.playButton, 11);
    }

    /**
     * Starts at -1 so every bit reads dirty until the constructor's invalidateAll sets it to 0x20;
     * it is read and written only under synchronized(this).
     */
    private long mDirtyFlags = -1L;
    // views
    @NonNull
    private final FrameLayout container;
    @NonNull
    private final FrameLayout previewLayout;
    @NonNull
    private final TrackPreviewView trackPreview;
    // listeners
    @Nullable
    private final View.OnClickListener clickListener3;
    @Nullable
    private final View.OnClickListener clickListener1;
    @Nullable
    private final View.OnClickListener clickListener2;

    public VeltaRioTrackItemBinding3(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 12 is the size of the view array: indices 0 to 9 are the tagged views, and 10 and 11 are
        // the ones mapped by id.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 12, sIncludes, sViewsWithIds));
    }

    /**
     * Handles slot 3, the preview-state LiveData; bit 0x8 reruns only the open-button icon (mask
     * 0x38). Returning true asks for a rebind, and other fieldIds are ignored.
     */
    private boolean onTrackFlagChanged(androidx.lifecycle.LiveData<Boolean> TrackFlag, int fieldId) {
        if (fieldId == BR.all) {
            synchronized(this) {
                mDirtyFlags |= 0x8L;
                return true;
            }
        }
        return false;
    }

    /**
     * Handles slot 0, the playing-state LiveData; bit 0x1 reruns only the block label visibility
     * (mask 0x31).
     */
    private boolean onPlayingFlagChanged(androidx.lifecycle.LiveData<Boolean> PlayingFlag, int fieldId) {
        if (fieldId == BR.all) {
            synchronized(this) {
                mDirtyFlags |= 0x1L;
                return true;
            }
        }
        return false;
    }

    /**
     * Handles slot 1, the playback-state LiveData; bit 0x2 reruns only bindPlaybackState (mask
     * 0x32).
     */
    private boolean onStationChanged(androidx.lifecycle.LiveData<PlaybackEvent.PlaybackState> Station, int fieldId) {
        if (fieldId == BR.all) {
            synchronized(this) {
                mDirtyFlags |= 0x2L;
                return true;
            }
        }
        return false;
    }

    /**
     * Handles slot 2, the progress LiveData; bit 0x4 reruns only bindProgress (mask 0x34).
     */
    private boolean onCountChanged(androidx.lifecycle.LiveData<Integer> Count, int fieldId) {
        if (fieldId == BR.all) {
            synchronized(this) {
                mDirtyFlags |= 0x4L;
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigned, not ORed: 0x20 lies in every mask below and is the only bit that
                // attaches the click listeners.
                mDirtyFlags = 0x20L;
        }
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // The slot numbers match the updateLiveDataRegistration calls in executeBindings.
        switch (localFieldId) {
            case 0 :
                return onPlayingFlagChanged((androidx.lifecycle.LiveData) object, fieldId);
            case 1 :
                return onStationChanged((androidx.lifecycle.LiveData) object, fieldId);
            case 2 :
                return onCountChanged((androidx.lifecycle.LiveData) object, fieldId);
            case 3 :
                return onTrackFlagChanged((androidx.lifecycle.LiveData) object, fieldId);
        }
        return false;
    }

    /**
     * The view model is read at click time, so a click before a view model is set, or when it has
     * no TrackItemVM, does nothing. Case 1 comes from the preview view, 2 from the open button and
     * 3 from the background layout.
     */
    @Override
    public final void onClick(int sourceId, View view) {
        switch (sourceId) {
            case 1: {
                VeltaRioTrackItemVM itemVM = this.mViewModel;
                if (itemVM != null) {
                    TrackItemVM trackItemVM = itemVM.getItemVM();
                    if (trackItemVM != null) {
                        trackItemVM.onPlayClick();
                    }
                }
                break;
            }
            case 2: {
                VeltaRioTrackItemVM itemVM = this.mViewModel;
                if (itemVM != null) {
                    TrackItemVM trackItemVM = itemVM.getItemVM();
                    if (trackItemVM != null) {
                        trackItemVM.onOpenClick();
                    }
                }
                break;
            }
            case 3: {
                VeltaRioTrackItemVM itemVM = this.mViewModel;
                if (itemVM != null) {
                    TrackItemVM trackItemVM = itemVM.getItemVM();
                    if (trackItemVM != null) {
                        trackItemVM.onMoreClick();
                    }
                }
                break;
            }
        }
    }

    @Override
    public void setViewModel(@Nullable VeltaRioTrackItemVM ViewModel) {
        this.mViewModel = ViewModel;
        synchronized(this) {
            // 0x10 lies in every data mask (0x36, 0x31, 0x30, 0x38), so a new view model refreshes
            // all views but leaves the listeners as they were.
            mDirtyFlags |= 0x10L;
        }
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Only viewModel is accepted; any other id returns false.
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
        // Clearing inside the lock means a change that arrives during the pass sets new bits and
        // triggers another pass.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0L;
        }
        VeltaRioTrackItemVM itemVM = this.mViewModel;
        Styles.Style style;
        int menuButtonVisibility;
        String imageUrl;
        boolean trackFlag;
        int trackPreviewVisibility;
        int blockLabelBackgroundColor;
        String schedule_programme_nowplaying;
        String progressColor;
        String blockLabelTextColor;
        String trackArtistTextColor;
        String startTimeStr;
        int progress;
        String title;
        String imageKey;
        String trackTitleTextColor;
        PlaybackEvent.PlaybackState playbackState;
        Integer placeholder;
        String artist;
        int blockLabelVisibility;
        Float blockLabelFontSize;
        Float trackArtistFontSize;
        Float trackTitleFontSize;
        // 0x3f covers every input bit; when none is set, all locals take neutral defaults and no
        // view is touched below.
        if ((0x3fL & dirtyFlags) != 0L) {
            TrackItemVM trackItemVM;
            if (itemVM != null) {
                // Fetched whenever anything is dirty, since every LiveData and item value below
                // hangs off this object.
                trackItemVM = itemVM.getItemVM();
            } else {
                trackItemVM = null;
            }
            // 0x36 covers playback state (0x2), progress (0x4), a new view model and a full
            // refresh, the only paths that need the progress model.
            if ((dirtyFlags & 0x36L) != 0L) {
                PlaybackProgressModel progressModel;
                if (trackItemVM != null) {
                    progressModel = trackItemVM.getTrackPlayableItemVM();
                } else {
                    progressModel = null;
                }
                // Among the LiveData bits only 0x2 counts here, so a progress change alone does
                // not read the playback state again.
                if ((dirtyFlags & 0x32L) != 0L) {
                    LiveData data;
                    if (progressModel != null) {
                        data = progressModel.getPlaybackState();
                    } else {
                        data = null;
                    }
                    // Registering again keeps slot 1 tied to the current model's LiveData, whose
                    // changes then arrive through onStationChanged.
                    updateLiveDataRegistration(1, data);
                    if (data != null) {
                        playbackState = (PlaybackEvent.PlaybackState) data.getValue();
                    } else {
                        playbackState = null;
                    }
                } else {
                    playbackState = null;
                }
                if ((dirtyFlags & 0x34L) != 0L) {
                    LiveData data;
                    if (progressModel != null) {
                        data = progressModel.getProgress();
                    } else {
                        data = null;
                    }
                    updateLiveDataRegistration(2, data);
                    // A null model, LiveData or value unboxes to 0.
                    progress = ViewDataBinding.safeUnbox(data != null ? (Integer) data.getValue() : null);
                } else {
                    progress = 0;
                }
            } else {
                progress = 0;
                playbackState = null;
            }
            // 0x31 means a playing-state change (0x1), a new view model or a full refresh.
            long nowPlayingDirty = dirtyFlags & 0x31L;
            // Defaults to GONE (8) and becomes VISIBLE (0) only when the item block below finds a
            // preview URL.
            trackPreviewVisibility = 8;
            if (nowPlayingDirty != 0L) {
                LiveData data;
                if (trackItemVM != null) {
                    data = trackItemVM.getPlayingState();
                } else {
                    data = null;
                }
                updateLiveDataRegistration(0, data);
                // A missing playing state unboxes to false, which hides the block label (GONE).
                boolean nowPlaying = ViewDataBinding.safeUnbox(data != null ? (Boolean) data.getValue() : null);
                if (nowPlayingDirty != 0L) {
                    dirtyFlags |= nowPlaying ? 512L : 256L;
                }
                if (!nowPlaying) {
                    blockLabelVisibility = 8;
                } else {
                    blockLabelVisibility = 0;
                }
            } else {
                blockLabelVisibility = 0;
            }
            // 0x30 means a new view model or a full refresh. The values read here come from plain
            // getters, not LiveData, so nothing else makes them run again.
            long itemDirty = dirtyFlags & 0x30L;
            if (itemDirty != 0L) {
                boolean menuVisible;
                TrackType track;
                Languages.Language.Strings strings;
                ColorName progressColorName;
                Integer blockLabelBackground;
                if (trackItemVM != null) {
                    placeholder = trackItemVM.getTrackFeatureId();
                    menuVisible = trackItemVM.isFavourite();
                    style = trackItemVM.getStyle();
                    track = trackItemVM.getTrackType();
                    imageKey = trackItemVM.getFeatureTitle();
                    strings = trackItemVM.getStrings();
                    progressColorName = trackItemVM.getPrimaryColor();
                    blockLabelBackground = trackItemVM.getBackgroundColor();
                } else {
                    menuVisible = false;
                    placeholder = null;
                    style = null;
                    track = null;
                    imageKey = null;
                    strings = null;
                    progressColorName = null;
                    blockLabelBackground = null;
                }
                if (itemDirty != 0L) {
                    dirtyFlags |= menuVisible ? 2048L : 1024L;
                }
                // The open button is shown only when isFavourite() is true; with no TrackItemVM it
                // is GONE.
                menuButtonVisibility = menuVisible ? View.VISIBLE : View.GONE;
                // A null background colour unboxes to 0, which is a fully transparent colour int.
                blockLabelBackgroundColor = ViewDataBinding.safeUnbox(blockLabelBackground);
                Styles.StyleType styleType;
                if (style != null) {
                    blockLabelTextColor = style.getBlockLabelTextColor();
                    blockLabelFontSize = style.getBlockLabelFontSize();
                    trackArtistFontSize = style.getTrackArtistFontSize();
                    trackTitleFontSize = style.getTrackTitleFontSize();
                    styleType = style.getType();
                    trackArtistTextColor = style.getTrackArtistTextColor();
                    trackTitleTextColor = style.getTrackTitleTextColor();
                } else {
                    styleType = null;
                    blockLabelTextColor = null;
                    blockLabelFontSize = null;
                    trackArtistFontSize = null;
                    trackTitleFontSize = null;
                    trackArtistTextColor = null;
                    trackTitleTextColor = null;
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
                    schedule_programme_nowplaying = strings.getSchedule_programme_nowplaying();
                } else {
                    schedule_programme_nowplaying = null;
                }
                if (progressColorName != null) {
                    progressColor = progressColorName.getValue();
                } else {
                    progressColor = null;
                }
                // Only the DARK type counts as dark; a null style or type counts as light.
                boolean isDark = styleType == Styles.StyleType.DARK;
                boolean hasPreview = previewUrl != null;
                if ((dirtyFlags & 0x30L) != 0L) {
                    // One of 0x2000 or 0x1000 is set whenever this block runs, so the secondary
                    // background colour below is fetched for any style type.
                    dirtyFlags |= isDark ? 8192L : 4096L;
                }
                if ((dirtyFlags & 0x30L) != 0L) {
                    dirtyFlags |= hasPreview ? 128L : 64L;
                }
                if (hasPreview) {
                    trackPreviewVisibility = 0;
                }
            } else {
                placeholder = null;
                style = null;
                title = null;
                imageKey = null;
                schedule_programme_nowplaying = null;
                progressColor = null;
                blockLabelTextColor = null;
                blockLabelFontSize = null;
                trackArtistFontSize = null;
                trackTitleFontSize = null;
                trackArtistTextColor = null;
                trackTitleTextColor = null;
                artist = null;
                imageUrl = null;
                startTimeStr = null;
                menuButtonVisibility = 0;
                trackPreviewVisibility = 0;
                blockLabelBackgroundColor = 0;
            }
            // 0x38 means a preview-state change (0x8), a new view model or a full refresh.
            long trackFlagDirty = dirtyFlags & 0x38L;
            if (trackFlagDirty != 0L) {
                LiveData data;
                if (trackItemVM != null) {
                    data = trackItemVM.getPreviewState();
                } else {
                    data = null;
                }
                updateLiveDataRegistration(3, data);
                // A null value unboxes to false, which selects the default icon below.
                trackFlag = ViewDataBinding.safeUnbox(data != null ? (Boolean) data.getValue() : null);
                if (trackFlagDirty != 0L) {
                    if (trackFlag) {
                        dirtyFlags |= 0x8000L;
                    } else {
                        dirtyFlags |= 0x4000L;
                    }
                }
            } else {
                trackFlag = false;
            }
        } else {
            trackTitleTextColor = null;
            blockLabelFontSize = null;
            trackTitleFontSize = null;
            progressColor = null;
            blockLabelTextColor = null;
            artist = null;
            schedule_programme_nowplaying = null;
            style = null;
            imageKey = null;
            placeholder = null;
            playbackState = null;
            trackArtistFontSize = null;
            trackArtistTextColor = null;
            imageUrl = null;
            title = null;
            startTimeStr = null;
            trackFlag = false;
            trackPreviewVisibility = 0;
            blockLabelBackgroundColor = 0;
            menuButtonVisibility = 0;
            blockLabelVisibility = 0;
            progress = 0;
        }
        // When mask 0x38 ran, exactly one of 0x4000 and 0x8000 is set. A false preview state picks
        // buttonDefault; a true one picks buttonSelected, which then replaces menuButtonIcon. If
        // 0x38 did not run, both resolve to 0 and the icon is not set.
        int menuButtonIcon = (dirtyFlags & 0x4000L) != 0L ? DrawableResources.buttonDefault : 0;
        int menuButtonActiveIcon = (dirtyFlags & 0x8000L) != 0L ? DrawableResources.buttonSelected : 0;
        // For example, with any style present, 0x1000 or 0x2000 was set above, so previewLayout
        // gets the secondary background colour for dark and light styles alike; a null style
        // yields null.
        String secondaryBackgroundColor = (dirtyFlags & 0x3000L) != 0L && style != null ? style.getSecondaryBackgroundColor() : null;
        long styleDirty = dirtyFlags & 0x30L;
        String previewBackgroundColor = styleDirty != 0L ? secondaryBackgroundColor : null;
        long trackFlagDirty = dirtyFlags & 0x38L;
        if (trackFlagDirty != 0L) {
            if (trackFlag) {
                menuButtonIcon = menuButtonActiveIcon;
            }
        } else {
            menuButtonIcon = 0;
        }
        if ((dirtyFlags & 0x20L) != 0L) {
            // Attached only on a full refresh (0x20). openButton leads to id 2 (onOpenClick),
            // backgroundLayout to 3 (onMoreClick) and trackPreview to 1 (onPlayClick).
            this.openButton.setOnClickListener(clickListener2);
            this.backgroundLayout.setOnClickListener(clickListener3);
            this.trackPreview.setOnClickListener(clickListener1);
        }
        if (trackFlagDirty != 0L) {
            // Also runs on a preview-state change alone, so the icon switches without touching the
            // other views.
            ImageButtonBindingsKt.setImageRes(this.openButton, menuButtonIcon);
        }
        // Everything read from the TrackItemVM getters is applied together, only when the view
        // model changes or on a full refresh.
        if (styleDirty != 0L) {
            this.openButton.setVisibility(menuButtonVisibility);
            // Passes the image URL, the getFeatureTitle value and the getTrackFeatureId value,
            // with the remaining arguments null.
            ImageViewLoaderKt.loadImage(this.imageView, imageUrl, imageKey, placeholder, null, null, null, null, null);
            ViewExtensionsKt.setBackgroundColorHex(this.previewLayout, previewBackgroundColor);
            TrackPreviewBindings.bindProgressFromString(this.trackPreview, progressColor);
            this.trackPreview.setVisibility(trackPreviewVisibility);
            TextBindingAdapters.setText(this.blockLabel, schedule_programme_nowplaying);
            this.blockLabel.setBackgroundColor(blockLabelBackgroundColor);
            AimTextViewBindingsKt.setTextSize(this.blockLabel, blockLabelFontSize);
            ViewExtensionsKt.setTextColorHex(this.blockLabel, blockLabelTextColor);
            TextBindingAdapters.setText(this.artistText, artist);
            ViewExtensionsKt.setTextColorHex(this.artistText, trackArtistTextColor);
            AimTextViewBindingsKt.setTextSize(this.artistText, trackArtistFontSize);
            // The start time takes the title's colour and font size from the style.
            TextBindingAdapters.setText(this.startTimeText, startTimeStr);
            ViewExtensionsKt.setTextColorHex(this.startTimeText, trackTitleTextColor);
            AimTextViewBindingsKt.setTextSize(this.startTimeText, trackTitleFontSize);
            TextBindingAdapters.setText(this.titleText, title);
            ViewExtensionsKt.setTextColorHex(this.titleText, trackTitleTextColor);
            AimTextViewBindingsKt.setTextSize(this.titleText, trackTitleFontSize);
        }
        if ((0x32L & dirtyFlags) != 0L) {
            // Runs for a playback-state change (0x2), a new view model or a full refresh; a null
            // state is passed through as it is.
            TrackPreviewBindings.bindPlaybackState(this.trackPreview, playbackState);
        }
        if ((0x34L & dirtyFlags) != 0L) {
            TrackPreviewBindings.bindProgress(this.trackPreview, progress);
        }
        if ((dirtyFlags & 0x31L) != 0L) {
            // Only the playing-state LiveData, a new view model or a full refresh change the
            // label's visibility.
            this.blockLabel.setVisibility(blockLabelVisibility);
        }
    }

    private VeltaRioTrackItemBinding3(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 4 is the number of LiveData slots used with updateLiveDataRegistration and routed
        // through onFieldChange.
        super(bindingComponent, root, 4
            , (AIMImageButton) bindings[8]
            , (ImageButton) bindings[11]
            , (ImageView) bindings[1]
            , (RelativeLayout) bindings[9]
            , (LinearLayout) bindings[4]
            , (AimTextView) bindings[3]
            , (AimTextView) bindings[6]
            , (AimTextView) bindings[7]
            , (AimTextView) bindings[5]
            );
        this.openButton.setTag(null);
        this.imageView.setTag(null);
        this.backgroundLayout.setTag(null);
        // Slot 10 is the view found by the progressLayout id, so it has no tag yet still gets its
        // background set in executeBindings.
        this.previewLayout = (FrameLayout) bindings[10];
        this.previewLayout.setTag(null);
        // Slot 0 is the root container.
        this.container = (FrameLayout) bindings[0];
        this.container.setTag(null);
        this.trackPreview = (TrackPreviewView) bindings[2];
        this.trackPreview.setTag(null);
        this.blockLabel.setTag(null);
        this.artistText.setTag(null);
        this.startTimeText.setTag(null);
        this.titleText.setTag(null);
        setRootTag(root);
        // listeners
        this.clickListener3 = new ClickHandler(this, 3);
        this.clickListener1 = new ClickHandler(this, 1);
        this.clickListener2 = new ClickHandler(this, 2);
        // Schedules the first full bind, which also attaches the click listeners.
        invalidateAll();
    }
}
