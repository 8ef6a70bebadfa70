/*
 * Binds one track row to a TrackItemVM: image, title, artist, start time, a now-playing label, an
 * action button whose image follows a selected state, and a preview control driven by a progress
 * model. Four LiveData values are observed in slots 0 to 3; their callbacks, setVm and
 * invalidateAll set bits in dirtyFlags under the object lock. executeBindings takes and clears the
 * mask, recomputes only the values behind set bits and writes them to the views. Clicks on the
 * preview, action and options views come back through onClick with source ids 1 to 3 and go to the
 * view model.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LiveData;

import app.binding.adapter.AimTextViewBindingsKt;
import app.binding.adapter.ImageButtonBindingsKt;
import app.bootstrap.BR;
import app.bootstrap.DrawableResources;
import app.bootstrap.ViewIds;
import callback.ClickHandler;
import com.renvolia.framework.mvvvm.view.AIMAspectRatioFrameLayout;
import com.renvolia.framework.mvvvm.view.AIMImageButton;
import com.renvolia.framework.mvvvm.view.AimTextView;
import com.renvolia.templateapp.core.languages.Languages;
import com.renvolia.templateapp.core.styles.Styles;
import com.renvolia.templateapp.core.tracks.TrackType;
import com.renvolia.templateapp.view.view.TrackPreviewView;
import com.renvolia.templateapp.viewmodel.adapter.tracks.TrackItemVM;
import app.binding.text.ViewExtensionsKt;
import app.binding.image.ImageViewLoaderKt;
import app.downloadui.PlaybackProgressModel;
import app.model.player.PlaybackEvent;
import app.binding.TrackPreviewBindings;
import app.binding.text.TextBindingAdapters;
import app.model.text.ColorName;

public class TrackItemBinding2 extends TrackItemBindingBase2
        implements ClickHandler.Listener {

    private static final ViewDataBinding.IncludedLayouts bindingIncludes = null;
    private static final SparseIntArray viewIdsMap = new SparseIntArray();

    static {
        // There are no included layouts; these two views have no binding tag, so they are found by
        // id and put in slots 9 and 10.
        viewIdsMap.put(ViewIds.control_layout, 9);
        viewIdsMap.put(ViewIds.ll_text, 10);
    }

    // views
    private final AIMAspectRatioFrameLayout aspectRatioLayout;
    private final TrackPreviewView previewView;
    // listeners
    private final View.OnClickListener playClickListener;
    /**
     * Each listener is a ClickHandler carrying its own source id (play 1, next 2, remove 3),
     * assigned in the constructor.
     */
    private final View.OnClickListener nextClickListener;
    private final View.OnClickListener removeClickListener;
    // state flags
    private long dirtyFlags = -1;

    /**
     * mapBindings fills 11 slots: tagged views at 0 to 8 and the two id-mapped views at 9 and 10.
     */
    public TrackItemBinding2(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root,
                ViewDataBinding.mapBindings(bindingComponent, root, 11, bindingIncludes, viewIdsMap));
    }

    @Override
    public boolean hasPendingBindings() {
        // Only this binding's own mask counts; there are no included bindings to ask.
        synchronized (this) {
            return dirtyFlags != 0;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Replaces any pending bits with 0x20; every mask tested in executeBindings contains
            // 0x20, so a full rebind recomputes and rewrites everything, including the one-time
            // listener setup.
            dirtyFlags = 0x20L;
        }
        requestRebind();
    }

    /**
     * Slot 1 holds the getPreviewState LiveData; a change sets 0x2, which picks the action button
     * image again through the 0x32 branch.
     */
    private boolean onChangeRestrictedFlag(androidx.lifecycle.LiveData<Boolean> RestrictedFlag,
            int fieldId) {
        if (fieldId == BR._all) {
            synchronized (this) {
                dirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    /**
     * Slot 0 holds getPlayingState; a change sets 0x1, and only the now-playing label's visibility
     * (mask 0x31) is redone.
     */
    private boolean onChangeEnabledFlag(androidx.lifecycle.LiveData<Boolean> EnabledFlag, int fieldId) {
        if (fieldId == BR._all) {
            synchronized (this) {
                dirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    /**
     * Slot 3 holds the progress model's playback state; 0x8 reruns bindPlaybackState through mask
     * 0x38.
     */
    private boolean onChangeSubtitleFlag(
            androidx.lifecycle.LiveData<PlaybackEvent.PlaybackState> SubtitleFlag,
            int fieldId) {
        if (fieldId == BR._all) {
            synchronized (this) {
                dirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }

    /**
     * Slot 2 holds the progress model's progress value; 0x4 reruns bindProgress through mask 0x34.
     */
    private boolean onChangeIndexFlag(androidx.lifecycle.LiveData<Integer> IndexFlag, int fieldId) {
        if (fieldId == BR._all) {
            synchronized (this) {
                dirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId,
            Object object,
            int fieldId) {
        // Only a whole-value change (BR._all) sets a bit; an unknown slot or field id returns
        // false.
        switch (localFieldId) {
            case 0:
                return onChangeEnabledFlag(
                        (androidx.lifecycle.LiveData<Boolean>) object,
                        fieldId);
            case 1:
                return onChangeRestrictedFlag(
                        (androidx.lifecycle.LiveData<Boolean>) object,
                        fieldId);
            case 2:
                return onChangeIndexFlag(
                        (androidx.lifecycle.LiveData<Integer>) object,
                        fieldId);
            case 3:
                return onChangeSubtitleFlag(
                        (androidx.lifecycle.LiveData<PlaybackEvent.PlaybackState>) object,
                        fieldId);
        }
        return false;
    }

    @Override
    public final void onClick(int sourceId,
            View callbackArg0) {
        // Source ids match the ClickHandler ids from the constructor: 1 from the preview view
        // calls onPlayClick, 2 from the action button calls onOpenClick, 3 from the options button
        // calls onMoreClick. With no view model the click does nothing.
        switch (sourceId) {
            case 1: {
                // localize variables for thread safety
                // model != null
                boolean modelJavaLangObjectNull = false;
                // model

                TrackItemVM model = viewModel;
                modelJavaLangObjectNull = (model) != (null);
                if (modelJavaLangObjectNull) {
                    model.onPlayClick();
                }
                break;
            }
            case 2: {
                // localize variables for thread safety
                // model != null
                boolean modelJavaLangObjectNull = false;
                // model

                TrackItemVM model = viewModel;
                modelJavaLangObjectNull = (model) != (null);
                if (modelJavaLangObjectNull) {
                    model.onOpenClick();
                }
                break;
            }
            case 3: {
                // localize variables for thread safety
                // model != null
                boolean modelJavaLangObjectNull = false;
                // model

                TrackItemVM model = viewModel;
                modelJavaLangObjectNull = (model) != (null);
                if (modelJavaLangObjectNull) {
                    model.onMoreClick();
                }
                break;
            }
        }
    }

    /**
     * 0x10 is set after the model is stored, so the next pass re-reads every model-derived value
     * and re-registers all four LiveData slots.
     */
    public void setVm(TrackItemVM vm) {
        this.viewModel = vm;
        synchronized (this) {
            dirtyFlags |= 0x10;
        }
        notifyPropertyChanged(BR.vm);
        super.requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Accepts only BR.vm; any other id leaves the binding untouched and returns false.
        boolean variableSet = true;
        if (BR.vm == variableId) {
            setVm((TrackItemVM) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        // Snapshot and clear under the lock; a change arriving during the pass sets new bits and
        // schedules another pass.
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }

        TrackItemVM viewModel = this.viewModel;

        int previewProgress;
        int nowPlayingVisibility;
        int actionButtonVisibility;
        boolean actionSelected;
        PlaybackEvent.PlaybackState playbackState;
        int previewVisibility;
        int labelBackgroundColor;
        String previewColor;
        String artist;
        String imageUrl;
        String fallbackImageUrl;
        String nowPlayingText;
        String trackArtistTextColorInverse;
        Integer imagePlaceholder;
        String title;
        String startTimeStr;
        String blockLabelTextColor;
        Float blockLabelFontSize;
        Float listTitleFontSize;
        String trackTitleTextColorInverse;
        Float listDescriptionFontSize;

        // 0x3f is the union of the six stored bits; derived bits from 0x40 up are only added to
        // the local copy below.
        if ((dirtyFlags & 0x3fL) != 0) {
            // Progress and playback state both come from the same PlaybackProgressModel, so it is
            // fetched when either LiveData, the model or a full rebind is dirty (0x3c).
            if ((dirtyFlags & 0x3cL) != 0) {
                PlaybackProgressModel viewModelTrackPreviewProgress;
                if (viewModel != null) {
                    viewModelTrackPreviewProgress = viewModel.getTrackPlayableItemVM();
                } else {
                    viewModelTrackPreviewProgress = null;
                }
                if ((dirtyFlags & 0x34L) != 0) {
                    LiveData progressData;
                    if (viewModelTrackPreviewProgress != null) {
                        progressData = viewModelTrackPreviewProgress.getProgress();
                    } else {
                        progressData = null;
                    }
                    // Re-registering slot 2 follows the progress model when it changes and stops
                    // observing when it is null.
                    updateLiveDataRegistration(2, progressData);
                    // A null LiveData or value unboxes to 0 progress.
                    previewProgress = ViewDataBinding.safeUnbox(
                            progressData != null ? (Integer) progressData.getValue() : null);
                } else {
                    previewProgress = 0;
                }
                if ((dirtyFlags & 0x38L) != 0) {
                    LiveData stateData;
                    if (viewModelTrackPreviewProgress != null) {
                        stateData = viewModelTrackPreviewProgress.getPlaybackState();
                    } else {
                        stateData = null;
                    }
                    updateLiveDataRegistration(3, stateData);
                    if (stateData != null) {
                        playbackState = (PlaybackEvent.PlaybackState) stateData.getValue();
                    } else {
                        playbackState = null;
                    }
                } else {
                    playbackState = null;
                }
            } else {
                previewProgress = 0;
                playbackState = null;
            }
            long nowPlayingDirty = dirtyFlags & 0x31L;
            // GONE is the starting value; the track branch below raises it to VISIBLE only for a
            // non-null preview URL, and the view is written only under 0x30, the mask that runs
            // that branch.
            previewVisibility = View.GONE;
            if (nowPlayingDirty != 0) {
                LiveData nowPlayingData;
                if (viewModel != null) {
                    nowPlayingData = viewModel.getPlayingState();
                } else {
                    nowPlayingData = null;
                }
                updateLiveDataRegistration(0, nowPlayingData);
                // Example: getPlayingState holds null, so safeUnbox gives false and the label
                // becomes GONE; true makes it VISIBLE.
                boolean nowPlaying = ViewDataBinding.safeUnbox(
                        nowPlayingData != null ? (Boolean) nowPlayingData.getValue() : null);
                if (nowPlayingDirty != 0) {
                    dirtyFlags |= nowPlaying ? 512L : 256L;
                }
                if (!nowPlaying) {
                    nowPlayingVisibility = View.GONE;
                } else {
                    nowPlayingVisibility = View.VISIBLE;
                }
            } else {
                nowPlayingVisibility = View.VISIBLE;
            }
            // All row content below depends only on the view model, so it is recomputed for 0x10
            // or 0x20 and applied under the same 0x30 mask.
            long trackDirty = dirtyFlags & 0x30L;
            if (trackDirty != 0) {
                boolean showAction;
                Integer labelColor;
                ColorName previewColorName;
                TrackType track;
                Languages.Language.Strings strings;
                Styles.Style style;
                if (viewModel != null) {
                    showAction = viewModel.isFavourite();
                    labelColor = viewModel.getBackgroundColor();
                    previewColorName = viewModel.getPrimaryColor();
                    track = viewModel.getTrackType();
                    fallbackImageUrl = viewModel.getFeatureTitle();
                    strings = viewModel.getStrings();
                    style = viewModel.getStyle();
                    imagePlaceholder = viewModel.getTrackFeatureId();
                } else {
                    showAction = false;
                    labelColor = null;
                    previewColorName = null;
                    track = null;
                    fallbackImageUrl = null;
                    strings = null;
                    style = null;
                    imagePlaceholder = null;
                }
                if (trackDirty != 0) {
                    dirtyFlags |= showAction ? 8192L : 4096L;
                }
                // Example: isFavourite is true, so the action button is VISIBLE; false, or no
                // model at all, hides it with GONE.
                actionButtonVisibility = showAction ? View.VISIBLE : View.GONE;
                labelBackgroundColor = ViewDataBinding.safeUnbox(labelColor);
                previewColor = previewColorName != null ? previewColorName.getValue() : null;
                String previewUrl;
                // A missing track type leaves title, artist, start time, image URL and preview URL
                // null, which also keeps the preview control GONE.
                if (track != null) {
                    artist = track.getArtist();
                    title = track.getTitle();
                    previewUrl = track.getPreviewUrl();
                    startTimeStr = track.getStartTimeStr();
                    imageUrl = track.getImageUrl();
                } else {
                    artist = null;
                    imageUrl = null;
                    title = null;
                    previewUrl = null;
                    startTimeStr = null;
                }
                nowPlayingText = strings != null ? strings.getSchedule_programme_nowplaying() : null;
                if (style != null) {
                    blockLabelTextColor = style.getBlockLabelTextColor();
                    blockLabelFontSize = style.getBlockLabelFontSize();
                    listTitleFontSize = style.getListTitleFontSize();
                    trackTitleTextColorInverse = style.getTrackTitleTextColorInverse();
                    listDescriptionFontSize = style.getListDescriptionFontSize();
                    trackArtistTextColorInverse = style.getTrackArtistTextColorInverse();
                } else {
                    trackArtistTextColorInverse = null;
                    blockLabelTextColor = null;
                    blockLabelFontSize = null;
                    listTitleFontSize = null;
                    trackTitleTextColorInverse = null;
                    listDescriptionFontSize = null;
                }
                // the preview control is only shown for tracks that have a preview
                boolean hasPreview = previewUrl != null;
                if ((dirtyFlags & 0x30L) != 0) {
                    dirtyFlags |= hasPreview ? 128L : 64L;
                }
                if (hasPreview) {
                    previewVisibility = View.VISIBLE;
                }
            } else {
                actionButtonVisibility = View.VISIBLE;
                previewVisibility = View.VISIBLE;
                labelBackgroundColor = 0;
                previewColor = null;
                artist = null;
                imageUrl = null;
                fallbackImageUrl = null;
                nowPlayingText = null;
                trackArtistTextColorInverse = null;
                imagePlaceholder = null;
                title = null;
                startTimeStr = null;
                blockLabelTextColor = null;
                blockLabelFontSize = null;
                listTitleFontSize = null;
                trackTitleTextColorInverse = null;
                listDescriptionFontSize = null;
            }
            // The selected state is re-read for its own LiveData change (0x2), a new model or a
            // full rebind.
            long selectedDirty = dirtyFlags & 0x32L;
            if (selectedDirty != 0) {
                LiveData selectedData;
                if (viewModel != null) {
                    selectedData = viewModel.getPreviewState();
                } else {
                    selectedData = null;
                }
                // Registering slot 1 here keeps the observer on getPreviewState of the current
                // model.
                updateLiveDataRegistration(1, selectedData);
                actionSelected = ViewDataBinding.safeUnbox(
                        selectedData != null ? (Boolean) selectedData.getValue() : null);
                if (selectedDirty != 0) {
                    // The outcome goes into the local mask only: 0x800 selected, 0x400 unselected.
                    if (actionSelected) {
                        dirtyFlags |= 0x800L;
                    } else {
                        dirtyFlags |= 0x400L;
                    }
                }
            } else {
                actionSelected = false;
            }
        } else {
            // Nothing relevant is dirty; these defaults only give every local a value, since each
            // apply block below is gated by a mask that is also zero.
            actionSelected = false;
            previewProgress = 0;
            nowPlayingVisibility = View.VISIBLE;
            actionButtonVisibility = View.VISIBLE;
            previewVisibility = View.VISIBLE;
            labelBackgroundColor = 0;
            previewColor = null;
            blockLabelFontSize = null;
            artist = null;
            nowPlayingText = null;
            blockLabelTextColor = null;
            imageUrl = null;
            fallbackImageUrl = null;
            imagePlaceholder = null;
            trackTitleTextColorInverse = null;
            listDescriptionFontSize = null;
            startTimeStr = null;
            title = null;
            trackArtistTextColorInverse = null;
            listTitleFontSize = null;
            playbackState = null;
        }
        int unselectedDrawable = (dirtyFlags & 0x400L) != 0 ? DrawableResources.ic_action_unselected : 0;
        int selectedDrawable = (dirtyFlags & 0x800L) != 0 ? DrawableResources.ic_action_selected : 0;
        long actionImageDirty = 0x32L & dirtyFlags;
        // Example: getPreviewState holds true, 0x800 was set, so actionImageRes is
        // ic_action_selected; false or null gives ic_action_unselected; with no 0x32 bit the image
        // is left alone.
        int actionImageRes = actionImageDirty != 0 ? actionSelected ? selectedDrawable : unselectedDrawable : 0;

        // 0x20 is only set on a full rebind, so the static setup runs once
        if ((dirtyFlags & 0x20L) != 0) {
            // Each view gets the ClickHandler carrying its source id; the listener objects never
            // change, so attaching them once is enough.
            this.actionButton.setOnClickListener(this.nextClickListener);
            this.optionsButton.setOnClickListener(this.removeClickListener);
            aspectRatioLayout.setAspectRatio(1.0f);
            this.previewView.setOnClickListener(this.playClickListener);
        }
        if (actionImageDirty != 0) {
            ImageButtonBindingsKt.setImageRes(this.actionButton, actionImageRes);
        }
        if ((dirtyFlags & 0x30L) != 0) {
            this.actionButton
                    .setVisibility(actionButtonVisibility);
            // loadImage gets the track image URL, getFeatureTitle and getTrackFeatureId, with the
            // five trailing arguments null.
            ImageViewLoaderKt
                    .loadImage(this.trackImage,
                            imageUrl, fallbackImageUrl, imagePlaceholder, null, null, null, null, null
                    );
            // The preview control is tinted from the primary color's string value, which is null
            // without a model or color.
            TrackPreviewBindings.bindProgressFromString(this.previewView,
                    previewColor);
            this.previewView
                    .setVisibility(previewVisibility);
            TextBindingAdapters.setText(this.nowPlayingLabel,
                    nowPlayingText);
            ViewExtensionsKt.setTextColorHex(this.nowPlayingLabel, blockLabelTextColor);
            AimTextViewBindingsKt.setTextSize(this.nowPlayingLabel,
                    blockLabelFontSize);
            // A null background color was unboxed to 0, which setBackgroundColor takes as fully
            // transparent.
            this.nowPlayingLabel.setBackgroundColor(labelBackgroundColor);
            // Artist and start time share the inverse artist color and the description font size;
            // the title uses its own color and the list title size.
            TextBindingAdapters.setText(this.artistText,
                    artist);
            ViewExtensionsKt.setTextColorHex(this.artistText, trackArtistTextColorInverse);
            AimTextViewBindingsKt.setTextSize(this.artistText,
                    listDescriptionFontSize);
            TextBindingAdapters.setText(this.timeText,
                    startTimeStr);
            ViewExtensionsKt.setTextColorHex(this.timeText, trackArtistTextColorInverse);
            AimTextViewBindingsKt.setTextSize(this.timeText,
                    listDescriptionFontSize);
            TextBindingAdapters.setText(this.titleText, title);
            ViewExtensionsKt.setTextColorHex(this.titleText, trackTitleTextColorInverse
            );
            AimTextViewBindingsKt.setTextSize(this.titleText, listTitleFontSize);
        }
        // Playback state and progress each have their own mask, so a LiveData update rewrites only
        // the preview property it affects.
        if ((dirtyFlags & 0x38L) != 0) {
            TrackPreviewBindings.bindPlaybackState(this.previewView,
                    playbackState);
        }
        if ((dirtyFlags & 0x34L) != 0) {
            TrackPreviewBindings.bindProgress(this.previewView,
                    previewProgress);
        }
        // Only the label's visibility follows the playing state; its text and styling are set
        // under 0x30.
        if ((dirtyFlags & 0x31L) != 0) {
            this.nowPlayingLabel
                    .setVisibility(nowPlayingVisibility);
        }
    }

    private TrackItemBinding2(DataBindingComponent bindingComponent, View root, Object[] bindings
    ) {
        // Four observed slots (0 to 3) for the LiveData fields; the base class gets the two
        // buttons, the image, the two id-mapped layouts and the four text views.
        super(bindingComponent, root, 4
                , (AIMImageButton) bindings[7]
                , (ImageButton) bindings[8]
                , (ImageView) bindings[1]
                , (RelativeLayout) bindings[9]
                , (LinearLayout) bindings[10]
                , (AimTextView) bindings[3]
                , (AimTextView) bindings[5]
                , (AimTextView) bindings[6]
                , (AimTextView) bindings[4]
        );
        // Each tagged view's binding tag is cleared once the view is held in a field.
        this.actionButton.setTag(null);
        this.trackImage.setTag(null);
        this.optionsButton.setTag(null);
        this.aspectRatioLayout = (AIMAspectRatioFrameLayout) bindings[0];
        this.aspectRatioLayout.setTag(null);
        this.previewView = (TrackPreviewView) bindings[2];
        this.previewView.setTag(null);
        this.nowPlayingLabel.setTag(null);
        this.artistText.setTag(null);
        this.timeText.setTag(null);
        this.titleText.setTag(null);

        // Stores this binding on the root view; the listeners are built before invalidateAll
        // because the full pass it requests attaches them to the views.
        setRootTag(root);
        // listeners
        this.playClickListener =
                new ClickHandler(this, 1);
        this.nextClickListener =
                new ClickHandler(this, 2);
        this.removeClickListener =
                new ClickHandler(this, 3);
        // requery all bindings
        invalidateAll();
    }
}
