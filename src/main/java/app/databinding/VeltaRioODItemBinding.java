/*
 * Binds one on-demand list item, with a thumbnail, a lock artwork, a play and progress button and
 * two text lines, from a VeltaRioODItemVM and the ODItemVM it wraps. Three LiveData values are
 * observed as local fields: the download model's playback state (id 0, bit 0x1), its playing flag
 * (id 1, bit 0x2) and the item's locked flag (id 2, bit 0x4); bit 0x8 marks a new view model and
 * 0x10 a full pass. executeBindings splits the work by mask, so a playback change only refreshes
 * the button and a lock change only toggles the artwork. Taps on the item layout go through a
 * ClickHandler to onClick, which calls onPlayClicked on the current item view model.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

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
import app.downloadui.PlaybackProgressModel;
import app.binding.image.ImageViewLoaderKt;
import app.model.text.ColorName;
import app.model.player.PlaybackEvent;
import app.binding.text.ViewExtensionsKt;
import app.binding.text.TextBindingAdapters;

import com.renvolia.framework.mvvvm.view.AIMImageView;
import com.renvolia.framework.mvvvm.view.AIMPlayAndProgressButton;
import com.renvolia.framework.mvvvm.view.AimTextView;
import com.renvolia.templateapp.core.od.ODItem;
import com.renvolia.templateapp.core.startup.Startup;
import com.renvolia.templateapp.core.styles.Styles;
import com.renvolia.templateapp.viewmodel.adapter.home.veltario.items.od.VeltaRioODItemVM;
import com.renvolia.templateapp.viewmodel.adapter.od.ODItemVM;

public class VeltaRioODItemBinding extends VeltaRioODItemBindingBase implements ClickHandler.Listener {
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * The view with id ViewIds.image is found by id rather than by tag and stored at array index
     * 8; it is the only mapped view not passed through setTag(null) below.
     */
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(ViewIds.image, 8);
    }
    // views
    private final FrameLayout mboundView0;
    private final RelativeLayout mboundView1;
    // listeners
    private final View.OnClickListener mCallback22;

    public VeltaRioODItemBinding(DataBindingComponent bindingComponent, View root) {
        // Nine views go into the array, indices 0 to 8, and are cast to the fields in the
        // constructor below.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds));
    }
    private VeltaRioODItemBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 3 is the number of observed local fields, matching the three cases in onFieldChange.
        super(bindingComponent, root, 3
            , (AIMPlayAndProgressButton) bindings[5]
            , (ImageView) bindings[3]
            , (AIMImageView) bindings[4]
            , (ImageView) bindings[8]
            , (ConstraintLayout) bindings[2]
            , (AimTextView) bindings[7]
            , (AimTextView) bindings[6]
            );
        // Clears the tags that marked these views for mapping.
        this.playButton.setTag(null);
        this.thumbnail.setTag(null);
        this.artwork.setTag(null);
        this.itemLayout.setTag(null);
        this.mboundView0 = (FrameLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (RelativeLayout) bindings[1];
        this.mboundView1.setTag(null);
        this.titleText.setTag(null);
        this.artistText.setTag(null);
        setRootTag(root);
        // listeners
        mCallback22 = new ClickHandler(this, 1);
        // Comes after the listener is created, since the full pass is what attaches mCallback22 to
        // the item layout.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Replaces the all-ones starting value with only the full-pass bit 0x10, which
                // every mask in executeBindings includes: 0x1f, 0x18, 0x1b, 0x1c and 0x10.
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
    public void setViewModel(VeltaRioODItemVM ViewModel) {
        this.viewModel = ViewModel;
        synchronized(this) {
            // Bit 0x8 is part of the 0x18, 0x1b and 0x1c masks, so a new view model refreshes
            // texts, button and lock artwork and re-registers all three observers.
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }

    private boolean onChangeItemVMPlaybackState(androidx.lifecycle.MutableLiveData<PlaybackEvent.PlaybackState> ItemVMPlaybackState, int fieldId) {
        switch (fieldId) {
            // Each observer handler marks its own bit only for the whole-value change id and
            // reports any other id as unhandled.
            case BR._all: {
                synchronized(this) {
                        mDirtyFlags |= 0x1L;
                }
                return true;
            }
        }
        return false;
    }
    private boolean onChangeItemVMPlaying(androidx.lifecycle.MutableLiveData<java.lang.Boolean> ItemVMPlaying, int fieldId) {
        switch (fieldId) {
            case BR._all: {
                synchronized(this) {
                        mDirtyFlags |= 0x2L;
                }
                return true;
            }
        }
        return false;
    }
    private boolean onChangeItemVMLocked(androidx.lifecycle.MutableLiveData<java.lang.Boolean> ItemVMLocked, int fieldId) {
        switch (fieldId) {
            case BR._all: {
                synchronized(this) {
                        mDirtyFlags |= 0x4L;
                }
                return true;
            }
        }
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Ids follow the registration order in executeBindings: 0 playback state, 1 playing, 2
        // locked.
        switch (localFieldId) {
            case 0 :
                return onChangeItemVMPlaybackState((androidx.lifecycle.MutableLiveData) object, fieldId);
            case 1 :
                return onChangeItemVMPlaying((androidx.lifecycle.MutableLiveData) object, fieldId);
            case 2 :
                return onChangeItemVMLocked((androidx.lifecycle.MutableLiveData) object, fieldId);
        }
        return false;
    }
    /**
     * The flag argument and the clicked view are ignored; the view model is read at tap time, so a
     * tap after setViewModel reaches the new item even before a rebind.
     */
    @Override
    public final void onClick(int flag, View callbackArg_0) {
        // viewModel != null
        boolean viewModelJavaLangObjectNull = false;
        // viewModel.itemVM != null
        boolean viewModelJavaLangObjectNull1 = false;
        // viewModel.itemVM
        ODItemVM viewModelItemVM = null;
        // viewModel
        VeltaRioODItemVM viewModel = this.viewModel;



        // A null view model or a null item view model turns the tap into a no-op instead of
        // throwing.
        viewModelJavaLangObjectNull = (viewModel) != (null);
        if (viewModelJavaLangObjectNull) {


            // read viewModel.itemVM
            viewModelItemVM = viewModel.getItemVM();


            viewModelJavaLangObjectNull1 = (viewModelItemVM) != (null);
            if (viewModelJavaLangObjectNull1) {


                // read viewModel.itemVM.onPlayClicked()
                viewModelItemVM.onPlayClicked();
            }
        }
    }
    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            // Take and clear the bits atomically, so changes arriving during the bind lead to
            // another pass.
            mDirtyFlags = 0;
        }
        VeltaRioODItemVM viewModel = this.viewModel;
        ODItemVM viewModelItemVM = null;
        java.lang.Integer viewModelItemVMPlaceholderResId = null;
        ODItem viewModelItemVMOdItem = null;
        java.lang.String viewModelItemVMTitle = null;
        Styles.Style viewModelItemVMStyle = null;
        ColorName viewModelItemVMGetPrimaryColor = null;
        java.lang.String viewModelItemVMGetPrimaryColorValue = null;
        java.lang.String viewModelItemVMDateText = null;
        Startup.Station.Feed viewModelItemVMOdItemFeed = null;
        java.lang.String viewModelItemVMOdItemImageUrl = null;
        java.lang.String viewModelItemVMOdItemFeedThumbnailImageUrl = null;
        java.lang.Float viewModelTrackArtistFontSize = null;
        java.lang.Float viewModelTrackTitleFontSize = null;
        java.lang.String viewModelTrackArtistTextColor = null;
        java.lang.String viewModelTrackTitleTextColor = null;
        java.lang.String viewModelStyleSecondaryBackgroundColor = null;
        PlaybackProgressModel viewModelItemVMDownloadVM = null;
        LiveData viewModelItemVMDownloadVMPlaybackState = null;
        LiveData viewModelItemVMDownloadVMPlaying = null;
        PlaybackEvent.PlaybackState viewModelItemVMPlaybackState = null;
        boolean viewModelItemVMDownloadVMPlayingBoolean = false;
        LiveData viewModelItemVMLocked1 = null;
        boolean viewModelItemVMLocked = false;
        int viewModelItemVMLockedViewVISIBLEViewGONE = 0;

        if ((dirtyFlags & 0x1fL) != 0) {

                // The item view model is read on every pass because each of the three blocks below
                // depends on it.
                if (viewModel != null) {
                    // read viewModel.itemVM
                    viewModelItemVM = viewModel.getItemVM();
                }


                // Texts, image URLs, placeholder, colors and sizes are read only for a new view
                // model or a full pass; a LiveData-only pass leaves them null and skips the views
                // that use them.
                if ((dirtyFlags & 0x18L) != 0) {

                        if (viewModelItemVM != null) {
                            // read viewModel.itemVM.placeholderResId
                            viewModelItemVMPlaceholderResId = viewModelItemVM.getPlaceholderResId();
                            // read viewModel.itemVM.odItem
                            viewModelItemVMOdItem = viewModelItemVM.getOdItem();
                            // read viewModel.itemVM.title
                            viewModelItemVMTitle = viewModelItemVM.getTitle();
                            // read viewModel.itemVM.style
                            viewModelItemVMStyle = viewModelItemVM.getStyle();
                            // read viewModel.itemVM.getPrimaryColor()
                            viewModelItemVMGetPrimaryColor = viewModelItemVM.getPrimaryColor();
                            // read viewModel.itemVM.dateText
                            viewModelItemVMDateText = viewModelItemVM.getDateText();
                        }


                        // Each nested read is guarded, so a missing item, feed or style leaves the
                        // dependent values null rather than throwing.
                        if (viewModelItemVMOdItem != null) {
                            // read viewModel.itemVM.odItem.feed
                            viewModelItemVMOdItemFeed = viewModelItemVMOdItem.getFeed();
                            // read viewModel.itemVM.odItem.imageUrl
                            viewModelItemVMOdItemImageUrl = viewModelItemVMOdItem.getImageUrl();
                        }


                        if (viewModelItemVMStyle != null) {
                            // read viewModel.itemVM.style.trackArtistFontSize
                            viewModelTrackArtistFontSize = viewModelItemVMStyle.getTrackArtistFontSize();
                            // read viewModel.itemVM.style.trackTitleFontSize
                            viewModelTrackTitleFontSize = viewModelItemVMStyle.getTrackTitleFontSize();
                            // read viewModel.itemVM.style.trackArtistTextColor
                            viewModelTrackArtistTextColor = viewModelItemVMStyle.getTrackArtistTextColor();
                            // read viewModel.itemVM.style.trackTitleTextColor
                            viewModelTrackTitleTextColor = viewModelItemVMStyle.getTrackTitleTextColor();
                            // read viewModel.itemVM.style.secondaryBackgroundColor
                            viewModelStyleSecondaryBackgroundColor = viewModelItemVMStyle.getSecondaryBackgroundColor();
                        }


                        if (viewModelItemVMGetPrimaryColor != null) {
                            // read viewModel.itemVM.getPrimaryColor().value
                            viewModelItemVMGetPrimaryColorValue = viewModelItemVMGetPrimaryColor.getValue();
                        }


                        if (viewModelItemVMOdItemFeed != null) {
                            // read viewModel.itemVM.odItem.feed.thumbnailImageUrl
                            viewModelItemVMOdItemFeedThumbnailImageUrl = viewModelItemVMOdItemFeed.getThumbnailImageUrl();
                        }
                }


                // Mask 0x1b covers playback state, playing, new view model and full pass but not
                // the lock bit, so a lock change leaves the button alone.
                if ((dirtyFlags & 0x1bL) != 0) {

                        if (viewModelItemVM != null) {
                            // read viewModel.itemVM.downloadVM
                            viewModelItemVMDownloadVM = viewModelItemVM.getDownloadVM();
                        }


                        if (viewModelItemVMDownloadVM != null) {
                            // read viewModel.itemVM.downloadVM.playbackState
                            viewModelItemVMDownloadVMPlaybackState = viewModelItemVMDownloadVM.getPlaybackState();
                            // read viewModel.itemVM.downloadVM.playing
                            viewModelItemVMDownloadVMPlaying = viewModelItemVMDownloadVM.getPlaying();
                        }
                    // Registers the current LiveData objects under ids 0 and 1; a null object, as
                    // when the item or its download model is missing, drops the earlier
                    // observation, so values of a replaced item stop arriving.
                    updateLiveDataRegistration(0, viewModelItemVMDownloadVMPlaybackState);
                    updateLiveDataRegistration(1, viewModelItemVMDownloadVMPlaying);


                        // A null playback state is passed on as null, while a null playing value
                        // unboxes to false.
                        if (viewModelItemVMDownloadVMPlaybackState != null) {
                            // read viewModel.itemVM.downloadVM.playbackState.getValue()
                            viewModelItemVMPlaybackState = (PlaybackEvent.PlaybackState) viewModelItemVMDownloadVMPlaybackState.getValue();
                        }


                        // read viewModel.itemVM.downloadVM.playing.getValue()
                        viewModelItemVMDownloadVMPlayingBoolean = ViewDataBinding.safeUnbox(viewModelItemVMDownloadVMPlaying != null ? (java.lang.Boolean) viewModelItemVMDownloadVMPlaying.getValue() : null);
                }


                // Mask 0x1c covers the lock flag, a new view model and a full pass; a true lock
                // value shows the artwork (VISIBLE), false or null hides it (GONE).
                if ((dirtyFlags & 0x1cL) != 0) {

                        if (viewModelItemVM != null) {
                            // read viewModel.itemVM.locked
                            viewModelItemVMLocked1 = viewModelItemVM.getLockedLiveData();
                        }
                    // Registered under id 2, so onChangeItemVMLocked sets 0x4 when it changes.
                    updateLiveDataRegistration(2, viewModelItemVMLocked1);


                        // read viewModel.itemVM.locked.getValue()
                        viewModelItemVMLocked = ViewDataBinding.safeUnbox(viewModelItemVMLocked1 != null ? (java.lang.Boolean) viewModelItemVMLocked1.getValue() : null);
                    if((dirtyFlags & 0x1cL) != 0) {
                        if(viewModelItemVMLocked) {
                                dirtyFlags |= 0x40L;
                        }
                        else {
                                dirtyFlags |= 0x20L;
                        }
                    }

                        // read viewModel.itemVM.locked.getValue() ? View.VISIBLE : View.GONE
                        viewModelItemVMLockedViewVISIBLEViewGONE = ((viewModelItemVMLocked) ? (View.VISIBLE) : (View.GONE));
                }
        }
        // Applied only when the 0x18 values were read above, so a pass caused only by LiveData
        // does not overwrite texts and images with null.
        if ((dirtyFlags & 0x18L) != 0) {

            PlayAndProgressButtonBindingsKt.setProgressTintHex(this.playButton, viewModelItemVMGetPrimaryColorValue);
            // Passes the item image URL, the feed thumbnail URL and the placeholder; the last five
            // arguments are always null here.
            ImageViewLoaderKt.loadImage(this.thumbnail, viewModelItemVMOdItemImageUrl, viewModelItemVMOdItemFeedThumbnailImageUrl, viewModelItemVMPlaceholderResId, null, null, null, null, null);
            ImageViewBindingsKt.setDrawableTintHex(this.artwork, viewModelItemVMGetPrimaryColorValue);
            ViewExtensionsKt.setBackgroundColorHex(this.mboundView1, viewModelStyleSecondaryBackgroundColor);
            AimTextViewBindingsKt.setTextSize(this.titleText, viewModelTrackTitleFontSize);
            ViewExtensionsKt.setTextColorHex(this.titleText, viewModelTrackTitleTextColor);
            TextBindingAdapters.setText(this.titleText, viewModelItemVMDateText);
            AimTextViewBindingsKt.setTextSize(this.artistText, viewModelTrackArtistFontSize);
            ViewExtensionsKt.setTextColorHex(this.artistText, viewModelTrackArtistTextColor);
            TextBindingAdapters.setText(this.artistText, viewModelItemVMTitle);
        }
        // setState gets both the state value and the unboxed playing flag, and runs whenever
        // either observed value changes.
        if ((dirtyFlags & 0x1bL) != 0) {

            PlayAndProgressButtonBindingsKt.setState(this.playButton, viewModelItemVMPlaybackState, viewModelItemVMDownloadVMPlayingBoolean);
        }
        if ((dirtyFlags & 0x1cL) != 0) {

            this.artwork.setVisibility(viewModelItemVMLockedViewVISIBLEViewGONE);
        }
        // The click listener is attached only on a full pass; it needs no view model data, because
        // onClick reads the view model itself.
        if ((dirtyFlags & 0x10L) != 0) {

            this.itemLayout.setOnClickListener(mCallback22);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
