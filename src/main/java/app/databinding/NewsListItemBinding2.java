/*
 * Keeps one news list row in step with a NewsListItemVM. setViewModel, invalidateAll and the two
 * observed LiveData Boolean flags each record a bit in dirtyFlags and ask for a rebind.
 * executeBindings later takes and clears those bits under the same lock and updates only the views
 * the bits cover. The nested item model supplies title, date text, colors, font sizes and image
 * urls. Its icon flag drives logo visibility, the view model's own images flag drives thumbnail
 * visibility, and clicks on the info row reach the view model through onClick.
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

import app.bootstrap.BR;
import app.bootstrap.ViewIds;
import app.binding.adapter.ImageViewBindingsKt;
import callback.ClickHandler;
import com.renvolia.framework.mvvvm.view.AIMImageView;
import com.renvolia.framework.mvvvm.view.AimTextView;
import com.renvolia.templateapp.core.startup.Startup;
import com.renvolia.templateapp.core.styles.Styles;
import com.renvolia.templateapp.viewmodel.adapter.news.NewsItemVM;
import com.renvolia.templateapp.viewmodel.adapter.news.NewsListItemVM;
import app.model.MediaInfo2;
import app.model.text.ColorName;
import app.binding.text.TextBindingAdapters;
import app.binding.adapter.AimTextViewBindingsKt;
import app.binding.image.ImageViewLoaderKt;
import app.binding.text.ViewExtensionsKt;

/**
 * Binds one news row. The icon and the image follow two LiveData visibility flags, and text,
 * colors and images follow the view model. Dirty bits: 0x1 means icon visibility changed, 0x2
 * means image visibility changed, 0x4 means a new view model, and 0x8 means a full rebind
 * requested by invalidateAll().
 */
public class NewsListItemBinding2 extends NewsListItemBinding implements ClickHandler.Listener {

    /**
     * No included layouts, so mapBindings fills the slots from this layout's own views only.
     */
    private static final ViewDataBinding.IncludedLayouts includes = null;
    /**
     * Lets mapBindings find a view by its id rather than by a tag.
     */
    private static final SparseIntArray viewsWithIds = new SparseIntArray();
    static {
        // The view with id itemFrame lands in slot 8 of the bindings array.
        viewsWithIds.put(ViewIds.itemFrame, 8);
    }
    // views
    private final LinearLayout rootLayout;

    /**
     * Created once in the constructor and attached to infoRow only on a full rebind.
     */
    private final View.OnClickListener itemClickListener;

    public NewsListItemBinding2(DataBindingComponent bindingComponent, View root) {
        // mapBindings walks the row into a nine-slot array, slots 0 to 8, which the private
        // constructor casts into the typed view fields.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 9, includes, viewsWithIds));
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Assigns rather than ORs, because 0x8 lies inside every mask executeBindings tests
            // (0xf, 0xd, 0xe, 0xc), so any other pending bit is covered anyway.
            dirtyFlags = 0x8L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // Only the setters and change handlers write this field. Branch bits such as 0x100 or
            // 0x20 are set on executeBindings' local copy, so the field never keeps them.
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Local field ids match the slots passed to updateLiveDataRegistration: 0 is the icon flag
        // and 1 the images flag. Any other id is ignored.
        switch(localFieldId) {
            case 0 :
                return onPrimaryFlagChanged((androidx.lifecycle.MutableLiveData<Boolean>) object, fieldId);
            case 1 :
                return onSecondaryFlagChanged((androidx.lifecycle.MutableLiveData<Boolean>) object, fieldId);
        }
        return false;
    }

    /**
     * Marks 0x2, which lies in mask 0xe but not 0xd or 0xc, so the next pass rereads only the
     * images flag and thumbnail visibility. Returning true tells the base class that a rebind is
     * needed. Field ids other than BR._all return false.
     */
    private boolean onSecondaryFlagChanged(androidx.lifecycle.MutableLiveData<Boolean> SecondaryFlag, int fieldId) {
        switch (fieldId) {
            case BR._all: {
                synchronized (this) {
                    dirtyFlags |= 0x2L;
                }
                return true;
            }
        }
        return false;
    }

    /**
     * Marks 0x1, which lies in mask 0xd only, so the next pass rereads the icon flag and logo
     * visibility while text, colors and images stay as they are.
     */
    private boolean onPrimaryFlagChanged(androidx.lifecycle.MutableLiveData<Boolean> PrimaryFlag, int fieldId) {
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
        NewsListItemVM viewModel = this.mViewModel;
        // viewModel != null
        boolean viewModelJavaLangObjectNull = false;

        // Before any view model is set, a click does nothing.
        viewModelJavaLangObjectNull = (viewModel) != (null);
        if (viewModelJavaLangObjectNull) {
            viewModel.onItemClicked();
        }
    }
    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Only BR.viewModel is accepted. False for any other id tells the caller this layout has
        // no such variable.
        if (BR.viewModel == variableId) {
            setViewModel((NewsListItemVM) variable);
            return true;
        }
        return false;
    }

    @Override
    public void setViewModel(NewsListItemVM viewModel) {
        // The field is written before the bit and the rebind request, so the pass that follows
        // reads this view model.
        this.mViewModel = viewModel;
        synchronized (this) {
            dirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(BR.viewModel);
        // Schedules executeBindings instead of running it now, so several changes before the pass
        // are applied together.
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            // Copying and clearing under the lock means a bit set by another thread during the
            // pass stays for the next pass.
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        NewsListItemVM viewModel = this.mViewModel;
        // field declarations
        int iconVisibility;
        MediaInfo2 newsItem;
        String imageUrl;
        int imageVisibility;
        String iconColor;
        String title;
        Float listTitleFontSize;
        String thumbnailImageUrl;
        Integer placeholderImage;
        String detail;
        String listDetailTextColor;
        String listSeparatorColor;
        Float listDetailFontSize;
        String listTitleTextColor;
        boolean imageUrlMissing;

        // 0xf covers all four input bits. With none set, every value takes its default and no view
        // is touched.
        if ((dirtyFlags & 0xfL) != 0) {
            // 0xd means the icon flag changed, a new view model arrived or a full rebind was
            // requested; in each case the icon LiveData may have changed or been replaced.
            long itemDirtyFlags = dirtyFlags & 0xdL;
            itemBindings:
            {
                if (itemDirtyFlags != 0) {
                    NewsItemVM itemViewModel;
                    // A null view model gives a null item model, a null LiveData, a false flag and
                    // a GONE logo.
                    if (viewModel != null) {
                        // read viewModel.newsItemVM
                        itemViewModel = viewModel.getNewsItemVM();
                    } else {
                        itemViewModel = null;
                    }
                    LiveData<Boolean> iconVisible;
                    if (itemViewModel != null) {
                        // read viewModel.newsItemVM.iconVisible
                        iconVisible = itemViewModel.getLockedLiveData();
                    } else {
                        iconVisible = null;
                    }
                    // Registering under slot 0 routes later changes of this LiveData to
                    // onFieldChange case 0. Passing null when there is no item drops the earlier
                    // registration.
                    updateLiveDataRegistration(0, iconVisible);
                    // safeUnbox turns a null LiveData or a null value into false.
                    boolean iconVisibleValue = safeUnbox(iconVisible != null ? iconVisible.getValue() : null);
                    if (itemDirtyFlags != 0) {
                        if (iconVisibleValue) {
                            // These bits only record, on the local copy, which branch was taken.
                            dirtyFlags |= 0x200L;
                        } else {
                            dirtyFlags |= 0x100L;
                        }
                    }
                    iconVisibility = iconVisibleValue ? View.VISIBLE : View.GONE;

                    // 0xc means a new view model or a full rebind. A lone icon change (0x1) skips
                    // every text, style and image read.
                    long styleDirtyFlags = dirtyFlags & 0xcL;
                    if (styleDirtyFlags != 0) {
                        ColorName iconThemeColor;
                        Styles.Style style;
                        Startup.Station.Feed feed;
                        if (itemViewModel != null) {
                            iconThemeColor = itemViewModel.getPrimaryColor();
                            title = itemViewModel.getTitle();
                            style = itemViewModel.getStyle();
                            feed = itemViewModel.getFeed();
                            placeholderImage = itemViewModel.getPlaceholderResId();
                            detail = itemViewModel.getDateText();
                            newsItem = itemViewModel.getItem();
                        } else {
                            newsItem = null;
                            iconThemeColor = null;
                            title = null;
                            style = null;
                            feed = null;
                            placeholderImage = null;
                            detail = null;
                        }
                        // Each nested read falls back to null when its holder is null. For
                        // example, no Style gives null font sizes and colors, which still reach
                        // the binding adapters.
                        if (iconThemeColor != null) {
                            iconColor = iconThemeColor.getValue();
                        } else {
                            iconColor = null;
                        }
                        if (style != null) {
                            listDetailTextColor = style.getListDetailTextColor();
                            listSeparatorColor = style.getListSeparatorColor();
                            listDetailFontSize = style.getListDetailFontSize();
                            listTitleTextColor = style.getListTitleTextColor();
                            listTitleFontSize = style.getListTitleFontSize();
                        } else {
                            listTitleFontSize = null;
                            listDetailTextColor = null;
                            listSeparatorColor = null;
                            listDetailFontSize = null;
                            listTitleTextColor = null;
                        }
                        if (feed != null) {
                            thumbnailImageUrl = feed.getThumbnailImageUrl();
                        } else {
                            thumbnailImageUrl = null;
                        }
                        if (newsItem != null) {
                            imageUrl = newsItem.getMediaUri();
                        } else {
                            imageUrl = null;
                        }
                        // Example: a media uri "a" sets 0x10 and shows "a". A null media uri sets
                        // 0x20, and the feed thumbnail url is shown instead.
                        imageUrlMissing = imageUrl == null;
                        if (styleDirtyFlags != 0) {
                            if (imageUrlMissing) {
                                dirtyFlags |= 0x20L;
                            } else {
                                dirtyFlags |= 0x10L;
                            }
                        }
                        // Leaves the block with every style value set, so the null assignments
                        // after it run only when styleDirtyFlags is zero.
                        break itemBindings;
                    }
                    // Reached on icon-only passes. The style values are nulled below but never
                    // applied, because the apply step needs 0xc.
                    imageUrlMissing = false;
                } else {
                    iconVisibility = 0;
                    imageUrlMissing = false;
                }
                // These nulls only give each variable a value; none reaches a view, because with
                // 0xc set this code is skipped.
                newsItem = null;
                iconColor = null;
                title = null;
                listTitleFontSize = null;
                thumbnailImageUrl = null;
                placeholderImage = null;
                detail = null;
                listDetailTextColor = null;
                listSeparatorColor = null;
                listDetailFontSize = null;
                listTitleTextColor = null;
                imageUrl = null;
            }
            // 0xe means the images flag changed, a new view model arrived or a full rebind was
            // requested.
            long imageDirtyFlags = dirtyFlags & 0xeL;
            if (imageDirtyFlags != 0) {
                LiveData<Boolean> imageVisible;
                if (viewModel != null) {
                    // read viewModel.imageVisible
                    imageVisible = viewModel.getImagesVisible();
                } else {
                    imageVisible = null;
                }
                // Slot 1 matches onFieldChange case 1, so later changes of this LiveData set 0x2.
                updateLiveDataRegistration(1, imageVisible);
                boolean imageVisibleValue = safeUnbox(imageVisible != null ? imageVisible.getValue() : null);
                if (imageDirtyFlags != 0) {
                    if (imageVisibleValue) {
                        dirtyFlags |= 0x80L;
                    } else {
                        dirtyFlags |= 0x40L;
                    }
                }
                // A null or false flag hides the thumbnail with GONE.
                imageVisibility = imageVisibleValue ? View.VISIBLE : View.GONE;
            } else {
                imageVisibility = 0;
            }
        } else {
            // No input bit set: all values default and none is applied.
            iconColor = null;
            newsItem = null;
            thumbnailImageUrl = null;
            placeholderImage = null;
            imageUrl = null;
            title = null;
            listTitleFontSize = null;
            detail = null;
            listDetailTextColor = null;
            listSeparatorColor = null;
            listDetailFontSize = null;
            listTitleTextColor = null;
            imageVisibility = 0;
            iconVisibility = 0;
            imageUrlMissing = false;
        }

        // the feed thumbnail stands in when the item has no image url
        String fallbackImageUrl = (dirtyFlags & 0x20L) != 0 ? thumbnailImageUrl : null;
        long bindingDirtyFlags = dirtyFlags & 0xcL;
        // With 0xc set, the fallback is used only when the item's media uri is null; otherwise the
        // media uri is shown. Without 0xc the value is null but unused.
        String shownImageUrl = bindingDirtyFlags != 0 ? (imageUrlMissing ? fallbackImageUrl : imageUrl) : null;
        // batch finished
        if ((dirtyFlags & 0xeL) != 0) {
            // Thumbnail visibility is applied only for bits in 0xe, so a pure style pass leaves it
            // alone.
            this.thumbnail.setVisibility(imageVisibility);
        }
        if (bindingDirtyFlags != 0) {
            // When the item has no media uri, the feed thumbnail url is passed as both the first
            // and the second url.
            ImageViewLoaderKt.loadImage(this.thumbnail, shownImageUrl, thumbnailImageUrl, placeholderImage, null, null, null, null, null);
            ImageViewBindingsKt.setDrawableTintHex(this.logo, iconColor);
            ImageViewBindingsKt.setDrawableTintHex(this.icon, iconColor);
            ViewExtensionsKt.setBackgroundColorHex(this.overlayFrame, listSeparatorColor);
            AimTextViewBindingsKt.setTextSize(this.subtitleText, listDetailFontSize);
            ViewExtensionsKt.setTextColorHex(this.subtitleText, listDetailTextColor);
            TextBindingAdapters.setText(this.subtitleText, detail);
            AimTextViewBindingsKt.setTextSize(this.titleText, listTitleFontSize);
            ViewExtensionsKt.setTextColorHex(this.titleText, listTitleTextColor);
            TextBindingAdapters.setText(this.titleText, title);
        }
        if ((dirtyFlags & 0xdL) != 0) {
            // Only the logo follows the icon flag; the icon view gets the tint but its visibility
            // is not bound here.
            this.logo.setVisibility(iconVisibility);
        }
        if ((dirtyFlags & 0x8L) != 0) {
            // The listener does not depend on the view model, so it is set once on a full rebind;
            // onClick reads the current view model at click time.
            this.infoRow.setOnClickListener(itemClickListener);
        }
    }
    // dirty flag
    private  long dirtyFlags = 0xffffffffffffffffL;
    private NewsListItemBinding2(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 2 is the number of local field ids the base tracks (0 icon flag, 1 images flag).
        // Slots 1 to 8 go to the base view fields; slot 0, the root, is kept here.
        super(bindingComponent, root, 2
            , (android.widget.ImageView) bindings[2]
            , (com.renvolia.framework.mvvvm.view.AIMImageView) bindings[3]
            , (com.renvolia.framework.mvvvm.view.AIMImageView) bindings[6]
            , (android.widget.FrameLayout) bindings[7]
            , (android.widget.FrameLayout) bindings[8]
            , (android.widget.LinearLayout) bindings[1]
            , (com.renvolia.framework.mvvvm.view.AimTextView) bindings[4]
            , (com.renvolia.framework.mvvvm.view.AimTextView) bindings[5]
            );

        // Clears the tags mapBindings used to locate these views.
        this.thumbnail.setTag(null);
        this.logo.setTag(null);
        this.icon.setTag(null);
        this.overlayFrame.setTag(null);
        this.infoRow.setTag(null);
        this.rootLayout = (android.widget.LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.subtitleText.setTag(null);
        this.titleText.setTag(null);
        // Stores this binding on the root view so it can be found from the view later.
        setRootTag(root);
        // listeners
        this.itemClickListener = new ClickHandler(this, 1);
        // The field initializer set every bit. This replaces them with 0x8 and schedules the first
        // full pass only after all views and the listener are assigned.
        invalidateAll();
    }
}
