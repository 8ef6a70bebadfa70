package app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.LiveData;

import app.binding.adapter.AimTextViewBindingsKt;
import app.binding.adapter.ImageButtonBindingsKt;
import app.bootstrap.BR;
import app.bootstrap.DrawableResources;
import app.model.text.ColorName;
import app.binding.text.ViewExtensionsKt;
import app.binding.image.ImageViewLoaderKt;
import app.downloadui.PlaybackProgressModel;
import app.model.player.PlaybackEvent;
import app.binding.TrackPreviewBindings;
import app.binding.text.TextBindingAdapters;

import com.renvolia.templateapp.core.languages.Languages;
import com.renvolia.templateapp.core.styles.Styles;
import com.renvolia.templateapp.core.tracks.TrackType;
import com.renvolia.templateapp.viewmodel.adapter.tracks.TrackItemVM;

/**
 * Binds one track row to a TrackItemVM. Each observed input sets its own bit in mDirtyFlags, and
 * executeBindings refreshes only the views whose mask shares a bit with the pending set. A
 * progress tick therefore does not reload the image or restyle the text.
 */
public class TrackItemBindingImpl extends TrackItemBindingBase implements callback.ClickHandler.Listener {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // Index 10 of the mapped array is the view found by id. It is handed to the base
        // constructor and is never bound to data here.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(app.bootstrap.ViewIds.imageButton, 10);
    }
    @NonNull
    private final android.widget.LinearLayout rootLayout;
    @NonNull
    private final com.renvolia.templateapp.view.view.TrackPreviewView trackPreviewView;
    @Nullable
    private final android.view.View.OnClickListener clickListener1;
    @Nullable
    private final android.view.View.OnClickListener clickListener2;
    @Nullable
    private final android.view.View.OnClickListener clickListener3;

    public TrackItemBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 11 slots, indices 0 to 10, matching the highest index the private constructor reads from
        // bindings.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 11, sIncludes, sViewsWithIds));
    }
    private TrackItemBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 4 is the number of observable slots, ids 0 to 3 in onFieldChange: loading, playing,
        // progress and playback state.
        super(bindingComponent, root, 4
            , (com.renvolia.framework.mvvvm.view.AIMImageButton) bindings[3]
            , (android.widget.ImageButton) bindings[10]
            , (com.renvolia.framework.mvvvm.view.AIMImageView) bindings[1]
            , (android.widget.FrameLayout) bindings[9]
            , (android.widget.RelativeLayout) bindings[8]
            , (com.renvolia.framework.mvvvm.view.AimTextView) bindings[4]
            , (com.renvolia.framework.mvvvm.view.AimTextView) bindings[6]
            , (com.renvolia.framework.mvvvm.view.AimTextView) bindings[7]
            , (com.renvolia.framework.mvvvm.view.AimTextView) bindings[5]
            );
        // Clears the tag that mapBindings used to locate each view, so no layout marker stays on
        // the view.
        this.playButton.setTag(null);
        this.imageView.setTag(null);
        this.separatorView.setTag(null);
        this.moreButton.setTag(null);
        this.rootLayout = (android.widget.LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.trackPreviewView = (com.renvolia.templateapp.view.view.TrackPreviewView) bindings[2];
        this.trackPreviewView.setTag(null);
        this.nowPlayingView.setTag(null);
        this.artistView.setTag(null);
        this.timeView.setTag(null);
        this.titleView.setTag(null);
        // Stores this binding on the root so it can be looked up again from that view.
        setRootTag(root);
        // The ids 1, 2 and 3 given to the handlers are the sourceId values switched on in
        // _internalCallbackOnClick.
        clickListener1 = new callback.ClickHandler(this, 1);
        clickListener2 = new callback.ClickHandler(this, 2);
        clickListener3 = new callback.ClickHandler(this, 3);
        // Runs last so the first full bind is scheduled only after every view field is assigned.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            // 0x20 alone means rebind all, and every mask in executeBindings includes it. It
            // overwrites rather than ORs because narrower pending bits are already covered.
            mDirtyFlags = 0x20L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any set bit means a rebind is still owed.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void setViewModel(@Nullable com.renvolia.templateapp.viewmodel.adapter.tracks.TrackItemVM ViewModel) {
        // Only the dirty bit is guarded by the lock; the field itself is written outside it.
        this.mViewModel = ViewModel;
        synchronized(this) {
            // 0x10 makes the next pass re-read everything derived from the view model, including
            // both audio sources.
            mDirtyFlags |= 0x10L;
        }
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Slot ids match the first argument of each updateLiveDataRegistration call in
        // executeBindings.
        switch (localFieldId) {
            case 0 :
                return onChangeIsLoading((androidx.lifecycle.LiveData) object, fieldId);
            case 1 :
                return onChangeIsPlaying((androidx.lifecycle.LiveData) object, fieldId);
            case 2 :
                return onChangeProgress((androidx.lifecycle.LiveData) object, fieldId);
            case 3 :
                return onChangeTimeInfo((androidx.lifecycle.LiveData) object, fieldId);
        }
        return false;
    }
    private boolean onChangeIsLoading(androidx.lifecycle.LiveData<java.lang.Boolean> liveData, int fieldId) {
        // Only a whole-value change (BR._all) marks the slot dirty. Any other field id is reported
        // as unhandled.
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeIsPlaying(androidx.lifecycle.LiveData<java.lang.Boolean> liveData, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeProgress(androidx.lifecycle.LiveData<java.lang.Integer> liveData, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeTimeInfo(androidx.lifecycle.LiveData<PlaybackEvent.PlaybackState> liveData, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Snapshot and clear under the lock, so a change that arrives mid-bind sets fresh bits and
        // triggers another pass instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        TrackItemVM viewModel = mViewModel;
        int progress;
        int nowPlayingVisibility;
        int trackPreviewVisibility;
        boolean isPlaying;
        PlaybackEvent.PlaybackState playbackState;
        int playButtonVisibility;
        int nowPlayingBackgroundColor;
        String progressColor;
        String imageUrl;
        String imageFallback;
        String nowPlayingText;
        String listSeparatorColor;
        Integer feature;
        String artist;
        String title;
        String startTimeStr;
        String blockLabelTextColor;
        Float blockLabelFontSize;
        Float listTitleFontSize;
        String listTitleTextColor;
        String listDescriptionTextColor;
        Float listDescriptionFontSize;

        // 0x3f covers all six input bits. With none set, every value takes its default and no view
        // below is touched.
        if ((dirtyFlags & 0x3fL) != 0) {
            // Audio is read only for progress (0x4) or playback state (0x8), or when 0x10 or 0x20
            // forces both. Example: a progress-only change (0x4) passes 0x3c and 0x34 but fails
            // 0x38, so playbackState stays null and setPlaybackState is skipped.
            if ((dirtyFlags & 0x3cL) != 0) {
                PlaybackProgressModel audio;
                if (viewModel != null) {
                    audio = viewModel.getAudio();
                } else {
                    audio = null;
                }
                if ((dirtyFlags & 0x34L) != 0) {
                    LiveData progressData;
                    if (audio != null) {
                        progressData = audio.getProgress();
                    } else {
                        progressData = null;
                    }
                    // Points slot 2 at the current audio's progress source, or at none when the
                    // view model or audio is null.
                    updateLiveDataRegistration(2, progressData);
                    // A null source or a null value binds as progress 0.
                    progress = safeUnbox(progressData != null ? (Integer) progressData.getValue() : null);
                } else {
                    progress = 0;
                }
                if ((dirtyFlags & 0x38L) != 0) {
                    LiveData stateData;
                    if (audio != null) {
                        stateData = audio.getPlaybackState();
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
                progress = 0;
                playbackState = null;
            }
            // 0x31 covers the loading bit, the view model and a full rebind.
            long loadingFlags = dirtyFlags & 0x31L;
            if (loadingFlags != 0) {
                LiveData loadingData;
                if (viewModel != null) {
                    loadingData = viewModel.getIsLoading();
                } else {
                    loadingData = null;
                }
                updateLiveDataRegistration(0, loadingData);
                boolean isLoading = safeUnbox(loadingData != null ? (Boolean) loadingData.getValue() : null);
                if (loadingFlags != 0) {
                    // Bits 0x40 and 0x80 record which branch was taken, in the local copy only.
                    dirtyFlags |= isLoading ? 0x80L : 0x40L;
                }
                // The now-playing label is VISIBLE while loading and INVISIBLE otherwise, so it
                // keeps its space in the layout.
                if (!isLoading) {
                    nowPlayingVisibility = View.INVISIBLE;
                } else {
                    nowPlayingVisibility = View.VISIBLE;
                }
            } else {
                // This placeholder is never applied, because the 0x31 test at the end also fails
                // on this path.
                nowPlayingVisibility = 0;
            }
            long viewModelFlags = dirtyFlags & 0x30L;
            if (viewModelFlags != 0) {
                boolean connected;
                Integer backgroundColor;
                ColorName colorName;
                TrackType trackType;
                Languages.Language.Strings strings;
                Styles.Style style;
                if (viewModel != null) {
                    // A null view model reads as not connected, which hides the play button.
                    connected = viewModel.isConnected();
                    backgroundColor = viewModel.getBackgroundColor();
                    colorName = viewModel.getColorName();
                    trackType = viewModel.getTrackType();
                    imageFallback = viewModel.getImageFallback();
                    strings = viewModel.getStrings();
                    style = viewModel.getStyle();
                    feature = viewModel.getFeature();
                } else {
                    connected = false;
                    backgroundColor = null;
                    colorName = null;
                    trackType = null;
                    imageFallback = null;
                    strings = null;
                    style = null;
                    feature = null;
                }
                if (viewModelFlags != 0) {
                    dirtyFlags |= connected ? 0x2000L : 0x1000L;
                }
                // The preview defaults to GONE and becomes VISIBLE only when previewUrl is
                // non-null.
                trackPreviewVisibility = View.GONE;
                // GONE rather than INVISIBLE, so the button gives up its space when not connected.
                playButtonVisibility = connected ? View.VISIBLE : View.GONE;
                // A null background color unboxes to 0, which is fully transparent.
                nowPlayingBackgroundColor = safeUnbox(backgroundColor);
                progressColor = colorName != null ? colorName.getValue() : null;
                String previewUrl;
                if (trackType != null) {
                    artist = trackType.getArtist();
                    title = trackType.getTitle();
                    previewUrl = trackType.getPreviewUrl();
                    startTimeStr = trackType.getStartTimeStr();
                    imageUrl = trackType.getImageUrl();
                } else {
                    imageUrl = null;
                    artist = null;
                    title = null;
                    previewUrl = null;
                    startTimeStr = null;
                }
                nowPlayingText = strings != null ? strings.getSchedule_programme_nowplaying() : null;
                if (style != null) {
                    listDescriptionTextColor = style.getListDescriptionTextColor();
                    blockLabelTextColor = style.getBlockLabelTextColor();
                    blockLabelFontSize = style.getBlockLabelFontSize();
                    listTitleFontSize = style.getListTitleFontSize();
                    listDescriptionFontSize = style.getListDescriptionFontSize();
                    listTitleTextColor = style.getListTitleTextColor();
                    listSeparatorColor = style.getListSeparatorColor();
                } else {
                    listSeparatorColor = null;
                    listDescriptionTextColor = null;
                    blockLabelTextColor = null;
                    blockLabelFontSize = null;
                    listTitleFontSize = null;
                    listDescriptionFontSize = null;
                    listTitleTextColor = null;
                }
                boolean hasPreview = previewUrl != null;
                if ((dirtyFlags & 0x30L) != 0) {
                    dirtyFlags |= hasPreview ? 0x200L : 0x100L;
                }
                if (hasPreview) {
                    trackPreviewVisibility = View.VISIBLE;
                }
            } else {
                trackPreviewVisibility = 0;
                playButtonVisibility = 0;
                nowPlayingBackgroundColor = 0;
                progressColor = null;
                imageUrl = null;
                imageFallback = null;
                nowPlayingText = null;
                listSeparatorColor = null;
                feature = null;
                artist = null;
                title = null;
                startTimeStr = null;
                listDescriptionTextColor = null;
                blockLabelTextColor = null;
                blockLabelFontSize = null;
                listTitleFontSize = null;
                listDescriptionFontSize = null;
                listTitleTextColor = null;
            }
            long playingFlags = dirtyFlags & 0x32L;
            if (playingFlags != 0) {
                LiveData playingData;
                if (viewModel != null) {
                    playingData = viewModel.getIsPlaying();
                } else {
                    playingData = null;
                }
                updateLiveDataRegistration(1, playingData);
                isPlaying = safeUnbox(playingData != null ? (Boolean) playingData.getValue() : null);
                if (playingFlags != 0) {
                    // Example: isPlaying true sets 0x800, so below pauseDrawable resolves to
                    // pause_button and playDrawable stays 0.
                    if (isPlaying) {
                        dirtyFlags |= 0x800L;
                    } else {
                        dirtyFlags |= 0x400L;
                    }
                }
            } else {
                isPlaying = false;
            }
        } else {
            isPlaying = false;
            progress = 0;
            nowPlayingVisibility = 0;
            trackPreviewVisibility = 0;
            playButtonVisibility = 0;
            nowPlayingBackgroundColor = 0;
            listSeparatorColor = null;
            blockLabelTextColor = null;
            blockLabelFontSize = null;
            progressColor = null;
            nowPlayingText = null;
            imageUrl = null;
            imageFallback = null;
            feature = null;
            artist = null;
            listDescriptionTextColor = null;
            listDescriptionFontSize = null;
            startTimeStr = null;
            title = null;
            listTitleTextColor = null;
            listTitleFontSize = null;
            playbackState = null;
        }
        // Only the drawable for the branch flagged above is resolved. The other stays 0 and the
        // ternary on the next line never picks it.
        int playDrawable = (dirtyFlags & 0x400L) != 0 ? DrawableResources.play_button : 0;
        int pauseDrawable = (dirtyFlags & 0x800L) != 0 ? DrawableResources.pause_button : 0;
        long playButtonFlags = 0x32L & dirtyFlags;
        // When none of playing, view model or full rebind is pending, this is 0 and is not
        // applied.
        int playButtonImage = playButtonFlags != 0 ? (isPlaying ? pauseDrawable : playDrawable) : 0;
        // Listeners depend on no data, so they are attached only on a full rebind, not on every
        // view-model change.
        if ((dirtyFlags & 0x20L) != 0) {
            this.playButton.setOnClickListener(this.clickListener2);
            this.moreButton.setOnClickListener(this.clickListener3);
            this.trackPreviewView.setOnClickListener(this.clickListener1);
        }
        if (playButtonFlags != 0) {
            ImageButtonBindingsKt.setImageResource(this.playButton, playButtonImage);
        }
        // All values derived from the view model are applied together. Only the view-model setter
        // (0x10) or a full rebind (0x20) triggers this block.
        if ((dirtyFlags & 0x30L) != 0) {
            this.playButton.setVisibility(playButtonVisibility);
            ImageViewLoaderKt.loadImage(this.imageView, imageUrl, imageFallback, feature, null, null, null, null, null);
            ViewExtensionsKt.setBackgroundColorHex(this.separatorView, listSeparatorColor);
            this.trackPreviewView.setVisibility(trackPreviewVisibility);
            TrackPreviewBindings.bindProgressFromString(this.trackPreviewView, progressColor);
            TextBindingAdapters.setText(this.nowPlayingView, nowPlayingText);
            this.nowPlayingView.setBackgroundColor(nowPlayingBackgroundColor);
            ViewExtensionsKt.setTextColorHex(this.nowPlayingView, blockLabelTextColor);
            AimTextViewBindingsKt.setTextSize(this.nowPlayingView, blockLabelFontSize);
            TextBindingAdapters.setText(this.artistView, artist);
            ViewExtensionsKt.setTextColorHex(this.artistView, listDescriptionTextColor);
            AimTextViewBindingsKt.setTextSize(this.artistView, listDescriptionFontSize);
            TextBindingAdapters.setText(this.timeView, startTimeStr);
            // The time line shares the description color and size with the artist line.
            ViewExtensionsKt.setTextColorHex(this.timeView, listDescriptionTextColor);
            AimTextViewBindingsKt.setTextSize(this.timeView, listDescriptionFontSize);
            TextBindingAdapters.setText(this.titleView, title);
            ViewExtensionsKt.setTextColorHex(this.titleView, listTitleTextColor);
            AimTextViewBindingsKt.setTextSize(this.titleView, listTitleFontSize);
        }
        // Each observed value is applied only when its own bit, the view model or a full rebind is
        // set.
        if ((0x38L & dirtyFlags) != 0) {
            TrackPreviewBindings.bindPlaybackState(this.trackPreviewView, playbackState);
        }
        if ((0x34L & dirtyFlags) != 0) {
            TrackPreviewBindings.bindProgress(this.trackPreviewView, progress);
        }
        if ((dirtyFlags & 0x31L) != 0) {
            this.nowPlayingView.setVisibility(nowPlayingVisibility);
        }
    }

    /**
     * Routes clicks by handler id: 1 is the preview view and calls opened(), 2 is the play button
     * and calls loaded(), 3 is the more button and calls closed(). Clicks are ignored while no
     * view model is set.
     */
    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // viewModel != null
        boolean viewModelJavaLangObjectNull = false;
        // Read once so that each null check and the call after it use the same reference.
        com.renvolia.templateapp.viewmodel.adapter.tracks.TrackItemVM viewModel = mViewModel;

        switch(sourceId) {
            case 1: {

                viewModelJavaLangObjectNull = (viewModel) != (null);
                if (viewModelJavaLangObjectNull) {

                    viewModel.opened();
                }
                break;
            }
            case 2: {

                viewModelJavaLangObjectNull = (viewModel) != (null);
                if (viewModelJavaLangObjectNull) {

                    viewModel.loaded();
                }
                break;
            }
            case 3: {

                viewModelJavaLangObjectNull = (viewModel) != (null);
                if (viewModelJavaLangObjectNull) {

                    viewModel.closed();
                }
                break;
            }
        }
    }
    // 0x1 isLoading, 0x2 isPlaying, 0x4 progress, 0x8 playback state, 0x10 viewModel, 0x20 rebind all
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
