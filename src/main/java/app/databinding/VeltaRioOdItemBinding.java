/*
 * Binds one on-demand item row to a VeltaRioODItemVM: texts, colours, artwork, a thumbnail and a
 * play-and-progress button, plus a click on the row. Most values are read from the nested ODItemVM
 * and its style when the view model is set. Three LiveData are observed: playback state and
 * playing in slots 0 and 1, both from the item's download model, and the locked flag in slot 2.
 * Each source sets its own dirty bit, and executeBindings writes only the view groups whose masks
 * match. Row clicks go through a ClickHandler to the item view model's play action.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LiveData;

import app.bootstrap.BR;
import app.bootstrap.ViewIds;
import app.binding.adapter.AimTextViewBindingsKt;
import app.binding.adapter.ImageViewBindingsKt;
import app.binding.adapter.PlayAndProgressButtonBindingsKt;
import app.binding.image.ImageViewLoaderKt;
import app.binding.text.ViewExtensionsKt;
import app.downloadui.PlaybackProgressModel;
import app.model.player.PlaybackEvent;
import app.model.text.ColorName;
import callback.ClickHandler;
import com.renvolia.framework.mvvvm.view.AIMImageView;
import com.renvolia.framework.mvvvm.view.AIMPlayAndProgressButton;
import com.renvolia.framework.mvvvm.view.AimTextView;
import com.renvolia.templateapp.core.od.ODItem;
import com.renvolia.templateapp.core.startup.Startup;
import com.renvolia.templateapp.core.styles.Styles;
import com.renvolia.templateapp.viewmodel.adapter.home.veltario.items.od.VeltaRioODItemVM;
import com.renvolia.templateapp.viewmodel.adapter.od.ODItemVM;
import app.binding.text.TextBindingAdapters;

public class VeltaRioOdItemBinding extends VeltaRioODItemBindingBase implements ClickHandler.Listener {
    private static final ViewDataBinding.IncludedLayouts includedLayouts;
    private static final SparseIntArray viewsWithIds;
    /**
     * The root FrameLayout and the RelativeLayout at index 1 are held here. The RelativeLayout
     * receives the style's secondary background colour, while the root only has its tag cleared.
     */
    private final FrameLayout rootLayout;
    private final RelativeLayout backgroundLayout;
    private final View.OnClickListener clickListener;
    /**
     * Bits: 1 playback state, 2 playing, 4 locked, 8 view model, 16 full rebind. Mask 24 means
     * view model or full rebind, 27 adds the two playback bits, and 28 adds the locked bit.
     */
    private long dirtyFlags;

    public VeltaRioOdItemBinding(androidx.databinding.DataBindingComponent bindingComponent, View view) {
        this(bindingComponent, view, ViewDataBinding.mapBindings(bindingComponent, view, 9, includedLayouts, viewsWithIds));
    }

    private boolean onChangeIconVisible(androidx.lifecycle.LiveData<Boolean> liveData, int fieldId) {
        // LiveData reports its changes as BR._all, so any other field id is ignored.
        if (fieldId != BR._all) {
            return false;
        }
        synchronized (this) {
            this.dirtyFlags |= 4L;
        }
        return true;
    }

    private boolean onChangeShowProgress(androidx.lifecycle.LiveData<Boolean> liveData, int fieldId) {
        if (fieldId != BR._all) {
            return false;
        }
        synchronized (this) {
            this.dirtyFlags |= 2L;
        }
        return true;
    }

    private boolean onChangePlaybackState(androidx.lifecycle.LiveData<PlaybackEvent.PlaybackState> liveData, int fieldId) {
        if (fieldId != BR._all) {
            return false;
        }
        synchronized (this) {
            this.dirtyFlags |= 1L;
        }
        return true;
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return this.dirtyFlags != 0L;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            this.dirtyFlags = 16L;
        }
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        if (localFieldId == 0) {
            return onChangePlaybackState((androidx.lifecycle.LiveData) object, fieldId);
        }
        if (localFieldId == 1) {
            return onChangeShowProgress((androidx.lifecycle.LiveData) object, fieldId);
        }
        if (localFieldId != 2) {
            return false;
        }
        return onChangeIconVisible((androidx.lifecycle.LiveData) object, fieldId);
    }

    @Override
    public final void onClick(int sourceId, View view) {
        VeltaRioODItemVM veltaRioODItemVM = this.viewModel;
        if ((veltaRioODItemVM != null) == true) {
            ODItemVM itemVM = veltaRioODItemVM.getItemVM();
            if ((itemVM != null) == true) {
                itemVM.onPlayClicked();
            }
        }
    }

    @Override
    public void setViewModel(VeltaRioODItemVM veltaRioODItemVM) {
        this.viewModel = veltaRioODItemVM;
        synchronized (this) {
            this.dirtyFlags |= 8L;
        }
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirty;
        synchronized (this) {
            dirty = this.dirtyFlags;
            this.dirtyFlags = 0L;
        }
        VeltaRioODItemVM veltaRioODItemVM = this.viewModel;
        PlaybackEvent.PlaybackState playbackState;
        int iconVisibility;
        String subtitle;
        String tintColor;
        Float trackArtistFontSize;
        Float trackTitleFontSize;
        String trackArtistTextColor;
        Integer imagePlaceholder;
        boolean showProgress;
        String imageUrl;
        String secondaryBackgroundColor;
        String title;
        String thumbnailImageUrl;
        String trackTitleTextColor;
        if ((dirty & 31) != 0) {
            // Every group needs the item view model, including the LiveData lookups, so it is
            // fetched whenever any bit is set.
            ODItemVM itemVM = veltaRioODItemVM != null ? veltaRioODItemVM.getItemVM() : null;
            // The static group reads everything at once from the item view model, its OD item, the
            // item's feed and the style. Each null link leaves every value that depends on it
            // null.
            if ((dirty & 24) != 0) {
                ODItem item;
                Styles.Style style;
                ColorName color;
                if (itemVM != null) {
                    imagePlaceholder = itemVM.getPlaceholderResId();
                    item = itemVM.getOdItem();
                    // The date text is used as the subtitle and is shown in the artist text view.
                    subtitle = itemVM.getDateText();
                    style = itemVM.getStyle();
                    color = itemVM.getPrimaryColor();
                    title = itemVM.getTitle();
                } else {
                    imagePlaceholder = null;
                    item = null;
                    subtitle = null;
                    style = null;
                    color = null;
                    title = null;
                }
                Startup.Station.Feed feed;
                if (item != null) {
                    feed = item.getFeed();
                    imageUrl = item.getImageUrl();
                } else {
                    imageUrl = null;
                    feed = null;
                }
                if (style != null) {
                    trackArtistFontSize = style.getTrackArtistFontSize();
                    trackTitleFontSize = style.getTrackTitleFontSize();
                    trackArtistTextColor = style.getTrackArtistTextColor();
                    trackTitleTextColor = style.getTrackTitleTextColor();
                    secondaryBackgroundColor = style.getSecondaryBackgroundColor();
                } else {
                    secondaryBackgroundColor = null;
                    trackArtistFontSize = null;
                    trackTitleFontSize = null;
                    trackArtistTextColor = null;
                    trackTitleTextColor = null;
                }
                // The primary colour's string value tints both the play button's progress and the
                // artwork drawable.
                tintColor = color != null ? color.getValue() : null;
                thumbnailImageUrl = feed != null ? feed.getThumbnailImageUrl() : null;
            } else {
                imagePlaceholder = null;
                imageUrl = null;
                subtitle = null;
                secondaryBackgroundColor = null;
                tintColor = null;
                title = null;
                thumbnailImageUrl = null;
                trackArtistFontSize = null;
                trackTitleFontSize = null;
                trackArtistTextColor = null;
                trackTitleTextColor = null;
            }
            // Both playback LiveData are registered and read together whenever either changes,
            // because setState needs the state and the playing flag at once. Example: playing
            // emits, so dirty = 2; 2 & 27 is nonzero, so the current state is re-read and passed
            // along with the new flag.
            if ((dirty & 27) != 0) {
                PlaybackProgressModel progressModel = itemVM != null ? itemVM.getDownloadVM() : null;
                LiveData stateData;
                LiveData showProgressData;
                if (progressModel != null) {
                    stateData = progressModel.getPlaybackState();
                    showProgressData = progressModel.getPlaying();
                } else {
                    stateData = null;
                    showProgressData = null;
                }
                // Registering replaces whatever LiveData a slot held, so a new view model moves
                // observation. A null progress model unregisters both slots.
                updateLiveDataRegistration(0, stateData);
                updateLiveDataRegistration(1, showProgressData);
                playbackState = stateData != null ? (PlaybackEvent.PlaybackState) stateData.getValue() : null;
                // A missing LiveData or a null value unboxes to false.
                showProgress = ViewDataBinding.safeUnbox(showProgressData != null ? (Boolean) showProgressData.getValue() : null);
            } else {
                showProgress = false;
                playbackState = null;
            }
            if ((dirty & 28) != 0) {
                // The locked LiveData drives the artwork's visibility: true shows it, while false
                // or null removes it with GONE.
                LiveData iconVisibleData = itemVM != null ? itemVM.getLockedLiveData() : null;
                updateLiveDataRegistration(2, iconVisibleData);
                boolean iconVisible = ViewDataBinding.safeUnbox(iconVisibleData != null ? (Boolean) iconVisibleData.getValue() : null);
                if ((dirty & 28) != 0) {
                    dirty |= iconVisible ? 64L : 32L;
                }
                iconVisibility = iconVisible ? View.VISIBLE : View.GONE;
            } else {
                iconVisibility = 0;
            }
        } else {
            subtitle = null;
            secondaryBackgroundColor = null;
            trackArtistFontSize = null;
            trackArtistTextColor = null;
            trackTitleFontSize = null;
            trackTitleTextColor = null;
            showProgress = false;
            tintColor = null;
            title = null;
            imageUrl = null;
            thumbnailImageUrl = null;
            imagePlaceholder = null;
            iconVisibility = 0;
            playbackState = null;
        }
        // Runs only on a view model change or a full rebind. A LiveData-only change (bits 1, 2 or
        // 4) skips all of these text, colour and image writes.
        if ((dirty & 24) != 0) {
            PlayAndProgressButtonBindingsKt.setProgressTintHex(this.playButton, tintColor);
            // Passes the item image URL, the feed thumbnail URL and the placeholder resource id to
            // the loader, leaving the remaining options null.
            ImageViewLoaderKt.loadImage(this.thumbnail, imageUrl, thumbnailImageUrl, imagePlaceholder, null, null, null, null, null);
            ImageViewBindingsKt.setDrawableTintHex(this.artwork, tintColor);
            ViewExtensionsKt.setBackgroundColorHex(this.backgroundLayout, secondaryBackgroundColor);
            AimTextViewBindingsKt.setTextSize(this.titleText, trackTitleFontSize);
            ViewExtensionsKt.setTextColorHex(this.titleText, trackTitleTextColor);
            TextBindingAdapters.setText(this.titleText, title);
            AimTextViewBindingsKt.setTextSize(this.artistText, trackArtistFontSize);
            ViewExtensionsKt.setTextColorHex(this.artistText, trackArtistTextColor);
            TextBindingAdapters.setText(this.artistText, subtitle);
        }
        if ((dirty & 27) != 0) {
            PlayAndProgressButtonBindingsKt.setState(this.playButton, playbackState, showProgress);
        }
        if ((dirty & 28) != 0) {
            this.artwork.setVisibility(iconVisibility);
        }
        // Bit 16 comes only from invalidateAll, so the row listener is set on the first pass. The
        // listener looks up the view model at click time.
        if ((dirty & 16) != 0) {
            this.itemLayout.setOnClickListener(this.clickListener);
        }
    }

    private VeltaRioOdItemBinding(androidx.databinding.DataBindingComponent bindingComponent, View view, Object[] bindings) {
        // Nine views are mapped. The superclass receives seven of them, including the ImageView at
        // index 8, and a count of 3 observed fields for the three LiveData slots.
        super(bindingComponent, view, 3, (AIMPlayAndProgressButton) bindings[5], (ImageView) bindings[3], (AIMImageView) bindings[4], (ImageView) bindings[8], (ConstraintLayout) bindings[2], (AimTextView) bindings[7], (AimTextView) bindings[6]);
        this.dirtyFlags = -1L;
        this.playButton.setTag(null);
        this.thumbnail.setTag(null);
        this.artwork.setTag(null);
        this.itemLayout.setTag(null);
        FrameLayout frameLayout = (FrameLayout) bindings[0];
        this.rootLayout = frameLayout;
        frameLayout.setTag(null);
        RelativeLayout relativeLayout = (RelativeLayout) bindings[1];
        this.backgroundLayout = relativeLayout;
        relativeLayout.setTag(null);
        this.titleText.setTag(null);
        this.artistText.setTag(null);
        setRootTag(view);
        this.clickListener = new ClickHandler(this, 1);
        // Built before invalidateAll so that the first full pass can attach it.
        invalidateAll();
    }

    static {
        includedLayouts = null;
        SparseIntArray sparseIntArray = new SparseIntArray();
        viewsWithIds = sparseIntArray;
        // The view with id image is found by id rather than by tag and is stored at index 8, the
        // second ImageView given to the superclass.
        sparseIntArray.put(ViewIds.image, 8);
    }
}
