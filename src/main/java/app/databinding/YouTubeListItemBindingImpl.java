/*
 * Binds one YouTube list row to its YouTubeListItemVM: thumbnail, lock and icon images, separator,
 * title and detail text, with colours and font sizes taken from the item's style. Static values
 * come from the item view model whenever the view model is set or everything is invalidated. The
 * lock-state LiveData is observed as local field 0 and controls only the lock image's visibility.
 * Each source ORs a bit into mDirtyFlags, and executeBindings refreshes just the views those bits
 * cover. A tap on the item container goes through a ClickHandler to onClick and on to the view
 * model's onItemClicked.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LiveData;

import app.binding.adapter.AimTextViewBindingsKt;
import app.binding.adapter.ImageViewBindingsKt;
import app.binding.text.ViewExtensionsKt;
import app.bootstrap.BR;
import app.bootstrap.ViewIds;
import callback.ClickHandler;
import app.model.text.ColorName;
import com.renvolia.framework.mvvvm.view.AIMImageView;
import com.renvolia.framework.mvvvm.view.AimTextView;
import com.renvolia.templateapp.core.startup.Startup;
import com.renvolia.templateapp.core.styles.Styles;
import com.renvolia.templateapp.viewmodel.adapter.youtube.YouTubeItemVM;
import com.renvolia.templateapp.viewmodel.adapter.youtube.YouTubeListItemVM;
import app.binding.image.ImageViewLoaderKt;
import app.binding.text.TextBindingAdapters;
import app.youtube3.YouTubeVideoItem;

public class YouTubeListItemBindingImpl extends YouTubeListItemBinding implements ClickHandler.Listener {

    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // Maps thumbnailContainer to slot 8, the second FrameLayout given to the base class;
        // executeBindings gives it no values.
        sViewsWithIds.put(ViewIds.thumbnailContainer, 8);
    }
    // views
    private final LinearLayout mboundView0;
    // listeners
    private final View.OnClickListener mCallback9;
    // dirty bits: 0x1 lock state, 0x2 vm, 0x4 first bind; 0x8..0x40 select the branches below
    private long mDirtyFlags = -1L;

    public YouTubeListItemBindingImpl(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds));
    }
    private YouTubeListItemBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // One observed local field: slot 0, the lock-state LiveData.
        super(bindingComponent, root, 1
            , (ImageView) bindings[2]
            , (AIMImageView) bindings[3]
            , (AIMImageView) bindings[6]
            , (FrameLayout) bindings[7]
            , (FrameLayout) bindings[8]
            , (LinearLayout) bindings[1]
            , (AimTextView) bindings[5]
            , (AimTextView) bindings[4]
            );
        this.thumbnailImage.setTag(null);
        this.lockImage.setTag(null);
        this.iconImage.setTag(null);
        this.separatorView.setTag(null);
        this.itemContainer.setTag(null);
        this.mboundView0 = (LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.detailText.setTag(null);
        this.titleText.setTag(null);
        setRootTag(root);
        // listeners
        mCallback9 = new ClickHandler(this, 1);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x4 alone triggers a full bind, because the masks 0x7, 0x6 and 0x4 tested in
                // executeBindings all include it.
                mDirtyFlags = 0x4L;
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
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        // Returns false for any variable id other than vm.
        if (BR.vm == variableId) {
            setVm((YouTubeListItemVM) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setVm(YouTubeListItemVM Vm) {
        this.mVm = Vm;
        synchronized(this) {
            // 0x2 refreshes all styled content and re-registers the lock-state observer, but does
            // not re-attach the click listener.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BR.vm);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                // Local field 0 is the lock-state LiveData registered in executeBindings, so a
                // change there sets 0x1.
                return onChangeVmIsLoading((androidx.lifecycle.LiveData<Boolean>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeVmIsLoading(androidx.lifecycle.LiveData<Boolean> VmIsLoading, int fieldId) {
        // Only BR._all marks the binding dirty; other field ids return false.
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Snapshot and clear under the lock, so changes made during the update trigger a later
            // pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        YouTubeListItemVM Vm = this.mVm;
        int lockVisibility = 0;
        YouTubeVideoItem item = null;
        String itemTitle = null;
        String itemThumbnailUrl = null;
        String npoName = null;
        String feedThumbnailImageUrl = null;
        String primaryColorValue = null;
        String listSeparatorColor = null;
        String listDetailTextColor = null;
        String listTitleTextColor = null;
        Float listTitleFontSize = null;
        Float listDetailFontSize = null;
        boolean thumbnailMissing = false;

        // Any of the three base bits needs the lock state, while styling needs 0x2 or 0x4.
        if ((dirtyFlags & 0x7L) != 0) {
            YouTubeItemVM itemViewModel = null;
            if (Vm != null) {
                itemViewModel = Vm.getItemViewModel();
            }
            if ((dirtyFlags & 0x6L) != 0) {
                Styles.Style style = null;
                ColorName primaryColor = null;
                Startup.Station.Feed feed = null;
                if (itemViewModel != null) {
                    style = itemViewModel.getStyle();
                    item = itemViewModel.getItem();
                    primaryColor = itemViewModel.getPrimaryColor();
                    feed = itemViewModel.getFeed();
                }
                if (style != null) {
                    listSeparatorColor = style.getListSeparatorColor();
                    listDetailTextColor = style.getListDetailTextColor();
                    listTitleFontSize = style.getListTitleFontSize();
                    listDetailFontSize = style.getListDetailFontSize();
                    listTitleTextColor = style.getListTitleTextColor();
                }
                if (item != null) {
                    itemTitle = item.getTitle();
                    itemThumbnailUrl = item.getThumbnailUrl();
                }
                if (primaryColor != null) {
                    primaryColorValue = primaryColor.getValue();
                }
                feedThumbnailImageUrl = feed != null ? feed.getThumbnailImageUrl() : null;

                // Example: a null thumbnail URL sets thumbnailMissing and adds 0x40, which lets
                // the content URL be read below; a non-null URL adds 0x20, and the thumbnail URL
                // is used.
                thumbnailMissing = (itemThumbnailUrl) == (null);
                if((dirtyFlags & 0x6L) != 0) {
                    if(thumbnailMissing) {
                            dirtyFlags |= 0x40L;
                    }
                    else {
                            dirtyFlags |= 0x20L;
                    }
                }
            }

            LiveData lockState = null;
            if (itemViewModel != null) {
                lockState = itemViewModel.getLockState();
            }
            // Observes the current lock-state LiveData in slot 0, replacing any previously watched
            // one, so setting a new view model moves the observation along with it.
            updateLiveDataRegistration(0, lockState);
            // A missing LiveData or a null value unboxes to false, meaning unlocked.
            boolean locked = ViewDataBinding.safeUnbox(lockState != null ? (Boolean) lockState.getValue() : null);

            if((dirtyFlags & 0x7L) != 0) {
                if(locked) {
                        dirtyFlags |= 0x10L;
                }
                else {
                        dirtyFlags |= 0x8L;
                }
            }
            // lockVisibility defaults to 0, which is View.VISIBLE, so a locked item shows the lock
            // image and an unlocked one hides it with GONE.
            if (!locked) {
                lockVisibility = View.GONE;
            }
            if ((dirtyFlags & 0x6L) != 0 && Vm != null) {
                // The detail text shows the view model's date; it is read only with the styling
                // bits, so a lock change leaves it untouched.
                npoName = Vm.getDate();
            }
        }

        // without a thumbnail the content url is used as the image
        String itemContentUrl = (dirtyFlags & 0x40L) != 0 && item != null ? item.getContentUrl() : null;
        // On a lock-only change (0x1) this is null, but the image is not reloaded then, because
        // the block below needs 0x6.
        String imageUrl = (dirtyFlags & 0x6L) != 0 ? thumbnailMissing ? itemContentUrl : itemThumbnailUrl : null;

        if ((dirtyFlags & 0x6L) != 0) {
            ImageViewLoaderKt.loadImage(this.thumbnailImage, imageUrl, feedThumbnailImageUrl
                , null, null, null, null, null, null);
            // The lock and icon drawables share the primary colour tint.
            ImageViewBindingsKt.setDrawableTintHex(this.lockImage, primaryColorValue);
            ImageViewBindingsKt.setDrawableTintHex(this.iconImage, primaryColorValue);
            ViewExtensionsKt.setBackgroundColorHex(this.separatorView, listSeparatorColor);
            AimTextViewBindingsKt.setTextSize(this.detailText, listDetailFontSize);
            ViewExtensionsKt.setTextColorHex(this.detailText, listDetailTextColor);
            TextBindingAdapters.setText(this.detailText, npoName);
            AimTextViewBindingsKt.setTextSize(this.titleText, listTitleFontSize);
            ViewExtensionsKt.setTextColorHex(this.titleText, listTitleTextColor);
            TextBindingAdapters.setText(this.titleText, itemTitle);
        }
        if ((dirtyFlags & 0x7L) != 0) {
            // Visibility is reapplied on every pass that includes 0x1, 0x2 or 0x4, so lock-only
            // changes update it too.
            this.lockImage.setVisibility(lockVisibility);
        }
        if ((dirtyFlags & 0x4L) != 0) {
            // The listener is attached only on the first bind or after invalidateAll.
            this.itemContainer.setOnClickListener(mCallback9);
        }
    }

    /**
     * A click with no view model set is ignored; otherwise it calls onItemClicked.
     */
    @Override
    public final void onClick(int sourceId, View view) {
        // localize variables for thread safety
        YouTubeListItemVM Vm = this.mVm;
        boolean VmJavaLangObjectNull = false;

        VmJavaLangObjectNull = (Vm) != (null);
        if (VmJavaLangObjectNull) {
            Vm.onItemClicked();
        }
    }
}
