/*
 * Binds an ODChannelListItemViewVM to an on-demand channel tile. executeBindings reaches through
 * the list model to its inner ODChannelItemViewVM and reads the title, episode count text,
 * thumbnail URL, primary color, style and showTitle. These feed the icon, the logo's tint, the two
 * text views and the title's visibility. The inner model's lockState LiveData is observed under
 * local field id 0; its changes set bit 0x1 and refresh only the logo's visibility. Bit 0x2, from
 * setOdChannelListItemVm, refreshes everything. Bit 0x4, from invalidateAll, also sets the square
 * aspect ratio and the click listener that calls onItemClick.
 */
package app.databinding;

import android.view.View;

import app.binding.adapter.AimTextViewBindingsKt;
import app.binding.adapter.ImageViewBindingsKt;
import app.binding.image.ImageViewLoaderKt;
import app.binding.text.ViewExtensionsKt;
import app.bootstrap.BR;
import app.bootstrap.ViewIds;
import callback.ClickHandler;
import app.model.text.ColorName;

import com.renvolia.templateapp.core.styles.Styles;
import com.renvolia.templateapp.viewmodel.adapter.od.odchannelitem.ODChannelItemViewVM;
import com.renvolia.templateapp.viewmodel.adapter.od.odchannelitem.ODChannelListItemViewVM;

import app.binding.text.TextBindingAdapters;

public class OdChannelListItemBinding extends AbstractOdChannelListItemBinding implements ClickHandler.Listener {

    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        // Only the text container needs an id mapping, and it lands in slot 6 of the bindings
        // array.
        sViewsWithIds.put(ViewIds.textContainer, 6);
    }
    
    // views
    private final com.renvolia.framework.mvvvm.view.AIMAspectRatioFrameLayout mboundView0;
    private final android.widget.FrameLayout mboundView1;
    // listeners
    private final android.view.View.OnClickListener mCallback6;

    public OdChannelListItemBinding(androidx.databinding.DataBindingComponent bindingComponent, View root) {
        // Seven slots match the casts below: slot 0 is the aspect-ratio root, 1 the clickable
        // frame, 2 the icon, 5 the logo, 6 the text container, and 3 and 4 the two text views.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }
    private OdChannelListItemBinding(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // A local field count of 1 reserves the one observer slot used for the lockState LiveData.
        super(bindingComponent, root, 1
            , (android.widget.ImageView) bindings[2]
            , (com.renvolia.framework.mvvvm.view.AIMImageView) bindings[5]
            , (android.widget.RelativeLayout) bindings[6]
            , (com.renvolia.framework.mvvvm.view.AimTextView) bindings[4]
            , (com.renvolia.framework.mvvvm.view.AimTextView) bindings[3]
            );
        this.iconView.setTag(null);
        this.logoView.setTag(null);
        this.mboundView0 = (com.renvolia.framework.mvvvm.view.AIMAspectRatioFrameLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (android.widget.FrameLayout) bindings[1];
        this.mboundView1.setTag(null);
        this.titleView.setTag(null);
        this.subtitleView.setTag(null);
        setRootTag(root);
        // listeners
        mCallback6 = new ClickHandler(this, 1);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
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
    public void setOdChannelListItemVm(ODChannelListItemViewVM OdChannelListItemVm) {
        this.odChannelListItemVm = OdChannelListItemVm;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                // Slot 0 only ever holds the lockState LiveData, so this cast matches what is
                // registered there.
                return onChangeData((androidx.lifecycle.MutableLiveData<java.lang.Boolean>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeData(androidx.lifecycle.MutableLiveData<java.lang.Boolean> data, int fieldId) {
        switch (fieldId) {
            // Only BR._all marks the data bit; any other id returns false and causes no rebind.
            case BR._all: {
                synchronized(this) {
                        mDirtyFlags |= 0x1L;
                }
                return true;
            }
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        ODChannelListItemViewVM odChannelListItemVm = this.odChannelListItemVm;
        int titleVisibility = 0;
        int logoVisibility = 0;
        java.lang.Boolean dataE = null;
        java.lang.String primaryColorValue = null;
        java.lang.String logoUrl = null;
        java.lang.Integer defaultChannelLogoResId = null;
        java.lang.String title = null;
        java.lang.String episodeCountText = null;
        java.lang.Float listDescriptionFontSize = null;
        java.lang.Float listTitleFontSize = null;
        java.lang.String trackTitleTextColorInverse = null;
        java.lang.String trackArtistTextColorInverse = null;

        // 0x7 means the data, model or first-bind bit. The inner model is fetched on every such
        // pass because the lock LiveData hangs off it.
        if ((dirtyFlags & 0x7L) != 0) {
            ODChannelItemViewVM odChannelItemVm = null;
            if (odChannelListItemVm != null) {
                // read odChannelListItemVm.itemViewModel
                odChannelItemVm = odChannelListItemVm.getItemViewModel();
            }

            // 0x6 leaves out the data bit, so a lockState change alone skips re-reading the texts,
            // colors and images.
            if ((dirtyFlags & 0x6L) != 0) {
                ColorName primaryColor = null;
                Styles.Style style = null;
                boolean showTitle = false;
                if (odChannelItemVm != null) {
                    defaultChannelLogoResId = odChannelItemVm.getProgress();
                    primaryColor = odChannelItemVm.getPrimaryColor();
                    style = odChannelItemVm.getStyle();
                    episodeCountText = odChannelItemVm.getEpisodeCountText();
                    logoUrl = odChannelItemVm.getThumbnailUrl();
                    showTitle = odChannelItemVm.getShowTitle();
                    title = odChannelItemVm.getTitle();
                }
                if ((dirtyFlags & 0x6L) != 0) {
                    // Marks in the local copy which title branch was taken: 0x10 when shown and
                    // 0x8 when hidden.
                    if (showTitle) {
                            dirtyFlags |= 0x10L;
                    }
                    else {
                            dirtyFlags |= 0x8L;
                    }
                }

                // read odChannelItemVm.primaryColor.value
                primaryColorValue = primaryColor != null ? primaryColor.getValue() : null;

                if (style != null) {
                    listDescriptionFontSize = style.getListDescriptionFontSize();
                    listTitleFontSize = style.getListTitleFontSize();
                    trackTitleTextColorInverse = style.getTrackTitleTextColorInverse();
                    trackArtistTextColorInverse = style.getTrackArtistTextColorInverse();
                }

                // GONE rather than INVISIBLE, so a hidden title gives up its space in the layout.
                titleVisibility = showTitle ? android.view.View.VISIBLE : android.view.View.GONE;
            }

            androidx.lifecycle.LiveData<java.lang.Boolean> data = null;
            if (odChannelItemVm != null) {
                // read odChannelItemVm.lockState
                data = odChannelItemVm.getLockState();
            }
            // Re-registers slot 0 on each pass so the observer follows the current inner model's
            // LiveData; with no inner model, null is passed and the old observer is dropped.
            updateLiveDataRegistration(0, data);
            // safeUnbox turns a null Boolean into false. A missing model, a missing LiveData or an
            // unset value therefore all hide the logo; for example, a null value gives false and
            // then GONE.
            boolean lockState = safeUnbox(data != null ? data.getValue() : dataE);
            if ((dirtyFlags & 0x7L) != 0) {
                if (lockState) {
                        dirtyFlags |= 0x40L;
                }
                else {
                        dirtyFlags |= 0x20L;
                }
            }
            logoVisibility = lockState ? android.view.View.VISIBLE : android.view.View.GONE;
        }
        // Text, color, size and image setters run only on model or first-bind passes; on a pass
        // with only 0x1 set, they keep their old values.
        if ((dirtyFlags & 0x6L) != 0) {

            ImageViewLoaderKt.loadImage(this.iconView, logoUrl, null, defaultChannelLogoResId, null, null, null, null, null);
            ImageViewBindingsKt.setDrawableTintHex(this.logoView, primaryColorValue);
            TextBindingAdapters.setText(this.titleView, title);
            ViewExtensionsKt.setTextColorHex(this.titleView, trackTitleTextColorInverse);
            AimTextViewBindingsKt.setTextSize(this.titleView, listTitleFontSize);
            this.titleView.setVisibility(titleVisibility);
            TextBindingAdapters.setText(this.subtitleView, episodeCountText);
            ViewExtensionsKt.setTextColorHex(this.subtitleView, trackArtistTextColorInverse);
            AimTextViewBindingsKt.setTextSize(this.subtitleView, listDescriptionFontSize);
        }
        // Logo visibility is the one binding that the lockState LiveData refreshes on its own.
        if ((dirtyFlags & 0x7L) != 0) {

            this.logoView.setVisibility(logoVisibility);
        }
        // Done once per invalidateAll: the root gets a square 1.0 aspect ratio and the frame gets
        // the click listener.
        if ((dirtyFlags & 0x4L) != 0) {

            this.mboundView0.setAspectRatio(1.0f);
            this.mboundView1.setOnClickListener(mCallback6);
        }
    }
    // callback impls
    @Override
    public final void onClick(int sourceId , android.view.View callbackArg_0) {
        // localize variables for thread safety
        // odChannelListItemVm != null
        boolean odChannelListItemVmJavaLangObjectNull = false;
        // odChannelListItemVm
        ODChannelListItemViewVM odChannelListItemVm = this.odChannelListItemVm;



        // With no list model set, the click does nothing.
        odChannelListItemVmJavaLangObjectNull = (odChannelListItemVm) != (null);
        if (odChannelListItemVmJavaLangObjectNull) {




            odChannelListItemVm.onItemClick();
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): data
        flag 1 (0x2L): odChannelListItemVm
        flag 2 (0x4L): initial bind
      requirement: odChannelListItemVm.itemViewModel.showTitle ? 0x10L : 0x8L
      requirement: odChannelListItemVm.itemViewModel.lockState ? 0x40L : 0x20L
    flag mapping end*/
}
