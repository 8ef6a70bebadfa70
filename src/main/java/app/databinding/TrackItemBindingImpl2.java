/*
 * Binds one track list row to a TrackItemVM. It finds the row's views by index, observes four
 * LiveData values, and applies text, colors, font sizes, the image, visibilities, preview progress
 * and play state. Dirty bits drive the work: 0x1 to 0x8 are local fields 0 to 3, 0x10 is a new
 * view model and 0x20 is full invalidation. executeBindings also sets bits from 0x40 to 0x8000 in
 * its local copy to record which side of a condition was taken. Three click listeners reach the
 * view model by source id and read it at click time, so they never need rebinding.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LiveData;

import app.binding.adapter.AimTextViewBindingsKt;
import app.binding.adapter.ImageButtonBindingsKt;
import app.binding.TrackPreviewBindings;
import app.bootstrap.BR;
import app.bootstrap.DrawableResources;
import app.bootstrap.ViewIds;
import callback.ClickHandler;
import app.model.text.ColorName;
import com.renvolia.framework.mvvvm.view.AIMAspectRatioFrameLayout;
import com.renvolia.framework.mvvvm.view.AIMImageButton;
import com.renvolia.framework.mvvvm.view.AimTextView;
import com.renvolia.templateapp.core.languages.Languages;
import com.renvolia.templateapp.core.styles.Styles;
import com.renvolia.templateapp.core.tracks.TrackType;
import com.renvolia.templateapp.view.view.TrackPreviewView;
import com.renvolia.templateapp.viewmodel.adapter.tracks.TrackItemVM;
import app.downloadui.PlaybackProgressModel;
import app.binding.image.ImageViewLoaderKt;
import app.model.player.PlaybackEvent;
import app.binding.text.TextBindingAdapters;
import app.binding.text.ViewExtensionsKt;

public class TrackItemBindingImpl2 extends TrackItemBinding implements ClickHandler.Listener {

    /**
     * There are no included layouts; only the more button is found by id, at index 11, and the
     * other views come from their own positions in the array.
     */
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        sViewsWithIds.put(ViewIds.more_button, 11);
    }
    /**
     * All bits are set at first; the constructor's invalidateAll then leaves only 0x20.
     */
    private long mDirtyFlags = -1L;
    // views
    private final FrameLayout rootFrame;
    private final AIMAspectRatioFrameLayout aspectRatioLayout;
    private final TrackPreviewView previewView;
    private final ImageButton moreButton;
    // listeners
    private final android.view.View.OnClickListener listenerTwo;
    /**
     * These listeners are created once in the constructor and attached only under 0x20. Their ids
     * are 1 for the preview view, 2 for the play button and 3 for the more button.
     */
    private final android.view.View.OnClickListener listenerOne;
    private final android.view.View.OnClickListener listenerThree;

    public TrackItemBindingImpl2(androidx.databinding.DataBindingComponent bindingComponent, View root) {
        // 12 slots: indices 0 to 10 for the laid-out views plus 11 for the more button.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 12, sIncludes, sViewsWithIds));
    }
    private TrackItemBindingImpl2(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 4 observable local fields, matching onFieldChange ids 0 to 3. The more button goes to
        // the base class and is also kept in this class's own moreButton field.
        super(bindingComponent, root, 4
                , (AIMImageButton) bindings[4]
                , (android.widget.ImageButton) bindings[11]
                , (android.widget.ImageView) bindings[2]
                , (android.widget.RelativeLayout) bindings[6]
                , (android.widget.LinearLayout) bindings[7]
                , (com.renvolia.framework.mvvvm.view.AimTextView) bindings[5]
                , (com.renvolia.framework.mvvvm.view.AimTextView) bindings[9]
                , (com.renvolia.framework.mvvvm.view.AimTextView) bindings[10]
                , (com.renvolia.framework.mvvvm.view.AimTextView) bindings[8]
        );
        this.playButton.setTag(null);
        this.imageView.setTag(null);
        this.moreButton = (ImageButton) bindings[11];
        this.moreButton.setTag(null);
        this.rootLayout.setTag(null);
        this.rootFrame = (FrameLayout) bindings[0];
        this.rootFrame.setTag(null);
        this.aspectRatioLayout = (com.renvolia.framework.mvvvm.view.AIMAspectRatioFrameLayout) bindings[1];
        this.aspectRatioLayout.setTag(null);
        this.previewView = (com.renvolia.templateapp.view.view.TrackPreviewView) bindings[3];
        this.previewView.setTag(null);
        this.subtitleView.setTag(null);
        this.artistView.setTag(null);
        this.timeView.setTag(null);
        this.titleView.setTag(null);
        setRootTag(root);
        // listeners
        this.listenerTwo = new ClickHandler(this, 2);
        this.listenerOne = new ClickHandler(this, 1);
        this.listenerThree = new ClickHandler(this, 3);
        // Sets 0x20 and schedules the first pass, which also attaches the click listeners and the
        // aspect ratio.
        invalidateAll();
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
            // 0x20 lies in each of the masks 0x3f, 0x3c, 0x34, 0x38, 0x31, 0x30 and 0x32, so a
            // full pass recomputes every value and re-attaches the listeners.
            mDirtyFlags = 0x20L;
        }
        requestRebind();
    }
    @Override
    protected boolean onFieldChange(
            int localFieldId
            , Object object
            , int fieldId
    ) {
        // Maps local field ids to bits: 0 sets 0x1, 1 sets 0x2, 2 sets 0x4 and 3 sets 0x8. The
        // updateLiveDataRegistration calls in executeBindings decide which LiveData each id
        // watches.
        switch (localFieldId) {
            case 0 :
                return onVisibleChanged((androidx.lifecycle.LiveData<java.lang.Boolean>) object, fieldId);
            case 1 :
                return onPlayingChanged((androidx.lifecycle.LiveData<java.lang.Boolean>) object, fieldId);
            case 2 :
                return onPositionChanged((androidx.lifecycle.LiveData<java.lang.Integer>) object, fieldId);
            case 3 :
                return onTrackChanged((androidx.lifecycle.LiveData<PlaybackEvent.PlaybackState>) object, fieldId);
        }
        return false;
    }
    private boolean onVisibleChanged(
            androidx.lifecycle.LiveData<java.lang.Boolean> object
            , int fieldId
    ) {
        // Only BR._all marks the field dirty; narrower property ids are ignored.
        if (fieldId != BR._all) {
            return false;
        }
        synchronized(this) {
            this.mDirtyFlags |= 0x1L;
        }
        return true;
    }
    private boolean onPlayingChanged(
            androidx.lifecycle.LiveData<java.lang.Boolean> object
            , int fieldId
    ) {
        if (fieldId != BR._all) {
            return false;
        }
        synchronized(this) {
            this.mDirtyFlags |= 0x2L;
        }
        return true;
    }
    private boolean onPositionChanged(
            androidx.lifecycle.LiveData<java.lang.Integer> object
            , int fieldId
    ) {
        if (fieldId != BR._all) {
            return false;
        }
        synchronized(this) {
            this.mDirtyFlags |= 0x4L;
        }
        return true;
    }
    private boolean onTrackChanged(
            androidx.lifecycle.LiveData<PlaybackEvent.PlaybackState> object
            , int fieldId
    ) {
        if (fieldId != BR._all) {
            return false;
        }
        synchronized(this) {
            this.mDirtyFlags |= 0x8L;
        }
        return true;
    }

    @Override
    public final void onClick(int sourceId, android.view.View view) {
        switch(sourceId) {
            case 1: {
                // localize variables for thread safety
                boolean viewModelJavaLangObjectNull = false;
                com.renvolia.templateapp.viewmodel.adapter.tracks.TrackItemVM viewModel = this.mViewModel;

                viewModelJavaLangObjectNull = (viewModel) != (null);
                if (viewModelJavaLangObjectNull) {
                    viewModel.onPlayClick();
                }
                break;
            }
            case 3: {
                // localize variables for thread safety
                boolean viewModelJavaLangObjectNull = false;
                com.renvolia.templateapp.viewmodel.adapter.tracks.TrackItemVM viewModel = this.mViewModel;

                viewModelJavaLangObjectNull = (viewModel) != (null);
                if (viewModelJavaLangObjectNull) {
                    viewModel.onMoreClick();
                }
                break;
            }
            case 2: {
                // localize variables for thread safety
                boolean viewModelJavaLangObjectNull = false;
                com.renvolia.templateapp.viewmodel.adapter.tracks.TrackItemVM viewModel = this.mViewModel;

                viewModelJavaLangObjectNull = (viewModel) != (null);
                if (viewModelJavaLangObjectNull) {
                    viewModel.onOpenClick();
                }
                break;
            }
        }
    }

    @Override
    public void setViewModel(com.renvolia.templateapp.viewmodel.adapter.tracks.TrackItemVM viewModel) {
        this.mViewModel = viewModel;
        synchronized(this) {
            mDirtyFlags |= 0x10L;
        }
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Returns false for any variable id other than BR.viewModel, so the caller knows the value
        // was not taken.
        boolean variableSet = true;
        if (BR.viewModel == variableId) {
            setViewModel((TrackItemVM) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        // The bits are copied and reset under the lock; a change that arrives during the pass sets
        // fresh bits for the next pass.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0L;
        }
        // localize variables for thread safety
        TrackItemVM viewModel = this.mViewModel;
        int progress;
        PlaybackEvent.PlaybackState playState;
        int nowPlayingVisibility;
        Styles.Style style;
        int playButtonVisibility;
        boolean previewPlaying;
        int previewFrameVisibility;
        int labelBackgroundColor;
        String primaryColor;
        String artist;
        String imageUrl;
        String placeholderUrl;
        String nowPlayingText;
        Integer placeholderResId;
        String title;
        String startTimeStr;
        String blockLabelTextColor;
        Float blockLabelFontSize;
        Float listTitleFontSize;
        String trackArtistTextColor;
        String trackTitleTextColorInverse;
        Float listDescriptionFontSize;

        // 0x3f covers all six stored bits; when none is set, the final else gives every value its
        // default and nothing is applied.
        if ((dirtyFlags & 0x3fL) != 0L) {
            // 0x3c covers progress (0x4), play state (0x8), the view model and invalidation. The
            // playable item is fetched only when one of its LiveData or its owner changed.
            if ((dirtyFlags & 0x3cL) != 0L) {
                PlaybackProgressModel playableItem;
                if (viewModel != null) {
                    playableItem = viewModel.getTrackPlayableItemVM();
                } else {
                    playableItem = null;
                }
                if ((dirtyFlags & 0x34L) != 0L) {
                    LiveData playableItemProgress;
                    if (playableItem != null) {
                        playableItemProgress = playableItem.getProgress();
                    } else {
                        playableItemProgress = null;
                    }
                    // Local field 2 now watches the progress LiveData; safeUnbox turns a null
                    // holder or a null value into 0.
                    updateLiveDataRegistration(2, playableItemProgress);
                    progress = ViewDataBinding.safeUnbox(playableItemProgress != null ? (Integer) playableItemProgress.getValue() : null);
                } else {
                    progress = 0;
                }
                if ((dirtyFlags & 0x38L) != 0L) {
                    LiveData playableItemPlayState;
                    if (playableItem != null) {
                        playableItemPlayState = playableItem.getPlaybackState();
                    } else {
                        playableItemPlayState = null;
                    }
                    // Local field 3 watches the playback-state LiveData; a null holder gives a
                    // null state.
                    updateLiveDataRegistration(3, playableItemPlayState);
                    if (playableItemPlayState != null) {
                        playState = (PlaybackEvent.PlaybackState) playableItemPlayState.getValue();
                    } else {
                        playState = null;
                    }
                } else {
                    playState = null;
                }
            } else {
                progress = 0;
                playState = null;
            }
            // 0x31 covers local field 0 (the playing-state LiveData registered below), the view
            // model and invalidation.
            long playingDirtyFlags = dirtyFlags & 0x31L;
            // Starts as GONE and becomes VISIBLE only when the view model's track has a preview
            // URL; it is applied only under 0x30.
            previewFrameVisibility = View.GONE;
            if (playingDirtyFlags != 0L) {
                LiveData playingState;
                if (viewModel != null) {
                    playingState = viewModel.getPlayingState();
                } else {
                    playingState = null;
                }
                updateLiveDataRegistration(0, playingState);
                // A null LiveData or a null value unboxes to false, which hides the label.
                // Example: field 0 reports true, so bit 0x1 is set, 0x800 is recorded and
                // subtitleView becomes VISIBLE.
                boolean playing = ViewDataBinding.safeUnbox(playingState != null ? (Boolean) playingState.getValue() : null);
                if (playingDirtyFlags != 0L) {
                    dirtyFlags |= playing ? 0x800L : 0x400L;
                }
                if (!playing) {
                    nowPlayingVisibility = View.GONE;
                } else {
                    nowPlayingVisibility = View.VISIBLE;
                }
            } else {
                nowPlayingVisibility = View.VISIBLE;
            }
            long viewModelDirtyFlags = dirtyFlags & 0x30L;
            if (viewModelDirtyFlags != 0L) {
                boolean playable;
                Integer labelBackground;
                ColorName trackPrimaryColor;
                TrackType trackType;
                Languages.Language.Strings strings;
                if (viewModel != null) {
                    playable = viewModel.isFavourite();
                    labelBackground = viewModel.getBackgroundColor();
                    trackPrimaryColor = viewModel.getPrimaryColor();
                    trackType = viewModel.getTrackType();
                    placeholderUrl = viewModel.getFeatureTitle();
                    strings = viewModel.getStrings();
                    style = viewModel.getStyle();
                    placeholderResId = viewModel.getTrackFeatureId();
                } else {
                    playable = false;
                    labelBackground = null;
                    trackPrimaryColor = null;
                    trackType = null;
                    placeholderUrl = null;
                    strings = null;
                    style = null;
                    placeholderResId = null;
                }
                if (viewModelDirtyFlags != 0L) {
                    // Records which way playButtonVisibility went, 0x8000 for VISIBLE and 0x4000
                    // for GONE. These derived bits live only in this local copy and are never
                    // stored back.
                    dirtyFlags |= playable ? 0x8000L : 0x4000L;
                }
                // The play button's visibility follows the view model's isFavourite result:
                // VISIBLE when true, GONE when false.
                playButtonVisibility = playable ? View.VISIBLE : View.GONE;
                // A null background unboxes to 0, which setBackgroundColor applies as a fully
                // transparent color.
                labelBackgroundColor = ViewDataBinding.safeUnbox(labelBackground);
                if (trackPrimaryColor != null) {
                    primaryColor = trackPrimaryColor.getValue();
                } else {
                    primaryColor = null;
                }
                String previewUrl;
                if (trackType != null) {
                    artist = trackType.getArtist();
                    title = trackType.getTitle();
                    previewUrl = trackType.getPreviewUrl();
                    startTimeStr = trackType.getStartTimeStr();
                    imageUrl = trackType.getImageUrl();
                } else {
                    artist = null;
                    imageUrl = null;
                    title = null;
                    previewUrl = null;
                    startTimeStr = null;
                }
                if (strings != null) {
                    nowPlayingText = strings.getSchedule_programme_nowplaying();
                } else {
                    nowPlayingText = null;
                }
                Styles.StyleType styleType;
                if (style != null) {
                    blockLabelTextColor = style.getBlockLabelTextColor();
                    blockLabelFontSize = style.getBlockLabelFontSize();
                    listTitleFontSize = style.getListTitleFontSize();
                    trackTitleTextColorInverse = style.getTrackTitleTextColorInverse();
                    styleType = style.getType();
                    listDescriptionFontSize = style.getListDescriptionFontSize();
                    trackArtistTextColor = style.getTrackArtistTextColor();
                } else {
                    styleType = null;
                    blockLabelTextColor = null;
                    blockLabelFontSize = null;
                    listTitleFontSize = null;
                    trackTitleTextColorInverse = null;
                    listDescriptionFontSize = null;
                    trackArtistTextColor = null;
                }
                // Only whether a preview URL exists matters here; the URL text itself is not
                // bound.
                boolean hasPreview = previewUrl != null;
                boolean darkStyle = styleType == Styles.StyleType.DARK;
                // Bits 0x40 and 0x80 record hasPreview, and 0x1000 and 0x2000 record the
                // dark-style test. In this branch one bit of each pair is set every time, so the
                // 0x3000 test below passes whenever the view model or invalidation bit is set.
                if ((dirtyFlags & 0x30L) != 0L) {
                    dirtyFlags |= hasPreview ? 0x80L : 0x40L;
                }
                if ((dirtyFlags & 0x30L) != 0L) {
                    dirtyFlags |= darkStyle ? 0x2000L : 0x1000L;
                }
                // the preview frame is only shown for tracks with a preview url
                if (hasPreview) {
                    previewFrameVisibility = View.VISIBLE;
                }
            } else {
                primaryColor = null;
                artist = null;
                imageUrl = null;
                placeholderUrl = null;
                nowPlayingText = null;
                style = null;
                placeholderResId = null;
                title = null;
                startTimeStr = null;
                blockLabelTextColor = null;
                blockLabelFontSize = null;
                listTitleFontSize = null;
                trackTitleTextColorInverse = null;
                listDescriptionFontSize = null;
                trackArtistTextColor = null;
                // These defaults are used only when 0x30 is clear, and in that case none of them
                // is applied.
                playButtonVisibility = View.VISIBLE;
                previewFrameVisibility = View.VISIBLE;
                labelBackgroundColor = 0;
            }
            // 0x32 covers local field 1 (the preview-state LiveData), the view model and
            // invalidation; the result picks the play button's icon.
            long previewDirtyFlags = dirtyFlags & 0x32L;
            if (previewDirtyFlags != 0L) {
                LiveData previewState;
                if (viewModel != null) {
                    previewState = viewModel.getPreviewState();
                } else {
                    previewState = null;
                }
                // Local field 1 watches the preview state; a null holder or a null value reads as
                // not playing.
                updateLiveDataRegistration(1, previewState);
                previewPlaying = ViewDataBinding.safeUnbox(previewState != null ? (Boolean) previewState.getValue() : null);
                if (previewDirtyFlags != 0L) {
                    // 0x200 marks playing and 0x100 marks not playing; the drawable choice below
                    // reads these bits rather than the boolean.
                    if (previewPlaying) {
                        dirtyFlags |= 0x200L;
                    } else {
                        dirtyFlags |= 0x100L;
                    }
                }
            } else {
                previewPlaying = false;
            }
        } else {
            playState = null;
            primaryColor = null;
            artist = null;
            imageUrl = null;
            placeholderUrl = null;
            placeholderResId = null;
            style = null;
            nowPlayingText = null;
            title = null;
            startTimeStr = null;
            blockLabelTextColor = null;
            blockLabelFontSize = null;
            listTitleFontSize = null;
            trackTitleTextColorInverse = null;
            listDescriptionFontSize = null;
            trackArtistTextColor = null;
            previewPlaying = false;
            previewFrameVisibility = View.VISIBLE;
            labelBackgroundColor = 0;
            progress = 0;
            nowPlayingVisibility = View.VISIBLE;
            playButtonVisibility = View.VISIBLE;
        }
        // Worked case: when the preview is not playing, 0x100 is set, so this is the large play
        // icon and the pause icon stays 0. When it is playing, 0x200 is set, giving 0 here and
        // pause below, and the swap selects pause.
        int playButtonDrawable = (dirtyFlags & 0x100L) != 0L ? DrawableResources.ic_preview_play_large : 0;
        int pauseButtonDrawable = (dirtyFlags & 0x200L) != 0L ? DrawableResources.ic_preview_pause_large : 0;
        // Dark and light styles both read the same secondary background color. It stays null when
        // style is null or when neither style bit was recorded.
        String secondaryBackgroundColor = (dirtyFlags & 0x3000L) != 0L && style != null ? style.getSecondaryBackgroundColor() : null;
        long buttonDirtyFlags = 0x32L & dirtyFlags;
        if (buttonDirtyFlags != 0L) {
            if (previewPlaying) {
                playButtonDrawable = pauseButtonDrawable;
            }
        } else {
            // 0 when nothing relevant changed; the icon then keeps its current image, because
            // setImageRes runs only under the same mask.
            playButtonDrawable = 0;
        }
        long bindDirtyFlags = dirtyFlags & 0x30L;
        String contentBackgroundColor = bindDirtyFlags != 0L ? secondaryBackgroundColor : null;
        // The listeners and the 1.0 aspect ratio depend on no data, so they are applied only on
        // full invalidation.
        if ((dirtyFlags & 0x20L) != 0L) {
            this.playButton.setOnClickListener(listenerTwo);
            this.moreButton.setOnClickListener(listenerThree);
            this.aspectRatioLayout.setAspectRatio(1.0F);
            this.previewView.setOnClickListener(listenerOne);
        }
        if (buttonDirtyFlags != 0L) {
            ImageButtonBindingsKt.setImageRes(this.playButton, playButtonDrawable);
        }
        if (bindDirtyFlags != 0L) {
            this.playButton.setVisibility(playButtonVisibility);
            ImageViewLoaderKt.loadImage(this.imageView, imageUrl, placeholderUrl, placeholderResId, null, null, null, null, null);
            ViewExtensionsKt.setBackgroundColorHex(this.rootLayout, contentBackgroundColor);
            this.previewView.setVisibility(previewFrameVisibility);
            // The track's primary color string goes to the preview view's progress styling; the
            // numeric progress is bound separately under 0x34.
            TrackPreviewBindings.bindProgressFromString(this.previewView, primaryColor);
            TextBindingAdapters.setText(this.subtitleView, nowPlayingText);
            this.subtitleView.setBackgroundColor(labelBackgroundColor);
            ViewExtensionsKt.setTextColorHex(this.subtitleView, blockLabelTextColor);
            AimTextViewBindingsKt.setTextSize(this.subtitleView, blockLabelFontSize);
            TextBindingAdapters.setText(this.artistView, artist);
            ViewExtensionsKt.setTextColorHex(this.artistView, trackArtistTextColor);
            AimTextViewBindingsKt.setTextSize(this.artistView, listDescriptionFontSize);
            TextBindingAdapters.setText(this.timeView, startTimeStr);
            // Time and title share the inverse title text color, and artist and time share the
            // description font size.
            ViewExtensionsKt.setTextColorHex(this.timeView, trackTitleTextColorInverse);
            AimTextViewBindingsKt.setTextSize(this.timeView, listDescriptionFontSize);
            TextBindingAdapters.setText(this.titleView, title);
            ViewExtensionsKt.setTextColorHex(this.titleView, trackTitleTextColorInverse);
            AimTextViewBindingsKt.setTextSize(this.titleView, listTitleFontSize);
        }
        // Play state is pushed when its LiveData (0x8), the view model or invalidation is dirty.
        if ((0x38L & dirtyFlags) != 0L) {
            TrackPreviewBindings.bindPlaybackState(this.previewView, playState);
        }
        if ((0x34L & dirtyFlags) != 0L) {
            TrackPreviewBindings.bindProgress(this.previewView, progress);
        }
        // The now-playing label's visibility follows the field-0 LiveData, while its text, colors
        // and size follow the view model under 0x30.
        if ((dirtyFlags & 0x31L) != 0L) {
            this.subtitleView.setVisibility(nowPlayingVisibility);
        }
    }
}
