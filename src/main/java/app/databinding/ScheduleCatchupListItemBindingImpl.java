/*
 * Binds one catch-up schedule row to its ScheduleCatchupListItemVM: episode image, title,
 * date-time text, list styling and colours, a play button and a horizontal progress panel. Static
 * content comes from the episode view model and the style. Three LiveData values from the player
 * model (playing, playback state, progress) are observed as local fields 0 to 2. Each source sets
 * its own bit in mDirtyFlags, and executeBindings tests combined masks, so a progress tick
 * re-reads only the progress instead of reloading the image and text. A tap on the item container
 * reaches onClick, which starts playback through the episode view model.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LiveData;

import app.binding.adapter.AimTextViewBindingsKt;
import app.binding.adapter.HorizontalProgressPanelBindingsKt;
import app.binding.adapter.PlayAndProgressButtonBindingsKt;
import app.binding.text.ViewExtensionsKt;
import app.bootstrap.BR;
import app.bootstrap.ViewIds;
import callback.ClickHandler;
import app.model.text.ColorName;
import com.renvolia.framework.mvvvm.view.AIMHorizontalProgressPanel;
import com.renvolia.framework.mvvvm.view.AIMPlayAndProgressButton;
import com.renvolia.framework.mvvvm.view.AimTextView;
import com.renvolia.templateapp.core.schedule.Episode;
import com.renvolia.templateapp.core.styles.Styles;
import com.renvolia.templateapp.viewmodel.adapter.schedule.ScheduleCatchupListItemVM;
import com.renvolia.templateapp.viewmodel.adapter.schedule.ScheduleEpisodeVM;
import app.binding.image.ImageViewLoaderKt;
import app.model.player.PlaybackEvent;
import app.downloadui.PlaybackProgressModel;
import app.binding.text.TextBindingAdapters;

public class ScheduleCatchupListItemBindingImpl extends ScheduleCatchupListItemBinding implements ClickHandler.Listener {

    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // Maps catchupRoot to slot 8, passed to the base class as the RelativeLayout;
        // executeBindings gives it no values.
        sViewsWithIds.put(ViewIds.catchupRoot, 8);
    }
    // views
    private final LinearLayout mboundView0;
    // listeners
    private final View.OnClickListener mCallback10;
    // dirty bits: 0x1 playing, 0x2 playback state, 0x4 progress, 0x8 vm, 0x10 first bind
    private long mDirtyFlags = -1L;

    public ScheduleCatchupListItemBindingImpl(DataBindingComponent bindingComponent, View root) {
        // Nine slots: indices 0 to 7 are tagged views and index 8 is catchupRoot, found by id.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds));
    }
    private ScheduleCatchupListItemBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Three observed local fields: 0 is playing, 1 is playback state and 2 is progress.
        super(bindingComponent, root, 3
            , (ImageView) bindings[2]
            , (FrameLayout) bindings[6]
            , (RelativeLayout) bindings[8]
            , (LinearLayout) bindings[1]
            , (AIMPlayAndProgressButton) bindings[3]
            , (AIMHorizontalProgressPanel) bindings[7]
            , (AimTextView) bindings[5]
            , (AimTextView) bindings[4]
            );
        this.episodeImage.setTag(null);
        this.separatorView.setTag(null);
        this.itemContainer.setTag(null);
        this.mboundView0 = (LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.playButton.setTag(null);
        this.progressPanel.setTag(null);
        this.detailText.setTag(null);
        this.titleText.setTag(null);
        setRootTag(root);
        // listeners
        mCallback10 = new ClickHandler(this, 1);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x10 alone is enough for a full bind, since every mask tested in executeBindings
                // (0x18, 0x1b, 0x1c, 0x10) contains it.
                mDirtyFlags = 0x10L;
        }
        requestRebind();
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
    public void setVm(ScheduleCatchupListItemVM Vm) {
        this.mVm = Vm;
        synchronized(this) {
            // Bit 0x8 is also in every content mask, so a new view model refreshes all content and
            // re-registers all three observers, but does not re-attach the click listener.
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(BR.vm);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                // Local field 0 is the playing LiveData registered in executeBindings, so its
                // handler sets 0x1.
                return onChangeVmIsLoading((androidx.lifecycle.LiveData<Boolean>) object, fieldId);
            case 1 :
                return onChangeVmCatchupState((androidx.lifecycle.LiveData<PlaybackEvent.PlaybackState>) object, fieldId);
            case 2 :
                return onChangeVmProgress((androidx.lifecycle.LiveData<Integer>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeVmIsLoading(androidx.lifecycle.LiveData<Boolean> VmIsLoading, int fieldId) {
        // Each of these three handlers reacts only to BR._all and sets the bit for its own
        // LiveData; other field ids return false and leave the flags alone.
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeVmCatchupState(androidx.lifecycle.LiveData<PlaybackEvent.PlaybackState> VmCatchupState, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeVmProgress(androidx.lifecycle.LiveData<Integer> VmProgress, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Taken and cleared under the lock; changes that arrive during the update set new bits
            // and schedule another pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        ScheduleCatchupListItemVM Vm = this.mVm;
        String dateTime = null;
        String episodeWidescreenImage = null;
        String episodeTitle = null;
        String sectionTitle = null;
        Integer sectionColor = null;
        String primaryColorValue = null;
        Float listDetailFontSize = null;
        String listDetailTextColor = null;
        Float listTitleFontSize = null;
        String listTitleTextColor = null;
        String listSeparatorColor = null;
        boolean playing = false;
        PlaybackEvent.PlaybackState playbackState = null;
        int progress = 0;

        // 0x1f covers every bit, so this block runs on any change; the episode and player models
        // read here feed all the sub-blocks.
        if ((dirtyFlags & 0x1fL) != 0) {
            ScheduleEpisodeVM episodeViewModel = null;
            if (Vm != null) {
                episodeViewModel = Vm.getEpisodeViewModel();
            }
            // Static episode data is read only for a new view model (0x8) or a full bind (0x10).
            if ((dirtyFlags & 0x18L) != 0) {
                Episode episode = null;
                ColorName primaryColor = null;
                if (episodeViewModel != null) {
                    sectionTitle = episodeViewModel.getSectionTitle();
                    sectionColor = episodeViewModel.getSectionColor();
                    episode = episodeViewModel.getEpisode();
                    primaryColor = episodeViewModel.getPrimaryColor();
                }
                if (episode != null) {
                    episodeTitle = episode.getEpisodeTitle();
                    episodeWidescreenImage = episode.getWidescreenImage();
                }
                if (primaryColor != null) {
                    primaryColorValue = primaryColor.getValue();
                }
            }
            PlaybackProgressModel playerViewModel = null;
            if (episodeViewModel != null) {
                playerViewModel = episodeViewModel.getPlayerViewModel();
            }
            // 0x1b adds the playing (0x1) and playback-state (0x2) bits to the vm and first-bind
            // bits, so a progress-only change skips this block.
            if ((dirtyFlags & 0x1bL) != 0) {
                LiveData playingLiveData = null;
                LiveData playbackStateLiveData = null;
                if (playerViewModel != null) {
                    playingLiveData = playerViewModel.getPlaying();
                    playbackStateLiveData = playerViewModel.getPlaybackState();
                }
                // Registers the current LiveData in slots 0 and 1, replacing any previously
                // observed ones; a null LiveData leaves the slot unobserved.
                updateLiveDataRegistration(0, playingLiveData);
                updateLiveDataRegistration(1, playbackStateLiveData);
                Boolean playingValue = playingLiveData != null ? (Boolean) playingLiveData.getValue() : null;
                if (playbackStateLiveData != null) {
                    playbackState = (PlaybackEvent.PlaybackState) playbackStateLiveData.getValue();
                }
                // A null playing value unboxes to false, while the playback state stays null when
                // absent and is passed to setState as it is.
                playing = ViewDataBinding.safeUnbox(playingValue);
            }
            // 0x1c pairs the progress bit 0x4 with the vm and first-bind bits. Example: a progress
            // update sets only 0x4; 0x4 & 0x1c is non-zero while 0x4 & 0x18 and 0x4 & 0x1b are
            // zero, so only this read and setProgressIfChanged run.
            if ((dirtyFlags & 0x1cL) != 0) {
                LiveData progressLiveData = null;
                if (playerViewModel != null) {
                    progressLiveData = playerViewModel.getProgress();
                }
                updateLiveDataRegistration(2, progressLiveData);
                // A missing LiveData or a null value unboxes to 0.
                progress = ViewDataBinding.safeUnbox(progressLiveData != null ? (Integer) progressLiveData.getValue() : null);
            }
            // Style and date-time also change only with the view model or on a full bind.
            if ((dirtyFlags & 0x18L) != 0) {
                Styles.Style style = null;
                if (Vm != null) {
                    style = Vm.getStyle();
                    dateTime = Vm.getDateTime();
                }
                if (style != null) {
                    listDetailTextColor = style.getListDetailTextColor();
                    listTitleFontSize = style.getListTitleFontSize();
                    listDetailFontSize = style.getListDetailFontSize();
                    listTitleTextColor = style.getListTitleTextColor();
                    listSeparatorColor = style.getListSeparatorColor();
                }
            }
        }
        if ((dirtyFlags & 0x18L) != 0) {
            // The widescreen image is loaded together with the section title and section colour;
            // the remaining arguments are passed as null.
            ImageViewLoaderKt.loadImage(this.episodeImage, episodeWidescreenImage, sectionTitle, sectionColor, null, null, null, null, null);
            ViewExtensionsKt.setBackgroundColorHex(this.separatorView, listSeparatorColor);
            // The primary colour both tints the play button's progress and fills the progress
            // panel background.
            PlayAndProgressButtonBindingsKt.setProgressTintHex(this.playButton, primaryColorValue);
            ViewExtensionsKt.setBackgroundColorHex(this.progressPanel, primaryColorValue);
            TextBindingAdapters.setText(this.detailText, dateTime);
            AimTextViewBindingsKt.setTextSize(this.detailText, listDetailFontSize);
            ViewExtensionsKt.setTextColorHex(this.detailText, listDetailTextColor);
            TextBindingAdapters.setText(this.titleText, episodeTitle);
            AimTextViewBindingsKt.setTextSize(this.titleText, listTitleFontSize);
            ViewExtensionsKt.setTextColorHex(this.titleText, listTitleTextColor);
        }
        if ((dirtyFlags & 0x10L) != 0) {
            // The listener is attached only on the first bind or after invalidateAll.
            this.itemContainer.setOnClickListener(mCallback10);
        }
        if ((dirtyFlags & 0x1bL) != 0) {
            // The play button state refreshes on playing, playback-state, vm or first-bind
            // changes, but not on progress.
            PlayAndProgressButtonBindingsKt.setState(this.playButton, playbackState, playing);
        }
        if ((dirtyFlags & 0x1cL) != 0) {
            // Receives the unboxed progress, which is 0 when no LiveData or value is available.
            HorizontalProgressPanelBindingsKt.setProgressIfChanged(this.progressPanel, progress);
        }
    }

    /**
     * Forwards the tap to onPlayClick only when both the view model and its episode view model are
     * non-null; otherwise nothing happens.
     */
    @Override
    public final void onClick(int sourceId, View view) {
        // localize variables for thread safety
        ScheduleCatchupListItemVM Vm = this.mVm;
        boolean VmJavaLangObjectNull = false;
        boolean VmEpisodeViewModelJavaLangObjectNull = false;
        ScheduleEpisodeVM VmEpisodeViewModel = null;

        VmJavaLangObjectNull = (Vm) != (null);
        if (VmJavaLangObjectNull) {
            VmEpisodeViewModel = Vm.getEpisodeViewModel();

            VmEpisodeViewModelJavaLangObjectNull = (VmEpisodeViewModel) != (null);
            if (VmEpisodeViewModelJavaLangObjectNull) {
                VmEpisodeViewModel.onPlayClick();
            }
        }
    }
}
