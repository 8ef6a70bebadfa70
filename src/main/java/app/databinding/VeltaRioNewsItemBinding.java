/*
 * Binds one news item row. The image is loaded from the item's media URI, or from its stream URL
 * when that URI is null, along with the feed thumbnail and a placeholder. A lock icon is tinted
 * with the primary color and shown only while a locked LiveData is true. The text container's
 * background and the title's text, color and size come from the style, and a click on the image
 * frame calls the view model's onClick. The locked LiveData is observed as local field 0, and its
 * change (bit 0x1) refreshes only the icon's visibility, while vm or invalidate-all refresh
 * everything.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LiveData;

import app.binding.adapter.AimTextViewBindingsKt;
import app.binding.adapter.ImageViewBindingsKt;
import app.bootstrap.BR;
import app.bootstrap.ViewIds;
import callback.ClickHandler;
import app.binding.text.ViewExtensionsKt;
import app.binding.image.ImageViewLoaderKt;
import app.model.MediaInfo2;
import app.model.text.ColorName;
import app.binding.text.TextBindingAdapters;

import com.renvolia.framework.mvvvm.view.AIMImageView;
import com.renvolia.framework.mvvvm.view.AimTextView;
import com.renvolia.templateapp.core.startup.Startup;
import com.renvolia.templateapp.core.styles.Styles;
import com.renvolia.templateapp.viewmodel.adapter.home.veltario.items.news.VeltaRioNewsItemVM;
import com.renvolia.templateapp.viewmodel.adapter.news.NewsItemVM;

public class VeltaRioNewsItemBinding extends HomeContentBeltNewsItemViewThemeThreeBinding implements ClickHandler.Listener {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts INCLUDES = null;
    @Nullable
    private static final SparseIntArray VIEW_ID_MAP = new SparseIntArray();

    static {
        // Slot 6 is the text container and slot 7 the image container; the constructor casts both
        // to RelativeLayout.
        VIEW_ID_MAP.put(ViewIds.text_container, 6);
        VIEW_ID_MAP.put(ViewIds.image_container, 7);
    }

    @NonNull
    private final FrameLayout rootFrame;
    @NonNull
    private final FrameLayout imageFrame;
    @NonNull
    private final View.OnClickListener clickListener;
    // 0x1: locked data, 0x2: vm, 0x4: invalidate all
    private long mDirtyFlags = -1L;

    public VeltaRioNewsItemBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Eight slots (0 to 7) are mapped; 0 is the root frame and 1 the image frame, kept in this
        // class.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 8, INCLUDES, VIEW_ID_MAP));
    }

    private VeltaRioNewsItemBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root, @NonNull Object[] bindings) {
        // One observed local field, the locked LiveData registered as id 0 in executeBindings.
        super(bindingComponent, root, 1
                , (ImageView) bindings[2]
                , (AIMImageView) bindings[3]
                , (RelativeLayout) bindings[7]
                , (RelativeLayout) bindings[6]
                , (LinearLayout) bindings[4]
                , (AimTextView) bindings[5]
        );
        image.setTag(null);
        iconView.setTag(null);
        textContainer.setTag(null);
        rootFrame = (FrameLayout) bindings[0];
        rootFrame.setTag(null);
        imageFrame = (FrameLayout) bindings[1];
        imageFrame.setTag(null);
        titleView.setTag(null);
        setRootTag(root);
        // Built after the views are mapped; it gets this binding as its Listener and source id 1,
        // which onClick does not check.
        clickListener = new ClickHandler(this, 1);
        invalidateAll();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Bit 4 lies in every mask executeBindings tests, and it is the only bit that attaches
            // the click listener.
            mDirtyFlags = 4L;
        }
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, @Nullable Object object, int fieldId) {
        switch (localFieldId) {
            case 0:
                // Field 0 is the locked LiveData of the current inner news item view model.
                return onChangeLockedData((LiveData<Boolean>) object, fieldId);
        }
        return false;
    }

    private boolean onChangeLockedData(LiveData<Boolean> lockedData, int fieldId) {
        // Only a whole-object change sets bit 0x1; true asks the base class to rebind.
        if (fieldId == BR.all) {
            synchronized (this) {
                mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        if (BR.vm == variableId) {
            // Only the vm id is accepted; anything else returns false.
            setVm((VeltaRioNewsItemVM) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setVm(@Nullable VeltaRioNewsItemVM vm) {
        this.viewModel = vm;
        synchronized (this) {
            // Bit 0x2 lies in masks 0x7 and 0x6 but not 0x4, so a new view model does not reattach
            // the click listener.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BR.vm);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            // Clearing under the lock keeps changes that arrive during the pass for the next one.
            mDirtyFlags = 0;
        }
        VeltaRioNewsItemVM veltaRioNewsItemVM = viewModel;
        int veltaRioNewsItemVMNewsItemVMLockedBooleanViewGONE = 0;
        Styles.Style newsItemVMStyle = null;
        MediaInfo2 newsItemVMItem = null;
        String newsItemVMItemImageUrl = null;
        String newsItemVMPrimaryColorValue = null;
        String newsItemVMFeedThumbnailImageUrl = null;
        Integer newsItemVMPlaceholder = null;
        boolean newsItemVMItemImageUrlMissing = false;
        Float newsItemVMStyleRssTitleFontSize = null;
        String newsItemVMStyleRssTitleTextColor = null;
        String newsItemVMItemTitle = null;

        // The LiveData is fetched and re-registered on any dirty pass, so a locked change (0x1)
        // still updates the icon.
        if ((dirtyFlags & 0x7L) != 0) {
            NewsItemVM veltaRioNewsItemVMNewsItemVM = null;
            if (veltaRioNewsItemVM != null) {
                veltaRioNewsItemVMNewsItemVM = veltaRioNewsItemVM.getNewsItemVM();
            }
            LiveData<Boolean> veltaRioNewsItemVMNewsItemVMLockedData = null;
            if (veltaRioNewsItemVMNewsItemVM != null) {
                veltaRioNewsItemVMNewsItemVMLockedData = veltaRioNewsItemVMNewsItemVM.getLockedLiveData();
            }
            // Moves observation to the current inner view model's LiveData, or clears it when
            // there is none.
            updateLiveDataRegistration(0, veltaRioNewsItemVMNewsItemVMLockedData);

            // Null unboxes to false, so a missing view model or an unset value hides the icon.
            boolean veltaRioNewsItemVMNewsItemVMLockedBoolean = ViewDataBinding.safeUnbox(
                    veltaRioNewsItemVMNewsItemVMLockedData != null ? veltaRioNewsItemVMNewsItemVMLockedData.getValue() : null);
            if ((dirtyFlags & 0x7L) != 0) {
                if (veltaRioNewsItemVMNewsItemVMLockedBoolean) {
                    dirtyFlags |= 0x100L;
                }
                else {
                    dirtyFlags |= 0x80L;
                }
            }
            // For example, locked TRUE gives VISIBLE and FALSE gives GONE.
            veltaRioNewsItemVMNewsItemVMLockedBooleanViewGONE = veltaRioNewsItemVMNewsItemVMLockedBoolean ? View.VISIBLE : View.GONE;

            // 0x6 means vm or invalidate-all; a locked change alone skips every style, feed and
            // item read.
            if ((dirtyFlags & 0x6L) != 0) {
                ColorName newsItemVMPrimaryColor = null;
                Startup.Station.Feed newsItemVMFeed = null;
                if (veltaRioNewsItemVMNewsItemVM != null) {
                    newsItemVMPrimaryColor = veltaRioNewsItemVMNewsItemVM.getPrimaryColor();
                    newsItemVMStyle = veltaRioNewsItemVMNewsItemVM.getStyle();
                    newsItemVMFeed = veltaRioNewsItemVMNewsItemVM.getFeed();
                    newsItemVMPlaceholder = veltaRioNewsItemVMNewsItemVM.getPlaceholderResId();
                    newsItemVMItem = veltaRioNewsItemVMNewsItemVM.getItem();
                }
                // A null ColorName yields a null tint value.
                newsItemVMPrimaryColorValue = newsItemVMPrimaryColor != null ? newsItemVMPrimaryColor.getValue() : null;

                Styles.StyleType newsItemVMStyleType = null;
                if (newsItemVMStyle != null) {
                    newsItemVMStyleType = newsItemVMStyle.getType();
                    newsItemVMStyleRssTitleFontSize = newsItemVMStyle.getRssTitleFontSize();
                    newsItemVMStyleRssTitleTextColor = newsItemVMStyle.getRssTitleTextColor();
                }
                // The thumbnail URL is null when the feed is missing.
                newsItemVMFeedThumbnailImageUrl = newsItemVMFeed != null ? newsItemVMFeed.getThumbnailImageUrl() : null;
                if (newsItemVMItem != null) {
                    newsItemVMItemTitle = newsItemVMItem.getTitle();
                    newsItemVMItemImageUrl = newsItemVMItem.getMediaUri();
                }

                boolean newsItemVMStyleTypeStyleTypeDARK = newsItemVMStyleType == Styles.StyleType.DARK;
                // Only a null media URI counts as missing; it picks the stream URL below.
                newsItemVMItemImageUrlMissing = newsItemVMItemImageUrl == null;
                if ((dirtyFlags & 0x6L) != 0) {
                    // These bits live only in the local copy and choose which extra values are
                    // read after this block.
                    if (newsItemVMStyleTypeStyleTypeDARK) {
                        dirtyFlags |= 0x10L;
                    }
                    else {
                        dirtyFlags |= 0x8L;
                    }
                }
                if ((dirtyFlags & 0x6L) != 0) {
                    if (newsItemVMItemImageUrlMissing) {
                        dirtyFlags |= 0x40L;
                    }
                    else {
                        dirtyFlags |= 0x20L;
                    }
                }
            }
        }

        // the fallback image is only read when the item has no image url
        String newsItemVMItemFallbackImageUrl = (dirtyFlags & 0x40L) != 0 && newsItemVMItem != null ? newsItemVMItem.getStreamUrl() : null;
        // 0x18 covers both outcomes of the dark check, so the secondary background color is read
        // whenever the 0x6 branch ran, dark or not.
        String newsItemVMStyleSecondaryBackgroundColor = (dirtyFlags & 0x18L) != 0 && newsItemVMStyle != null ? newsItemVMStyle.getSecondaryBackgroundColor() : null;
        String imageUrl = null;
        // When only the locked bit is set, the URL stays null and the color is cleared, but
        // neither reaches a view because the 0x6 block below is skipped.
        if ((dirtyFlags & 0x6L) != 0) {
            // Example: a media URI of null sets bit 0x40, so the stream URL read above becomes the
            // image URL.
            imageUrl = !newsItemVMItemImageUrlMissing ? newsItemVMItemImageUrl : newsItemVMItemFallbackImageUrl;
        }
        else {
            newsItemVMStyleSecondaryBackgroundColor = null;
        }

        if ((dirtyFlags & 0x6L) != 0) {
            // The image URL, feed thumbnail and placeholder id are passed together; the five nulls
            // leave the remaining options unset.
            ImageViewLoaderKt.loadImage(this.image, imageUrl, newsItemVMFeedThumbnailImageUrl, newsItemVMPlaceholder, null, null, null, null, null);
            ImageViewBindingsKt.setDrawableTintHex(this.iconView, newsItemVMPrimaryColorValue);
            ViewExtensionsKt.setBackgroundColorHex(this.textContainer, newsItemVMStyleSecondaryBackgroundColor);
            TextBindingAdapters.setText(this.titleView, newsItemVMItemTitle);
            ViewExtensionsKt.setTextColorHex(this.titleView, newsItemVMStyleRssTitleTextColor);
            AimTextViewBindingsKt.setTextSize(this.titleView, newsItemVMStyleRssTitleFontSize);
        }
        if ((dirtyFlags & 0x7L) != 0) {
            // Runs for the locked bit as well as vm and invalidate-all, so lock changes reach the
            // icon without rebinding the rest.
            this.iconView.setVisibility(veltaRioNewsItemVMNewsItemVMLockedBooleanViewGONE);
        }
        // Attached only on an invalidate-all pass, such as the one from the constructor; later
        // passes keep the same listener.
        if ((dirtyFlags & 0x4L) != 0) {
            this.imageFrame.setOnClickListener(clickListener);
        }
    }

    @Override
    public void onClick(int sourceId, View callbackArg_0) {
        // The view model is read at click time; without one the click is ignored.
        VeltaRioNewsItemVM vm = viewModel;
        boolean vmjava0langObject = (vm != null);
        if (vmjava0langObject) {
            vm.onClick();
        }
    }
}
