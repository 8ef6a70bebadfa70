/*
 * Binds one list row to an ODListItemVM. Static item data (title, date text, images, style
 * colours, font sizes and theme tint) is bound when the vm changes. Six LiveData values from the
 * item's download vm and its lock state keep the play button, progress panels and icons current.
 * Each input owns a bit in mDirtyFlags, and executeBindings masks a snapshot of those bits to
 * recompute and push only what depends on them. updateLiveDataRegistration ties each LiveData to a
 * local field id, and onFieldChange turns a notification for that id back into its bit, which
 * schedules the next pass.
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
import app.bootstrap.ViewIds;
import app.binding.adapter.ImageViewBindingsKt;
import app.binding.adapter.PlayAndProgressButtonBindingsKt;
import app.binding.adapter.AimTextViewBindingsKt;
import app.binding.adapter.HorizontalProgressPanelBindingsKt;
import app.binding.adapter.VerticalProgressPanelKt;
import app.binding.image.ImageViewLoaderKt;
import app.binding.text.TextBindingAdapters;
import app.binding.text.ViewExtensionsKt;
import app.downloadui.DownloadViewModel;
import app.model.player.PlaybackEvent;
import app.model.text.ColorName;

import com.renvolia.framework.mvvvm.view.AIMHorizontalProgressPanel;
import com.renvolia.framework.mvvvm.view.AIMImageView;
import com.renvolia.framework.mvvvm.view.AIMPlayAndProgressButton;
import com.renvolia.framework.mvvvm.view.AIMVerticalProgressPanel;
import com.renvolia.framework.mvvvm.view.AimTextView;
import com.renvolia.templateapp.core.od.ODItem;
import com.renvolia.templateapp.core.startup.Startup;
import com.renvolia.templateapp.core.styles.Styles;
import com.renvolia.templateapp.viewmodel.adapter.od.ODItemVM;
import com.renvolia.templateapp.viewmodel.adapter.od.ODListItemVM;

public class OdListItemBinding extends BaseOdListItemBinding implements callback.ClickHandler.Listener {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        // Views found only by id sit at slots 11 to 15 of the 16-slot array. Slots 0 to 10 are the
        // tagged views that receive bound values or listeners.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(ViewIds.odItemLayout, 11);
        sViewsWithIds.put(ViewIds.odItemButton, 12);
        sViewsWithIds.put(ViewIds.odItemButtonFrame, 13);
        sViewsWithIds.put(ViewIds.odItemIcon, 14);
        sViewsWithIds.put(ViewIds.odItemPanel, 15);
    }

    @NonNull
    private final LinearLayout mboundView0;
    @NonNull
    private final View.OnClickListener mCallback1;
    @NonNull
    private final View.OnClickListener mCallback2;
    /**
     * Bits 0x1, 0x2, 0x4, 0x8, 0x10 and 0x20 follow LiveData local fields 0 to 5: progress,
     * downloading, playing, percent, playback state and locked. 0x40 marks a new vm and 0x80 a
     * full invalidation. Bits 0x100 to 0x800 are set only on the local copy inside
     * executeBindings.
     */
    private long mDirtyFlags = -1L;

    public OdListItemBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 16, sIncludes, sViewsWithIds));
    }

    private OdListItemBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root, @NonNull Object[] bindings) {
        // localFieldCount 6 reserves one observer slot per LiveData registered in executeBindings.
        // The casts must follow the slot numbers, for example the play button at 4 and the item
        // button at 12.
        super(bindingComponent, root, 6, (AIMPlayAndProgressButton) bindings[4], (ImageButton) bindings[12], (AIMImageView) bindings[2], (AIMImageView) bindings[8], (AIMImageView) bindings[5], (ImageView) bindings[14], (FrameLayout) bindings[9], (RelativeLayout) bindings[1], (RelativeLayout) bindings[15], (FrameLayout) bindings[13], (RelativeLayout) bindings[11], (AIMVerticalProgressPanel) bindings[3], (AIMHorizontalProgressPanel) bindings[10], (AimTextView) bindings[7], (AimTextView) bindings[6]);
        this.mPlayButton.setTag(null);
        this.mThumbnailImage.setTag(null);
        this.mProgressIcon.setTag(null);
        this.mStopIcon.setTag(null);
        this.mSeparator.setTag(null);
        this.mContainer.setTag(null);
        this.mboundView0 = (LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mVerticalProgress.setTag(null);
        this.mHorizontalProgress.setTag(null);
        this.mDetailText.setTag(null);
        this.mTitleText.setTag(null);
        setRootTag(root);
        // The second argument comes back as sourceId in _internalCallbackOnClick. 2 is set on
        // mContainer and calls onMoreClicked, while 1 is set on the root and calls the item's
        // onPlayClicked.
        this.mCallback1 = new callback.ClickHandler(this, 2);
        this.mCallback2 = new callback.ClickHandler(this, 1);
        // Schedules the first full bind, so both click listeners are attached even before any vm
        // is set.
        invalidateAll();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return mDirtyFlags != 0L;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 0x80 is part of every mask in executeBindings, so this forces each value to be read
            // and bound and both click listeners to be attached.
            mDirtyFlags = 128L;
        }
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, @Nullable Object object, int fieldId) {
        // Field ids are the ones passed to updateLiveDataRegistration; an unknown id reports no
        // change.
        switch (localFieldId) {
            case 0:
                return onChangeLiveDataFloat1((androidx.lifecycle.MutableLiveData<java.lang.Float>) object, fieldId);
            case 1:
                return onChangeLiveDataBoolean2((androidx.lifecycle.MutableLiveData<java.lang.Boolean>) object, fieldId);
            case 2:
                return onChangeLiveDataBoolean4((androidx.lifecycle.MutableLiveData<java.lang.Boolean>) object, fieldId);
            case 3:
                return onChangeLiveDataInteger((androidx.lifecycle.MutableLiveData<java.lang.Integer>) object, fieldId);
            case 4:
                return onChangeLiveDataState((androidx.lifecycle.MutableLiveData<app.model.player.PlaybackEvent.PlaybackState>) object, fieldId);
            case 5:
                return onChangeLiveDataBoolean20((androidx.lifecycle.MutableLiveData<java.lang.Boolean>) object, fieldId);
        }
        return false;
    }

    private boolean onChangeLiveDataFloat1(androidx.lifecycle.MutableLiveData<java.lang.Float> liveData, int fieldId) {
        // Only a whole-value notification counts. Any other property id returns false, so no
        // rebind is requested for it.
        if (fieldId == BR._all) {
            synchronized (this) {
                mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeLiveDataBoolean2(androidx.lifecycle.MutableLiveData<java.lang.Boolean> liveData, int fieldId) {
        // Sets 0x2, the downloading bit that decides the progress icon's visibility.
        if (fieldId == BR._all) {
            synchronized (this) {
                mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeLiveDataBoolean4(androidx.lifecycle.MutableLiveData<java.lang.Boolean> liveData, int fieldId) {
        // Sets 0x4. A playing change also rereads the playback state, because the play button's
        // state is set from both values.
        if (fieldId == BR._all) {
            synchronized (this) {
                mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeLiveDataInteger(androidx.lifecycle.MutableLiveData<java.lang.Integer> liveData, int fieldId) {
        // Sets 0x8, which refreshes only the horizontal panel's percent.
        if (fieldId == BR._all) {
            synchronized (this) {
                mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeLiveDataState(androidx.lifecycle.MutableLiveData<app.model.player.PlaybackEvent.PlaybackState> liveData, int fieldId) {
        // Sets 0x10, which shares the play button update with the playing bit.
        if (fieldId == BR._all) {
            synchronized (this) {
                mDirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeLiveDataBoolean20(androidx.lifecycle.MutableLiveData<java.lang.Boolean> liveData, int fieldId) {
        // Sets 0x20, the locked bit that alone decides the stop icon.
        if (fieldId == BR._all) {
            synchronized (this) {
                mDirtyFlags |= 0x20L;
            }
            return true;
        }
        return false;
    }

    /**
     * Dispatches on the id given to each ClickHandler. Each path does nothing while the vm is
     * null, and id 1 also does nothing while the vm's item vm is null.
     */
    @Override
    public final void onClick(int sourceId, @NonNull View callbackArg_0) {
        switch (sourceId) {
            case 1: {
                if (mVm != null) {
                    ODItemVM item = mVm.getOdItemVM();
                    if (item != null) {
                        item.onPlayClicked();
                    }
                }
                break;
            }
            case 2: {
                if (mVm != null) {
                    mVm.onMoreClicked();
                }
                break;
            }
        }
    }

    @Override
    public void setVm(@Nullable ODListItemVM Vm) {
        this.mVm = Vm;
        synchronized (this) {
            // 0x40 is in every data mask but not in the listener-only 0x80 check. A new vm
            // therefore rebinds all values and moves every LiveData registration to the new item's
            // sources.
            mDirtyFlags |= 0x40L;
        }
        notifyPropertyChanged(BR.vm);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        // Snapshot and clear under the lock, so a LiveData change during this pass sets a new bit
        // and triggers another pass.
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0L;
        }
        ODListItemVM vm = mVm;
        int progressIconVisibility;
        int stopIconVisibility;
        PlaybackEvent.PlaybackState playbackState;
        Float progress;
        int percent;
        Float titleFontSize;
        String themeColor;
        String detail;
        String title;
        String thumbnailImageUrl;
        String detailTextColor;
        String titleTextColor;
        Integer placeholderImage;
        boolean playing;
        String imageUrl;
        Float detailFontSize;
        String separatorColor;
        // 0xff covers every input bit. When none is set, all locals take the defaults at the end
        // and no view call runs, since every later mask falls inside 0xff.
        if ((dirtyFlags & 0xffL) != 0L) {
            ODItemVM itemVm;
            if (vm != null) {
                // Both value groups below read through this item vm, so a null vm or item vm gives
                // null and default values throughout.
                itemVm = vm.getOdItemVM();
            } else {
                itemVm = null;
            }
            // 0xc0 is a new vm or a full invalidation; only then are the unobserved item, style
            // and colour values read.
            if ((dirtyFlags & 0xc0L) != 0L) {
                ODItem item;
                Styles.Style style;
                ColorName color;
                if (itemVm != null) {
                    placeholderImage = itemVm.getPlaceholderResId();
                    item = itemVm.getOdItem();
                    style = itemVm.getStyle();
                    color = itemVm.getPrimaryColor();
                    detail = itemVm.getDateText();
                    title = itemVm.getTitle();
                } else {
                    placeholderImage = null;
                    item = null;
                    style = null;
                    color = null;
                    detail = null;
                    title = null;
                }
                // The feed supplies the thumbnail URL that is passed next to the item's image URL;
                // a missing item or feed leaves them null.
                Startup.Station.Feed feed;
                if (item != null) {
                    feed = item.getFeed();
                    imageUrl = item.getImageUrl();
                } else {
                    imageUrl = null;
                    feed = null;
                }
                if (style != null) {
                    detailTextColor = style.getListDetailTextColor();
                    detailFontSize = style.getListDetailFontSize();
                    titleTextColor = style.getListTitleTextColor();
                    separatorColor = style.getListSeparatorColor();
                    titleFontSize = style.getListTitleFontSize();
                } else {
                    titleFontSize = null;
                    detailTextColor = null;
                    detailFontSize = null;
                    titleTextColor = null;
                    separatorColor = null;
                }
                if (color != null) {
                    // This string is used for every theme tint and panel background below.
                    themeColor = color.getValue();
                } else {
                    themeColor = null;
                }
                if (feed != null) {
                    thumbnailImageUrl = feed.getThumbnailImageUrl();
                } else {
                    thumbnailImageUrl = null;
                }
            } else {
                placeholderImage = null;
                imageUrl = null;
                titleFontSize = null;
                themeColor = null;
                detail = null;
                title = null;
                thumbnailImageUrl = null;
                detailTextColor = null;
                detailFontSize = null;
                titleTextColor = null;
                separatorColor = null;
            }
            // 0xdf is every input bit except locked (0x20), so a change to the lock state alone
            // skips fetching the download vm.
            if ((dirtyFlags & 0xdfL) != 0L) {
                DownloadViewModel downloadVm;
                if (itemVm != null) {
                    downloadVm = itemVm.getDownloadVM();
                } else {
                    downloadVm = null;
                }
                if ((dirtyFlags & 0xc1L) != 0L) {
                    LiveData progressData;
                    if (downloadVm != null) {
                        progressData = downloadVm.getProgressLiveData();
                    } else {
                        progressData = null;
                    }
                    // Passing null drops the observer on slot 0, so after a vm swap to one without
                    // a download vm the row stops reacting to the old progress.
                    updateLiveDataRegistration(0, progressData);
                    if (progressData != null) {
                        progress = (Float) progressData.getValue();
                    } else {
                        progress = null;
                    }
                } else {
                    // Without 0xc1 the progress value stays null but is never bound, because the
                    // panel update below uses the same mask.
                    progress = null;
                }
                long progressIconFlags = dirtyFlags & 0xc2L;
                if (progressIconFlags != 0L) {
                    LiveData progressVisibleData;
                    if (downloadVm != null) {
                        progressVisibleData = downloadVm.getDownloadingLiveData();
                    } else {
                        progressVisibleData = null;
                    }
                    updateLiveDataRegistration(1, progressVisibleData);
                    // safeUnbox turns a missing value into false, so a missing download vm or an
                    // unset value hides the progress icon.
                    boolean progressVisible = ViewDataBinding.safeUnbox(progressVisibleData != null ? (Boolean) progressVisibleData.getValue() : null);
                    if (progressIconFlags != 0L) {
                        dirtyFlags |= progressVisible ? 0x800L : 0x400L;
                    }
                    // INVISIBLE keeps the icon's space in the layout, unlike the stop icon below,
                    // which uses GONE.
                    if (!progressVisible) {
                        progressIconVisibility = View.INVISIBLE;
                    } else {
                        progressIconVisibility = View.VISIBLE;
                    }
                } else {
                    progressIconVisibility = 0;
                }
                // 0xd4 joins the playing (0x4) and playback state (0x10) bits. Both LiveData are
                // read together because the button state is set from the pair.
                if ((dirtyFlags & 0xd4L) != 0L) {
                    LiveData playingData;
                    LiveData playbackStateData;
                    if (downloadVm != null) {
                        playingData = downloadVm.getPlaying();
                        playbackStateData = downloadVm.getPlaybackState();
                    } else {
                        playingData = null;
                        playbackStateData = null;
                    }
                    // Field ids 2 and 4 map back to the 0x4 and 0x10 bits in onFieldChange.
                    updateLiveDataRegistration(2, playingData);
                    updateLiveDataRegistration(4, playbackStateData);
                    Boolean playingValue = playingData != null ? (Boolean) playingData.getValue() : null;
                    if (playbackStateData != null) {
                        playbackState = (PlaybackEvent.PlaybackState) playbackStateData.getValue();
                    } else {
                        playbackState = null;
                    }
                    // A null playing value unboxes to false, while the playback state is passed on
                    // even when it is null.
                    playing = ViewDataBinding.safeUnbox(playingValue);
                } else {
                    playing = false;
                    playbackState = null;
                }
                // For example, when the percent LiveData emits, only 0x8 is set. The download vm
                // is fetched under 0xdf, but 0xc0, 0xc1, 0xc2, 0xd4 and 0xe0 all mask to zero. The
                // only view call is then setProgressIfChanged on the horizontal panel.
                if ((dirtyFlags & 0xc8L) != 0L) {
                    LiveData percentData;
                    if (downloadVm != null) {
                        percentData = downloadVm.getProgress();
                    } else {
                        percentData = null;
                    }
                    updateLiveDataRegistration(3, percentData);
                    percent = ViewDataBinding.safeUnbox(percentData != null ? (Integer) percentData.getValue() : null);
                } else {
                    percent = 0;
                }
            } else {
                progressIconVisibility = 0;
                playing = false;
                playbackState = null;
                progress = null;
                percent = 0;
            }
            // The locked LiveData comes from the item vm itself rather than the download vm, so it
            // is handled outside the 0xdf block.
            long stopIconFlags = dirtyFlags & 0xe0L;
            if (stopIconFlags != 0L) {
                LiveData stopIconVisibleData;
                if (itemVm != null) {
                    stopIconVisibleData = itemVm.getLockedLiveData();
                } else {
                    stopIconVisibleData = null;
                }
                // Field id 5, whose change sets 0x20 through onChangeLiveDataBoolean20.
                updateLiveDataRegistration(5, stopIconVisibleData);
                boolean stopIconVisible = ViewDataBinding.safeUnbox(stopIconVisibleData != null ? (Boolean) stopIconVisibleData.getValue() : null);
                if (stopIconFlags != 0L) {
                    dirtyFlags |= stopIconVisible ? 0x200L : 0x100L;
                }
                // Locked true shows the stop icon; false or a null value removes it from the
                // layout with GONE.
                stopIconVisibility = stopIconVisible ? View.VISIBLE : View.GONE;
            } else {
                stopIconVisibility = 0;
            }
        } else {
            playbackState = null;
            separatorColor = null;
            detail = null;
            detailTextColor = null;
            progressIconVisibility = 0;
            detailFontSize = null;
            playing = false;
            themeColor = null;
            titleFontSize = null;
            title = null;
            titleTextColor = null;
            percent = 0;
            imageUrl = null;
            thumbnailImageUrl = null;
            placeholderImage = null;
            stopIconVisibility = 0;
            progress = null;
        }
        // Static values are pushed only on a vm change or a full invalidation. The theme colour
        // tints the play button and both icons and colours both progress panels.
        if ((dirtyFlags & 0xc0L) != 0L) {
            PlayAndProgressButtonBindingsKt.setProgressTintHex(this.mPlayButton, themeColor);
            // The item image URL, the feed thumbnail URL and the placeholder resource id all go to
            // one loader call.
            ImageViewLoaderKt.loadImage(this.mThumbnailImage, imageUrl, thumbnailImageUrl, placeholderImage, null, null, null, null, null);
            ImageViewBindingsKt.setDrawableTintHex(this.mProgressIcon, themeColor);
            ImageViewBindingsKt.setDrawableTintHex(this.mStopIcon, themeColor);
            ViewExtensionsKt.setBackgroundColorHex(this.mSeparator, separatorColor);
            ViewExtensionsKt.setBackgroundColorHex(this.mVerticalProgress, themeColor);
            ViewExtensionsKt.setBackgroundColorHex(this.mHorizontalProgress, themeColor);
            TextBindingAdapters.setText(this.mDetailText, detail);
            ViewExtensionsKt.setTextColorHex(this.mDetailText, detailTextColor);
            AimTextViewBindingsKt.setTextSize(this.mDetailText, detailFontSize);
            TextBindingAdapters.setText(this.mTitleText, title);
            ViewExtensionsKt.setTextColorHex(this.mTitleText, titleTextColor);
            AimTextViewBindingsKt.setTextSize(this.mTitleText, titleFontSize);
        }
        if ((dirtyFlags & 0xd4L) != 0L) {
            PlayAndProgressButtonBindingsKt.setState(this.mPlayButton, playbackState, playing);
        }
        if ((dirtyFlags & 0xc2L) != 0L) {
            this.mProgressIcon.setVisibility(progressIconVisibility);
        }
        if ((dirtyFlags & 0xe0L) != 0L) {
            this.mStopIcon.setVisibility(stopIconVisibility);
        }
        // Listeners are attached only on a full invalidation, because onClick reads mVm when
        // clicked, not when bound.
        if ((dirtyFlags & 0x80L) != 0L) {
            this.mContainer.setOnClickListener(this.mCallback1);
            this.mboundView0.setOnClickListener(this.mCallback2);
        }
        // The Float progress can be null when there is no download vm or no value yet; it is
        // passed on unchanged.
        if ((dirtyFlags & 0xc1L) != 0L) {
            VerticalProgressPanelKt.bindProgress(this.mVerticalProgress, progress);
        }
        if ((dirtyFlags & 0xc8L) != 0L) {
            HorizontalProgressPanelBindingsKt.setProgressIfChanged(this.mHorizontalProgress, percent);
        }
    }
}
