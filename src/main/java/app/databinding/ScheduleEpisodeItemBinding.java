/*
 * Keeps one schedule episode row in step with a ScheduleEpisodeListItemVM. setViewModel,
 * invalidateAll and changes to the playback progress LiveData each record a bit in dirtyFlags and
 * ask for a rebind. executeBindings takes and clears the bits under the lock and updates only the
 * views those bits cover: a progress-only change moves just the progress panel, while a new view
 * model or full rebind restyles the whole row. Whether the episode is now playing or in the past
 * picks the row background, the now-playing label and the action button's visibility.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LiveData;

import app.bootstrap.BR;
import app.bootstrap.ViewIds;
import app.binding.adapter.AimTextViewBindingsKt;
import app.binding.adapter.HorizontalProgressPanelBindingsKt;
import app.binding.adapter.ImageButtonBindingsKt;
import callback.ClickHandler;
import com.renvolia.framework.mvvvm.view.AIMHorizontalProgressPanel;
import com.renvolia.framework.mvvvm.view.AIMImageButton;
import com.renvolia.framework.mvvvm.view.AIMImageView;
import com.renvolia.framework.mvvvm.view.AimTextView;
import com.renvolia.templateapp.core.languages.Languages;
import com.renvolia.templateapp.core.schedule.Episode;
import com.renvolia.templateapp.core.styles.Styles;
import com.renvolia.templateapp.viewmodel.adapter.schedule.ScheduleEpisodeListItemVM;
import com.renvolia.templateapp.viewmodel.adapter.schedule.ScheduleEpisodeVM;
import app.binding.image.ImageViewLoaderKt;
import app.downloadui.PlaybackProgressModel;
import app.binding.text.ViewExtensionsKt;
import app.binding.text.TextBindingAdapters;
import app.model.text.ColorName;

/**
 * Binds one schedule episode row. Dirty bits: 0x1 means playback progress changed, 0x2 means a new
 * view model, and 0x4 means a full rebind from invalidateAll(). Branch bits are set inside executeBindings(): 0x8 or 0x10
 * for not playing or now playing, and 0x20 or 0x40 for not past or past.
 */
public class ScheduleEpisodeItemBinding extends ScheduleEpisodeListItemBinding implements ClickHandler.Listener {

    /**
     * No included layouts are mapped.
     */
    private static final ViewDataBinding.IncludedLayouts includes = null;
    private static final SparseIntArray viewsWithIds = new SparseIntArray();
    static {
        // The view with id episodeContent lands in slot 9 of the bindings array.
        viewsWithIds.put(ViewIds.episodeContent, 9);
    }
    // views
    private final LinearLayout rootLayout;

    /**
     * Built with source id 2 and set on actionButton; case 2 in onClick toggles playback.
     */
    private final View.OnClickListener itemClickListener;
    /**
     * Built with source id 1 and set on infoRow; case 1 in onClick calls the view model's onClick.
     */
    private final View.OnClickListener catchupClickListener;

    public ScheduleEpisodeItemBinding(DataBindingComponent bindingComponent, View root) {
        // Ten slots, 0 to 9, are filled from the row's views and cast by the private constructor.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 10, includes, viewsWithIds));
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 0x4 lies in every mask executeBindings tests (0x7, 0x6, 0x4), so assigning it alone
            // still forces a full pass.
            dirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // The field only ever holds bits 0x1 to 0x4. Branch bits are set on executeBindings'
            // local copy.
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * Local field id 0 is the progress LiveData given to updateLiveDataRegistration(0, ...) in executeBindings(). Other ids return false.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch(localFieldId) {
            case 0 :
                return onPrimaryFlagChanged((androidx.lifecycle.LiveData<Integer>) object, fieldId);
        }
        return false;
    }

    /**
     * Marks 0x1, which lies in 0x7 but not 0x6, so only the progress is reread and applied.
     * Returning true makes the base class request a rebind. Field ids other than BR._all return
     * false.
     */
    private boolean onPrimaryFlagChanged(androidx.lifecycle.LiveData<Integer> PrimaryFlag, int fieldId) {
        switch (fieldId) {
            case BR._all: {
                synchronized (this) {
                    dirtyFlags |= 0x1L;
                }
                return true;
            }
        }
        return false;
    }

    @Override
    public final void onClick(int sourceId, android.view.View callbackArg_0) {
        // localize variables for thread safety
        ScheduleEpisodeListItemVM viewModel = this.mViewModel;
        // viewModel != null
        boolean viewModelJavaLangObjectNull = false;
        // viewModel != null
        boolean viewModelJavaLangObjectNull1 = false;
        // viewModel.playback != null
        boolean viewModelPlaybackJavaLangObjectNull = false;
        // Source ids other than 1 and 2 do nothing.
        switch(sourceId) {
            case 1: {
                // viewModel != null
                viewModelJavaLangObjectNull1 = (viewModel) != (null);
                if (viewModelJavaLangObjectNull1) {
                    viewModel.onClick();
                }
                break;
            }
                case 2: {
                // viewModel != null
                viewModelJavaLangObjectNull = (viewModel) != (null);
                if (viewModelJavaLangObjectNull) {
                    PlaybackProgressModel playback = null;

                    if (viewModel != null) {
                        // read viewModel.playback
                        playback = viewModel.getPlayerViewModel();
                    }
                    // viewModel.playback != null

                    viewModelPlaybackJavaLangObjectNull = (playback) != (null);
                    // Without a playback model, the toggle is skipped.
                    if (viewModelPlaybackJavaLangObjectNull) {
                        playback.togglePlayback();
                    }
                }
                break;
            }
        }
    }
    @Override
    public void setViewModel(ScheduleEpisodeListItemVM viewModel) {
        // Written before the bit and the rebind request, so the next pass reads this view model.
        this.mViewModel = viewModel;
        synchronized (this) {
            dirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BR.viewModel);
        // Schedules executeBindings rather than running it now.
        super.requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Only BR.viewModel is accepted; any other id returns false.
        if (BR.viewModel == variableId) {
            setViewModel((ScheduleEpisodeListItemVM) variable);
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            // Copy and clear under the lock, so bits set during the pass wait for the next one.
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        ScheduleEpisodeListItemVM viewModel = this.mViewModel;
        // field declarations
        int progress;
        Styles.Style style;
        Episode episode;
        boolean nowPlaying;
        boolean inPast;
        String accentColor;
        int labelBackgroundColor;
        int labelVisibility;
        String nowPlayingLabel;
        String detail;
        String listDetailTextColor;
        String blockLabelTextColor;
        Float blockLabelFontSize;
        Float listTitleFontSize;
        Float listDetailFontSize;
        String listTitleTextColor;
        String listSeparatorColor;
        String episodeTitle;
        Integer placeholderImage;
        String fallbackImageUrl;
        String widescreenImage;

        episodeBindings:
        {
            // 0x7 is any input bit. Progress is reread and re-registered on every pass that has
            // one.
            if ((dirtyFlags & 0x7L) != 0) {
                PlaybackProgressModel viewModelPlayback;
                if (viewModel != null) {
                    // read viewModel.playback
                    viewModelPlayback = viewModel.getPlayerViewModel();
                } else {
                    viewModelPlayback = null;
                }
                LiveData<Integer> viewModelPlaybackProgress;
                if (viewModelPlayback != null) {
                    // read viewModel.playback.progress
                    viewModelPlaybackProgress = viewModelPlayback.getProgress();
                } else {
                    viewModelPlaybackProgress = null;
                }
                // Slot 0 ties later progress changes to onFieldChange case 0. A null LiveData
                // drops the earlier registration.
                updateLiveDataRegistration(0, viewModelPlaybackProgress);
                // A missing playback model, LiveData or value yields progress 0.
                progress = ViewDataBinding.safeUnbox(viewModelPlaybackProgress != null ? viewModelPlaybackProgress.getValue() : null);

                // 0x6 means a new view model or a full rebind. A progress-only pass (0x1) skips
                // these reads.
                long viewModelDirtyFlags = dirtyFlags & 0x6L;
                if (viewModelDirtyFlags != 0) {
                    Integer labelBackground;
                    ScheduleEpisodeVM episodeViewModel;
                    Languages.Language.Strings strings;
                    if (viewModel != null) {
                        labelBackground = viewModel.getOverlayColor();
                        episodeViewModel = viewModel.getEpisodeViewModel();
                        strings = viewModel.getStrings();
                        style = viewModel.getStyle();
                    } else {
                        style = null;
                        labelBackground = null;
                        episodeViewModel = null;
                        strings = null;
                    }
                    // A null overlay color unboxes to 0, which setBackgroundColor treats as fully
                    // transparent.
                    labelBackgroundColor = ViewDataBinding.safeUnbox(labelBackground);
                    ColorName accentThemeColor;
                    if (episodeViewModel != null) {
                        // The section title and section color are later passed to loadImage as its
                        // second and third arguments.
                        fallbackImageUrl = episodeViewModel.getSectionTitle();
                        placeholderImage = episodeViewModel.getSectionColor();
                        episode = episodeViewModel.getEpisode();
                        detail = episodeViewModel.getTimeText();
                        accentThemeColor = episodeViewModel.getPrimaryColor();
                    } else {
                        accentThemeColor = null;
                        fallbackImageUrl = null;
                        placeholderImage = null;
                        episode = null;
                        detail = null;
                    }
                    // Without strings, the label text is null.
                    nowPlayingLabel = strings != null ? strings.getSchedule_programme_nowplaying() : null;
                    if (style != null) {
                        listDetailTextColor = style.getListDetailTextColor();
                        blockLabelTextColor = style.getBlockLabelTextColor();
                        blockLabelFontSize = style.getBlockLabelFontSize();
                        listTitleFontSize = style.getListTitleFontSize();
                        listDetailFontSize = style.getListDetailFontSize();
                        listTitleTextColor = style.getListTitleTextColor();
                        listSeparatorColor = style.getListSeparatorColor();
                    } else {
                        listDetailTextColor = null;
                        blockLabelTextColor = null;
                        blockLabelFontSize = null;
                        listTitleFontSize = null;
                        listDetailFontSize = null;
                        listTitleTextColor = null;
                        listSeparatorColor = null;
                    }
                    // With no episode, nowPlaying and inPast are both false. The row then gets the
                    // primary background, an invisible label and a hidden action button.
                    if (episode != null) {
                        episodeTitle = episode.getEpisodeTitle();
                        nowPlaying = episode.isNowPlaying();
                        widescreenImage = episode.getWidescreenImage();
                        inPast = episode.isInPast();
                    } else {
                        nowPlaying = false;
                        inPast = false;
                        episodeTitle = null;
                        widescreenImage = null;
                    }
                    if (viewModelDirtyFlags != 0) {
                        long withBackgroundFlag;
                        long visibilityFlag;
                        // Example: when nowPlaying is true, the local flags gain 0x10 and 0x100,
                        // and 0x10 later selects the secondary background.
                        if (nowPlaying) {
                            withBackgroundFlag = dirtyFlags | 0x10L;
                            visibilityFlag = 0x100L;
                        } else {
                            withBackgroundFlag = dirtyFlags | 0x8L;
                            visibilityFlag = 0x80L;
                        }
                        dirtyFlags = withBackgroundFlag | visibilityFlag;
                    }
                    if ((dirtyFlags & 0x6L) != 0) {
                        // Example: a past episode sets 0x40, which lets the catch-up audio check
                        // below run.
                        if (inPast) {
                            dirtyFlags |= 0x40L;
                        } else {
                            dirtyFlags |= 0x20L;
                        }
                    }
                    accentColor = accentThemeColor != null ? accentThemeColor.getValue() : null;
                    // INVISIBLE rather than GONE keeps the label's layout space when the episode
                    // is not playing.
                    labelVisibility = nowPlaying ? View.VISIBLE : View.INVISIBLE;
                    break episodeBindings;
                }
                // Progress-only pass: the defaults below are never applied, because every styled
                // view waits for 0x6.
                labelBackgroundColor = 0;
                labelVisibility = 0;
                nowPlaying = false;
            } else {
                labelBackgroundColor = 0;
                labelVisibility = 0;
                progress = 0;
                nowPlaying = false;
            }
            // These nulls only give each variable a value; with 0x6 set this code is skipped.
            inPast = false;
            style = null;
            accentColor = null;
            widescreenImage = null;
            fallbackImageUrl = null;
            episode = null;
            placeholderImage = null;
            nowPlayingLabel = null;
            detail = null;
            listDetailTextColor = null;
            blockLabelTextColor = null;
            blockLabelFontSize = null;
            listTitleFontSize = null;
            listDetailFontSize = null;
            listTitleTextColor = null;
            listSeparatorColor = null;
            episodeTitle = null;
        }

        boolean catchupAvailable;
        // 0x40 is tested first, so the episode is only read on passes that found it in the past.
        // Example: past with a catch-up url gives true; past with a null url gives false.
        if ((dirtyFlags & 0x40L) != 0 && (episode != null ? episode.getCatchupAudioUrl() : null) != null) {
            catchupAvailable = true;
        } else {
            catchupAvailable = false;
        }
        // Only the background for the branch taken is read from the style; the other stays null.
        String primaryBackgroundColor = (dirtyFlags & 0x8L) != 0 && style != null ? style.getPrimaryBackgroundColor() : null;
        String secondaryBackgroundColor = (dirtyFlags & 0x10L) != 0 && style != null ? style.getSecondaryBackgroundColor() : null;
        long bindingDirtyFlags = dirtyFlags & 0x6L;
        int actionButtonVisibility;
        String rowBackgroundColor;
        if (bindingDirtyFlags != 0) {
            // Example: nowPlaying true with 0x10 set selects the secondary background; otherwise
            // the primary one is used.
            rowBackgroundColor = nowPlaying ? secondaryBackgroundColor : primaryBackgroundColor;
            // the button only shows for past episodes that have catch-up audio
            if (!inPast) {
                catchupAvailable = false;
            }
            if (bindingDirtyFlags != 0) {
                // Records the branch on the local copy only.
                dirtyFlags |= catchupAvailable ? 0x400L : 0x200L;
            }
            actionButtonVisibility = catchupAvailable ? View.VISIBLE : View.INVISIBLE;
        } else {
            rowBackgroundColor = null;
            actionButtonVisibility = 0;
        }
        // batch finished
        if ((dirtyFlags & 0x4L) != 0) {
            // Neither listener depends on the view model, so both are attached once on a full
            // rebind.
            this.actionButton.setOnClickListener(itemClickListener);
            this.infoRow.setOnClickListener(catchupClickListener);
        }
        if ((dirtyFlags & 0x6L) != 0) {
            this.actionButton.setVisibility(actionButtonVisibility);
            ImageButtonBindingsKt.setIconTintHex(this.actionButton, accentColor);
            // Passes the episode's widescreen image, then the section title and section color.
            ImageViewLoaderKt.loadImage(this.thumbnail, widescreenImage, fallbackImageUrl, placeholderImage, null, null, null, null, null);
            ViewExtensionsKt.setBackgroundColorHex(this.thumbnailFrame, listSeparatorColor);
            // The row background, chosen by nowPlaying, goes on the root layout; the progress
            // panel takes the accent color.
            ViewExtensionsKt.setBackgroundColorHex(this.rootLayout, rowBackgroundColor);
            ViewExtensionsKt.setBackgroundColorHex(this.progressPanel, accentColor);
            this.subtitleText.setBackgroundColor(labelBackgroundColor);
            TextBindingAdapters.setText(this.subtitleText, nowPlayingLabel);
            ViewExtensionsKt.setTextColorHex(this.subtitleText, blockLabelTextColor);
            AimTextViewBindingsKt.setTextSize(this.subtitleText, blockLabelFontSize);
            this.subtitleText.setVisibility(labelVisibility);
            TextBindingAdapters.setText(this.descriptionText, detail);
            AimTextViewBindingsKt.setTextSize(this.descriptionText, listDetailFontSize);
            ViewExtensionsKt.setTextColorHex(this.descriptionText, listDetailTextColor);
            TextBindingAdapters.setText(this.titleText, episodeTitle);
            AimTextViewBindingsKt.setTextSize(this.titleText, listTitleFontSize);
            ViewExtensionsKt.setTextColorHex(this.titleText, listTitleTextColor);
        }
        if ((dirtyFlags & 0x7L) != 0) {
            // Runs for any input bit, including a lone 0x1, so progress moves without restyling
            // the row.
            HorizontalProgressPanelBindingsKt.setProgressIfChanged(this.progressPanel, progress);
        }
    }
    // dirty flag
    private  long dirtyFlags = 0xffffffffffffffffL;
    private ScheduleEpisodeItemBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 1 passed to the base matches the single local field id, 0, that onFieldChange dispatches.
        super(bindingComponent, root, 1
            , (com.renvolia.framework.mvvvm.view.AIMImageButton) bindings[6]
            , (com.renvolia.framework.mvvvm.view.AIMImageView) bindings[2]
            , (android.widget.FrameLayout) bindings[7]
            , (android.widget.RelativeLayout) bindings[9]
            , (android.widget.LinearLayout) bindings[1]
            , (com.renvolia.framework.mvvvm.view.AIMHorizontalProgressPanel) bindings[8]
            , (com.renvolia.framework.mvvvm.view.AimTextView) bindings[3]
            , (com.renvolia.framework.mvvvm.view.AimTextView) bindings[5]
            , (com.renvolia.framework.mvvvm.view.AimTextView) bindings[4]
            );

        // Clears the tags mapBindings used to locate these views.
        this.actionButton.setTag(null);
        this.thumbnail.setTag(null);
        this.thumbnailFrame.setTag(null);
        this.infoRow.setTag(null);
        // Slot 0 is the root layout, kept here rather than passed to the base.
        this.rootLayout = (android.widget.LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.progressPanel.setTag(null);
        this.subtitleText.setTag(null);
        this.descriptionText.setTag(null);
        this.titleText.setTag(null);
        // Stores this binding on the root view so it can be found from the view later.
        setRootTag(root);
        // listeners
        this.itemClickListener = new ClickHandler(this, 2);
        this.catchupClickListener = new ClickHandler(this, 1);
        // invalidateAll() runs last, so the first pass starts only after every view and both listeners have
        // been assigned.
        invalidateAll();
    }
}
