/*
 * Binds a latest-podcast card to a LatestPodcast1VM and the ODItemVM it exposes: artwork plus a
 * second background copy, label, date and title texts, a play and progress button, a vertical
 * download-progress panel and a status icon. Five LiveData values are observed under local field
 * ids 0 to 4, four of them reached through the item's DownloadViewModel. Each emission sets one
 * bit in dirtyFlags through onFieldChange, and executeBindings then snapshots the bits and
 * refreshes only the views whose mask overlaps them. Plain values such as style, strings, colours
 * and item data refresh only when the view model is replaced or everything is invalidated. Three
 * click listeners are routed into onClick by source id.
 */
package app.databinding;

import android.content.res.Resources;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LiveData;

import app.binding.adapter.AimTextViewBindingsKt;
import app.binding.adapter.ImageViewBindingsKt;
import app.binding.adapter.PlayAndProgressButtonBindingsKt;
import app.binding.adapter.VerticalProgressPanelKt;
import callback.ClickHandler;
import com.renvolia.framework.mvvvm.view.AIMAspectRatioFrameLayout;
import com.renvolia.framework.mvvvm.view.AIMImageView;
import com.renvolia.framework.mvvvm.view.AIMPlayAndProgressButton;
import com.renvolia.framework.mvvvm.view.AIMVerticalProgressPanel;
import com.renvolia.framework.mvvvm.view.AimTextView;
import com.renvolia.templateapp.core.languages.Languages;
import com.renvolia.templateapp.core.od.ODItem;
import com.renvolia.templateapp.core.startup.Startup;
import com.renvolia.templateapp.core.styles.Styles;
import com.renvolia.templateapp.viewmodel.adapter.home.hero.latestpodcast1.LatestPodcast1VM;
import com.renvolia.templateapp.viewmodel.adapter.od.ODItemVM;
import app.downloadui.DownloadViewModel;
import app.binding.text.ViewExtensionsKt;
import app.binding.image.ImageViewLoaderKt;
import app.model.text.ColorName;
import app.model.player.PlaybackEvent;
import app.bootstrap.BR;
import app.bootstrap.DimenResources;
import app.bootstrap.ViewIds;
import app.binding.text.TextBindingAdapters;

public class LatestPodcastItemBinding extends HomeHeroLatestPodcast1Binding implements ClickHandler.Listener
{
    // ids

    @Nullable
    private final static IncludedLayouts sIncludes = null;
    @Nullable
    private final static SparseIntArray sViewsWithIds;
    /**
     * These three views carry no binding tag, so mapBindings finds them by id and stores them at
     * indices 12 to 14. They are passed to the superclass but get no bound values here.
     */
    static
    {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(ViewIds.overlayImage, 12);
        sViewsWithIds.put(ViewIds.textContainer, 13);
        sViewsWithIds.put(ViewIds.ivShare, 14);
    }

    // fields

    private final View.OnClickListener mCallback1;
    private final View.OnClickListener mCallback2;
    private final View.OnClickListener mCallback3;

    /**
     * The bits are: 1 for download progress (slot 0), 2 for the date text (slot 1), 4 for the
     * playing flag (slot 2), 8 for the playback state (slot 3), 16 for the locked flag (slot 4),
     * 32 for a new view model and 64 for invalidateAll.
     */
    private long dirtyFlags = -1L;

    // constructor

    public LatestPodcastItemBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root)
    {
        // Fifteen entries: indices 0 to 11 come from binding tags and 12 to 14 from the id map
        // above.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 15, sIncludes, sViewsWithIds));
    }

    // bindings

    private LatestPodcastItemBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root, @NonNull Object[] bindings)
    {
        // The 5 is the observer slot count, matching the ids 0 to 4 used with
        // updateLiveDataRegistration.
        super(bindingComponent, root, 5, (ImageButton) bindings[10], (AIMPlayAndProgressButton) bindings[5], (ImageButton) bindings[11], (AIMImageView) bindings[3], (ImageView) bindings[14], (ImageView) bindings[1], (AIMImageView) bindings[6], (ImageView) bindings[12], (AIMAspectRatioFrameLayout) bindings[0], (FrameLayout) bindings[2], (LinearLayout) bindings[13], (AIMVerticalProgressPanel) bindings[4], (AimTextView) bindings[7], (AimTextView) bindings[9], (AimTextView) bindings[8]);
        moreInfo.setTag(null);
        playButton.setTag(null);
        actionButton.setTag(null);
        image.setTag(null);
        backgroundImage.setTag(null);
        statusIcon.setTag(null);
        aspectFrame.setTag(null);
        imageContainer.setTag(null);
        progressPanel.setTag(null);
        labelText.setTag(null);
        timeText.setTag(null);
        titleText.setTag(null);
        setRootTag(root);

        // Field numbers do not match source ids: mCallback1 has id 2 (more info), mCallback2 has
        // id 3 (action button) and mCallback3 has id 1 (image container). onClick switches on
        // these ids.
        mCallback1 = new ClickHandler(this, 2);
        mCallback2 = new ClickHandler(this, 3);
        mCallback3 = new ClickHandler(this, 1);

        invalidateAll();
    }

    // change handlers

    private boolean onChangeDateText(LiveData<String> dateText, int fieldId)
    {
        if (fieldId == BR._all)
        {
            synchronized (this)
            {
                dirtyFlags |= 2;
                return true;
            }
        }
        return false;
    }

    /**
     * Slot 4 is registered with the item view model's locked LiveData. Its bit 16 drives only the
     * status icon.
     */
    private boolean onChangeVmVisibleLatest(LiveData<Boolean> visible, int fieldId)
    {
        if (fieldId == BR._all)
        {
            synchronized (this)
            {
                dirtyFlags |= 16;
                return true;
            }
        }
        return false;
    }

    private boolean onChangePlaying(LiveData<Boolean> playing, int fieldId)
    {
        if (fieldId == BR._all)
        {
            synchronized (this)
            {
                dirtyFlags |= 4;
                return true;
            }
        }
        return false;
    }

    private boolean onChangeProgress(LiveData<Float> progress, int fieldId)
    {
        if (fieldId == BR._all)
        {
            synchronized (this)
            {
                dirtyFlags |= 1;
                return true;
            }
        }
        return false;
    }

    private boolean onChangePlaybackState(LiveData<PlaybackEvent.PlaybackState> playbackState, int fieldId)
    {
        if (fieldId == BR._all)
        {
            synchronized (this)
            {
                dirtyFlags |= 8;
                return true;
            }
        }
        return false;
    }

    // overrides

    @Override
    public boolean hasPendingBindings()
    {
        synchronized (this)
        {
            return dirtyFlags != 0;
        }
    }

    @Override
    public void invalidateAll()
    {
        synchronized (this)
        {
            // Assigning 64 is enough because every mask in executeBindings includes it. Bit 64 is
            // also the only trigger for attaching the listeners.
            dirtyFlags = 64;
        }
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId)
    {
        // The slots map to bits as follows: 0 to 1, 1 to 2, 2 to 4, 3 to 8, 4 to 16.
        switch (localFieldId)
        {
            case 0:
                return onChangeProgress((LiveData) object, fieldId);
            case 1:
                return onChangeDateText((LiveData) object, fieldId);
            case 2:
                return onChangePlaying((LiveData) object, fieldId);
            case 3:
                return onChangePlaybackState((LiveData) object, fieldId);
            case 4:
                return onChangeVmVisibleLatest((LiveData) object, fieldId);
        }

        return false;
    }

    @Override
    public final void onClick(int sourceId, View callbackArg)
    {
        switch (sourceId)
        {
            case 1:
            {
                final LatestPodcast1VM viewModel = mViewModel;
                if (viewModel != null)
                {
                    // Tapping the image container starts playback through the item view model and
                    // does nothing when either view model is null.
                    final ODItemVM odItemVM = viewModel.getOdItemVm();
                    if (odItemVM != null)
                    {
                        odItemVM.onPlayClicked();
                    }
                }
                break;
            }
            case 2:
            {
                final LatestPodcast1VM viewModel = mViewModel;
                if (viewModel != null)
                {
                    final ODItemVM odItemVM = viewModel.getOdItemVm();
                    // The more-info action runs on the outer view model, but only when it
                    // currently has an item view model.
                    if (odItemVM != null)
                    {
                        viewModel.onMoreInfoClicked();
                    }
                }
                break;
            }
            case 3:
            {
                final LatestPodcast1VM viewModel = mViewModel;
                if (viewModel != null)
                {
                    // The action button needs only the outer view model.
                    viewModel.onButtonClicked();
                }
                break;
            }
        }
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        if (BR.viewModel == variableId) {
            setViewModel((LatestPodcast1VM) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setViewModel(@Nullable final LatestPodcast1VM viewModel)
    {
        mViewModel = viewModel;
        synchronized (this)
        {
            // Bit 32 is in every value mask but not in the setup mask 64, so listeners and the
            // aspect ratio are not reapplied.
            dirtyFlags |= 32;
        }
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }

    @SuppressWarnings("all")
    @Override
    protected void executeBindings()
    {
        long dirtyFlags = 0;
        synchronized (this)
        {
            // The snapshot and reset happen under the lock, so bits set by an emission during this
            // pass cause a later rebind.
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }

        final LatestPodcast1VM viewModel = mViewModel;

        String dateText = null;
        PlaybackEvent.PlaybackState odItemPlaybackState = null;
        int statusIconVisibility = 0;
        Float odItemProgress = null;
        String labelColor = null;
        String latestEpisodeLabel = null;
        Float showNameFontSize = null;
        Float showTimeFontSize = null;
        String showTimeTextColor = null;
        String blockLabelTextColor = null;
        String odItemColor = null;
        String odItemTitle = null;
        boolean odItemPlaying = false;
        Float blockLabelFontSize = null;
        String imageUrl = null;
        String thumbnailImageUrl = null;
        Integer odItemPlaceholder = null;

        // 127 covers bits 1 through 64. No set bit means no values are read.
        if ((dirtyFlags & 127) != 0)
        {
            // Mask 98 is bits 64, 32 and 2. For example, a date emission sets only bit 2, so of
            // all view updates only the time text at the end of this method runs.
            if ((dirtyFlags & 98) != 0)
            {
                final LiveData<String> dateTextLiveData = viewModel != null ? viewModel.getDateText() : null;
                updateLiveDataRegistration(1, dateTextLiveData);
                dateText = dateTextLiveData != null ? dateTextLiveData.getValue() : null;
            }

            // Colour, strings and style are plain getters, so mask 96 is just the view-model and
            // invalidate bits.
            if ((dirtyFlags & 96) != 0)
            {
                ColorName labelColorName = null;
                Languages.Language.Strings strings = null;
                Styles.Style style = null;
                if (viewModel != null)
                {
                    labelColorName = viewModel.getPrimaryColor();
                    strings = viewModel.getStrings();
                    style = viewModel.getStyle();
                }

                // ColorName values and the latest-episode label fall back to null when their
                // source is missing, and the adapters receive that null.
                labelColor = labelColorName != null ? labelColorName.getValue() : null;
                latestEpisodeLabel = strings != null ? strings.getPodcasts_latest_episode() : null;

                if (style != null)
                {
                    showTimeFontSize = style.getShowTimeFontSize();
                    showTimeTextColor = style.getShowTimeTextColor();
                    blockLabelTextColor = style.getBlockLabelTextColor();
                    blockLabelFontSize = style.getBlockLabelFontSize();
                    showNameFontSize = style.getShowNameFontSize();
                }
            }

            // 125 is every bit except 2, since the date text is the only value not reached through
            // the item view model.
            if ((dirtyFlags & 125) != 0)
            {
                final ODItemVM odItemVM = viewModel != null ? viewModel.getOdItemVm() : null;

                // Item data such as title, placeholder, artwork URL and feed thumbnail is not
                // LiveData, so it is reread only for bits 96.
                if ((dirtyFlags & 96) != 0)
                {
                    ODItem odItem = null;
                    ColorName odItemColorName = null;
                    if (odItemVM != null)
                    {
                        odItemPlaceholder = odItemVM.getPlaceholderResId();
                        odItem = odItemVM.getOdItem();
                        odItemColorName = odItemVM.getPrimaryColor();
                        odItemTitle = odItemVM.getTitle();
                    }

                    Startup.Station.Feed feed = null;
                    if (odItem != null)
                    {
                        feed = odItem.getFeed();
                        imageUrl = odItem.getImageUrl();
                    }

                    // The item's own primary colour, not the outer view model's, tints the button,
                    // icon and progress panel below.
                    odItemColor = odItemColorName != null ? odItemColorName.getValue() : null;
                    thumbnailImageUrl = feed != null ? feed.getThumbnailImageUrl() : null;
                }

                // Mask 109 is bits 64, 32, 8, 4 and 1: the three values observed through the
                // DownloadViewModel.
                if ((dirtyFlags & 109) != 0)
                {
                    final DownloadViewModel odItemVMDownload = odItemVM != null ? odItemVM.getDownloadVM() : null;

                    // A progress emission (bit 1) reaches only the progress panel update.
                    if ((dirtyFlags & 97) != 0)
                    {
                        final LiveData<Float> odItemVMDownloadProgress = odItemVMDownload != null ? odItemVMDownload.getProgressLiveData() : null;
                        updateLiveDataRegistration(0, odItemVMDownloadProgress);
                        odItemProgress = odItemVMDownloadProgress != null ? odItemVMDownloadProgress.getValue() : null;
                    }

                    // Playing and playback state are reread together because setState needs both.
                    // Either bit 4 or bit 8 refreshes the pair.
                    if ((dirtyFlags & 108) != 0)
                    {
                        LiveData<Boolean> odItemVMDownloadPlaying = null;
                        LiveData<PlaybackEvent.PlaybackState> odItemVMDownloadPlaybackState = null;
                        if (odItemVMDownload != null)
                        {
                            odItemVMDownloadPlaying = odItemVMDownload.getPlaying();
                            odItemVMDownloadPlaybackState = odItemVMDownload.getPlaybackState();
                        }

                        updateLiveDataRegistration(2, odItemVMDownloadPlaying);
                        updateLiveDataRegistration(3, odItemVMDownloadPlaybackState);

                        final Boolean playingValue = odItemVMDownloadPlaying != null ? odItemVMDownloadPlaying.getValue() : null;
                        odItemPlaybackState = odItemVMDownloadPlaybackState != null ? odItemVMDownloadPlaybackState.getValue() : null;
                        // A null playing value unboxes to false.
                        odItemPlaying = ViewDataBinding.safeUnbox(playingValue);
                    }
                }

                if ((dirtyFlags & 112) != 0)
                {
                    final LiveData<Boolean> vmVisibleLatest = odItemVM != null ? odItemVM.getLockedLiveData() : null;
                    updateLiveDataRegistration(4, vmVisibleLatest);

                    final boolean visible = ViewDataBinding.safeUnbox(vmVisibleLatest != null ? vmVisibleLatest.getValue() : null);
                    dirtyFlags |= visible ? 256 : 128;
                    // A true locked value shows the status icon; false, null or a missing item
                    // view model hides it with GONE.
                    statusIconVisibility = visible ? View.VISIBLE : View.GONE;
                }
            }
        }

        // Listeners and the 1.6 aspect ratio are set only after invalidateAll, which the
        // constructor calls once.
        if ((dirtyFlags & 64) != 0)
        {
            moreInfo.setOnClickListener(mCallback1);
            actionButton.setOnClickListener(mCallback2);
            aspectFrame.setAspectRatio(1.6f);
            imageContainer.setOnClickListener(mCallback3);
        }

        if ((dirtyFlags & 96) != 0)
        {
            PlayAndProgressButtonBindingsKt.setProgressTintHex(playButton, odItemColor);
            ImageViewLoaderKt.loadImage(image, imageUrl, thumbnailImageUrl, odItemPlaceholder, null, null, null, null, null);

            // background copy of the artwork, loaded at a fixed size with a radius of 10
            final ImageView backgroundView = backgroundImage;
            final Integer blurRadius = 10;
            final Resources resources = backgroundImage.getResources();
            // The same dimension resource is passed for both size arguments of loadImage.
            final int imageSize = DimenResources.imageSize;
            ImageViewLoaderKt.loadImage(backgroundView, imageUrl, thumbnailImageUrl, odItemPlaceholder, blurRadius, resources.getDimension(imageSize), backgroundImage.getResources().getDimension(imageSize), null, null);

            ImageViewBindingsKt.setDrawableTintHex(statusIcon, odItemColor);
            ViewExtensionsKt.setBackgroundColorHex(progressPanel, odItemColor);
            ViewExtensionsKt.setTextColorHex(labelText, blockLabelTextColor);
            AimTextViewBindingsKt.setTextSize(labelText, blockLabelFontSize);
            ViewExtensionsKt.setBackgroundColorHex(labelText, labelColor);
            TextBindingAdapters.setText(labelText, latestEpisodeLabel);
            ViewExtensionsKt.setTextColorHex(timeText, showTimeTextColor);
            AimTextViewBindingsKt.setTextSize(timeText, showTimeFontSize);
            ViewExtensionsKt.setTextColorHex(titleText, showTimeTextColor);
            AimTextViewBindingsKt.setTextSize(titleText, showNameFontSize);
            TextBindingAdapters.setText(titleText, odItemTitle);
        }

        // The play button's state is redrawn only when the view model changes or an observed
        // playing or state value emits.
        if ((dirtyFlags & 108) != 0)
        {
            PlayAndProgressButtonBindingsKt.setState(playButton, odItemPlaybackState, odItemPlaying);
        }

        if ((dirtyFlags & 112) != 0)
        {
            statusIcon.setVisibility(statusIconVisibility);
        }

        // Progress may be null, for instance when the item has no DownloadViewModel, and is passed
        // to bindProgress as is.
        if ((dirtyFlags & 97) != 0)
        {
            VerticalProgressPanelKt.bindProgress(progressPanel, odItemProgress);
        }

        if ((dirtyFlags & 98) != 0)
        {
            TextBindingAdapters.setText(timeText, dateText);
        }
    }
}
