/*
 * Binds an ODItem row to its VeltaRioODItemVM. A view-model swap or a LiveData change sets a bit
 * in dirtyFlags and requests a rebind, and executeBindings then takes and clears the mask and
 * pushes only the affected values into the views. The item view model supplies the style, texts,
 * images and locked LiveData. Its download view model supplies the playback state and playing
 * LiveData. Three LiveData observer slots report back through onFieldChange, and a tap on the item
 * layout reaches onPlayClicked through ClickHandler.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LiveData;

import app.binding.adapter.AimTextViewBindingsKt;
import app.binding.adapter.ImageViewBindingsKt;
import app.binding.adapter.PlayAndProgressButtonBindingsKt;
import app.bootstrap.BR;
import app.bootstrap.ViewIds;
import callback.ClickHandler;
import app.model.text.ColorName;
import app.downloadui.DownloadViewModel;
import app.binding.text.ViewExtensionsKt;
import app.binding.image.ImageViewLoaderKt;
import app.model.player.PlaybackEvent;
import app.binding.text.TextBindingAdapters;

import com.renvolia.framework.mvvvm.view.AIMImageView;
import com.renvolia.framework.mvvvm.view.AIMPlayAndProgressButton;
import com.renvolia.framework.mvvvm.view.AimTextView;
import com.renvolia.templateapp.core.od.ODItem;
import com.renvolia.templateapp.core.startup.Startup;
import com.renvolia.templateapp.core.styles.Styles;
import com.renvolia.templateapp.viewmodel.adapter.home.veltario.items.od.VeltaRioODItemVM;
import com.renvolia.templateapp.viewmodel.adapter.od.ODItemVM;

@SuppressWarnings("unchecked")
public class VeltaRioItemBinding2 extends VeltaRioODItemBindingBase implements ClickHandler.Listener {

    /**
     * No included layouts, so mapBindings only resolves views inside this root.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        // Sends the view with ViewIds.iconView to bindings slot 8, which the private constructor
        // passes to the base class as its plain ImageView.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(ViewIds.iconView, 8);
    }

    // views
    @NonNull
    private final RelativeLayout headerLayout;
    @NonNull
    private final FrameLayout container;
    /**
     * One listener instance serves every rebind; executeBindings attaches it only on a full
     * rebind.
     */
    @NonNull
    private final View.OnClickListener clickListener;
    // Dirty bits: 1 = playback state, 2 = playing, 4 = locked, 8 = view model, 16 = full rebind
    private long dirtyFlags = -1L;

    /**
     * mapBindings walks the root and fills a 9-element array, indices 0 to 8, that the private
     * constructor reads. dirtyFlags starts at -1, so hasPendingBindings is true even before
     * invalidateAll runs.
     */
    public VeltaRioItemBinding2(@NonNull final DataBindingComponent bindingComponent, @NonNull final View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds));
    }
    private VeltaRioItemBinding2(@NonNull final DataBindingComponent bindingComponent, @NonNull final View root_, @NonNull final Object[] bindings) {
        // The 3 is the number of observed field slots, matching cases 0 to 2 in onFieldChange; the
        // casts pick views out of the mapped array by index.
        super(bindingComponent, root_, 3
                , (AIMPlayAndProgressButton) bindings[5]
                , (ImageView) bindings[3]
                , (AIMImageView) bindings[4]
                , (ImageView) bindings[8]
                , (ConstraintLayout) bindings[2]
                , (AimTextView) bindings[7]
                , (AimTextView) bindings[6]
        );
        // Clearing tags after mapping keeps the lookup tags mapBindings relied on from staying on
        // the views.
        itemLayout.setTag(null);
        container = (FrameLayout) bindings[0];
        container.setTag(null);
        artwork.setTag(null);
        headerLayout = (RelativeLayout) bindings[1];
        headerLayout.setTag(null);
        playButton.setTag(null);
        thumbnail.setTag(null);
        artistText.setTag(null);
        titleText.setTag(null);
        setRootTag(root_);
        // The id 1 comes back as id2 in onClick, which does not look at it.
        clickListener = new ClickHandler(this, 1);
        // Sets the mask to 16, so the first executeBindings applies every group of views.
        invalidateAll();
    }

    @Override
    protected boolean onFieldChange(final int localFieldId, @Nullable final Object object, final int fieldId) {
        // Maps observer slot to dirty bit: slot 0 to bit 1, slot 1 to bit 2, slot 2 to bit 4; an
        // unknown slot returns false and schedules nothing.
        switch (localFieldId) {
            case 0: {
                return onChangeVmState((androidx.lifecycle.LiveData<PlaybackEvent.PlaybackState>) object, fieldId);
            }
            case 1: {
                return onChangeVmIsPlaying((androidx.lifecycle.LiveData<Boolean>) object, fieldId);
            }
            case 2: {
                return onChangeVmIsLoading((androidx.lifecycle.LiveData<Boolean>) object, fieldId);
            }
            default: {
                return false;
            }
        }
    }

    /**
     * Only a whole-object notification (BR._all) marks the bit; returning true tells the base
     * class to schedule a rebind, false lets the change pass without one.
     */
    private boolean onChangeVmState(@Nullable final androidx.lifecycle.LiveData<PlaybackEvent.PlaybackState> object, final int fieldId) {
        if (fieldId == BR._all) {
            synchronized (this) {
                dirtyFlags |= 1;
            }
            return true;
        }

        return false;
    }

    private boolean onChangeVmIsPlaying(@Nullable final androidx.lifecycle.LiveData<Boolean> object, final int fieldId) {
        if (fieldId == BR._all) {
            synchronized (this) {
                dirtyFlags |= 2;
            }
            return true;
        }

        return false;
    }

    private boolean onChangeVmIsLoading(@Nullable final androidx.lifecycle.LiveData<Boolean> object, final int fieldId) {
        if (fieldId == BR._all) {
            synchronized (this) {
                dirtyFlags |= 4;
            }
            return true;
        }

        return false;
    }

    @Override
    public final void onClick(final int id2, @Nullable final View view) {
        // Read once into a local so the null check and the call use the same reference.
        final VeltaRioODItemVM vm = this.viewModel;
        ODItemVM itemVM;

        // With no view model or no item view model the tap does nothing.
        if ((vm != null ? Boolean.TRUE : Boolean.FALSE)) {
            itemVM = vm.getItemVM();

            if ((itemVM == null ? Boolean.FALSE : Boolean.TRUE)) {
                itemVM.onPlayClicked();
            }
        }
    }

    @Override
    public void setViewModel(@Nullable final VeltaRioODItemVM vm) {
        // Bit 8 makes the next pass reread styles, texts, LiveData registrations and the lock
        // state.
        this.viewModel = vm;
        synchronized (this) {
            dirtyFlags |= 8;
        }
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }


    /**
     * True while any bit is set, including between a setter call and the next executeBindings.
     */
    public boolean hasPendingBindings() {
        synchronized (this) {
            return dirtyFlags != 0;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Assigns instead of OR-ing, but 16 is inside every mask used (24, 27, 28), so no
            // pending work is lost.
            dirtyFlags = 16;
        }
        requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags_;
        synchronized (this) {
            // Taking and clearing under the lock means bits set while binding runs survive for the
            // following pass.
            dirtyFlags_ = dirtyFlags;
            dirtyFlags = 0L;
        }
        final VeltaRioODItemVM vm_ = this.viewModel;
        final PlaybackEvent.PlaybackState playButtonStateValue;
        final int lockIconVisibility;
        final String artistName;
        final String primaryColorValue;
        final Float trackArtistFontSize;
        final Float trackTitleFontSize;
        final String trackArtistTextColor;
        final Integer placeholderResId;
        final boolean isPlayingValue;
        final String imageUrl;
        final String secondaryBackgroundColor;
        final String dateText;
        final String thumbnailUrl;
        final String trackTitleTextColor;

        // 31 covers all five bits; when none is set every local gets null, false or 0 and no view
        // is touched.
        if ((dirtyFlags_ & 31) != 0) {
            // A null view model yields a null item view model, and every value derived from it
            // becomes null.
            final ODItemVM odItemVM = vm_ != null ? vm_.getItemVM() : null;
            // 24 is bit 8 or bit 16, so style, texts and images are reread only when the view
            // model changes or the binding is invalidated, never on a LiveData change.
            if ((dirtyFlags_ & 24) != 0) {
                final ODItem odItem;
                final Styles.Style style;
                final ColorName primaryColor;
                if (odItemVM != null) {
                    placeholderResId = odItemVM.getPlaceholderResId();
                    odItem = odItemVM.getOdItem();
                    // This title ends up in artistText, while titleText later receives dateText.
                    artistName = odItemVM.getTitle();
                    style = odItemVM.getStyle();
                    primaryColor = odItemVM.getPrimaryColor();
                    dateText = odItemVM.getDateText();
                } else {
                    placeholderResId = null;
                    odItem = null;
                    artistName = null;
                    style = null;
                    primaryColor = null;
                    dateText = null;
                }
                final Startup.Station.Feed feed;
                if (odItem != null) {
                    feed = odItem.getFeed();
                    imageUrl = odItem.getImageUrl();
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
                // The primary colour's string value tints both the play button progress and the
                // artwork.
                primaryColorValue = primaryColor != null ? primaryColor.getValue() : null;
                thumbnailUrl = feed != null ? feed.getThumbnailImageUrl() : null;
            } else {
                placeholderResId = null;
                imageUrl = null;
                artistName = null;
                secondaryBackgroundColor = null;
                primaryColorValue = null;
                dateText = null;
                thumbnailUrl = null;
                trackArtistFontSize = null;
                trackTitleFontSize = null;
                trackArtistTextColor = null;
                trackTitleTextColor = null;
            }
            // 27 is bits 16, 8, 2 and 1. Example: only the playing LiveData fires, so the mask is
            // 2; 2 & 24 is 0 and styles are skipped, 2 & 27 is 2 and the button refreshes, 2 & 28
            // is 0 and the lock is skipped.
            if ((dirtyFlags_ & 27) != 0) {
                final DownloadViewModel downloadVM = odItemVM != null ? odItemVM.getDownloadVM() : null;
                final LiveData<PlaybackEvent.PlaybackState> state;
                final LiveData<Boolean> isPlaying;
                if (downloadVM != null) {
                    state = downloadVM.getPlaybackState();
                    isPlaying = downloadVM.getPlaying();
                } else {
                    state = null;
                    isPlaying = null;
                }
                // Re-registering each pass keeps slots 0 and 1 pointing at the current download
                // view model's LiveData; passing null drops the old observer.
                updateLiveDataRegistration(0, state);
                updateLiveDataRegistration(1, isPlaying);
                playButtonStateValue = state != null ? state.getValue() : null;
                // safeUnbox turns a missing LiveData or unset value into false, so the button
                // shows not playing.
                isPlayingValue = ViewDataBinding.safeUnbox(isPlaying != null ? isPlaying.getValue() : null);
            } else {
                isPlayingValue = false;
                playButtonStateValue = null;
            }
            // 28 is bits 16, 8 and 4, so the lock state is reread on a view-model change, a full
            // rebind or a locked LiveData change.
            if ((dirtyFlags_ & 28) != 0) {
                final LiveData<Boolean> isLocked = odItemVM != null ? odItemVM.getLockedLiveData() : null;
                updateLiveDataRegistration(2, isLocked);
                final boolean isLockedValue = ViewDataBinding.safeUnbox(isLocked != null ? isLocked.getValue() : null);
                if ((dirtyFlags_ & 28) != 0) {
                    if (isLockedValue) {
                        dirtyFlags_ |= 64;
                    } else {
                        dirtyFlags_ |= 32;
                    }
                }
                // A null locked LiveData unboxes to false and hides the artwork.
                lockIconVisibility = (isLockedValue) ? View.VISIBLE : View.GONE;
            } else {
                // Never applied, because the write at the end is guarded by the same mask 28.
                lockIconVisibility = 0;
            }
        } else {
            artistName = null;
            secondaryBackgroundColor = null;
            trackArtistFontSize = null;
            trackArtistTextColor = null;
            trackTitleFontSize = null;
            trackTitleTextColor = null;
            isPlayingValue = false;
            primaryColorValue = null;
            dateText = null;
            imageUrl = null;
            thumbnailUrl = null;
            placeholderResId = null;
            lockIconVisibility = 0;
            playButtonStateValue = null;
        }
        if ((dirtyFlags_ & 24) != 0) {
            // Runs under the same mask as the values it uses, so it never writes the placeholder
            // nulls from the skipped branch.
            PlayAndProgressButtonBindingsKt.setProgressTintHex(playButton, primaryColorValue);
            // The item image URL is passed first, with the feed thumbnail URL and the placeholder
            // alongside it.
            ImageViewLoaderKt.loadImage(thumbnail, imageUrl, thumbnailUrl, placeholderResId, null, null, null, null, null);
            // The artwork gets the same primary tint as the progress ring, and its visibility
            // follows the lock state further down.
            ImageViewBindingsKt.setDrawableTintHex(artwork, primaryColorValue);
            ViewExtensionsKt.setBackgroundColorHex(headerLayout, secondaryBackgroundColor);
            AimTextViewBindingsKt.setTextSize(titleText, trackTitleFontSize);
            ViewExtensionsKt.setTextColorHex(titleText, trackTitleTextColor);
            TextBindingAdapters.setText(titleText, dateText);
            AimTextViewBindingsKt.setTextSize(artistText, trackArtistFontSize);
            ViewExtensionsKt.setTextColorHex(artistText, trackArtistTextColor);
            TextBindingAdapters.setText(artistText, artistName);
        }
        if ((dirtyFlags_ & 27) != 0) {
            // State and playing flag go in together, so a change to either LiveData refreshes the
            // whole button.
            PlayAndProgressButtonBindingsKt.setState(playButton, playButtonStateValue, isPlayingValue);
        }
        if ((dirtyFlags_ & 28) != 0) {
            artwork.setVisibility(lockIconVisibility);
        }
        if ((dirtyFlags_ & 16) != 0) {
            // Attached only on a full rebind; the listener reads viewModel at click time, so a
            // later view-model swap needs no reattachment.
            itemLayout.setOnClickListener(clickListener);
        }
    }

}
