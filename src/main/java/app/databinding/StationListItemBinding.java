/*
 * Binds a StationListItemVM to a station tile by way of its inner StationItemVM. The station's
 * switcher logo URL and logo resource load into the image, the station name becomes the image's
 * content description, and the style's primary background color fills the aspect-ratio frame.
 * Nothing is observed, so the shown values change only when a model is set (bit 0x1) or
 * invalidateAll runs (bit 0x2). The initial-bind pass also sets a square aspect ratio and installs
 * the click listener that calls onItemTapped.
 */
package app.databinding;

import android.view.View;

import app.binding.image.ImageViewLoaderKt;
import app.binding.text.ViewExtensionsKt;
import app.bootstrap.BR;
import callback.ClickHandler;

import com.renvolia.templateapp.core.startup.Startup;
import com.renvolia.templateapp.core.styles.Styles;
import com.renvolia.templateapp.viewmodel.adapter.stations.StationItemVM;
import com.renvolia.templateapp.viewmodel.adapter.stations.StationListItemVM;

public class StationListItemBinding extends AbstractStationListItemBinding implements ClickHandler.Listener {

    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = null;
    }
    
    // views
    private final com.renvolia.framework.mvvvm.view.AIMAspectRatioFrameLayout mboundView1;
    // listeners
    private final android.view.View.OnClickListener mCallback4;

    public StationListItemBinding(androidx.databinding.DataBindingComponent bindingComponent, View root) {
        // Three slots, cast below: slot 0 is the aspect-ratio frame kept here as mboundView1, slot
        // 1 the FrameLayout that gets the click listener, and slot 2 the ImageView that gets the
        // logo.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }
    private StationListItemBinding(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // A local field count of 0 means nothing is watched, so onFieldChange never marks a bit.
        super(bindingComponent, root, 0
            , (android.widget.ImageView) bindings[2]
            , (android.widget.FrameLayout) bindings[1]
            );
        this.mboundView2.setTag(null);
        this.mboundView0.setTag(null);
        this.mboundView1 = (com.renvolia.framework.mvvvm.view.AIMAspectRatioFrameLayout) bindings[0];
        this.mboundView1.setTag(null);
        setRootTag(root);
        // listeners
        mCallback4 = new ClickHandler(this, 1);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Replaces every pending bit with 0x2, which the 0x3 mask treats like a new model,
                // so all values are re-read.
                mDirtyFlags = 0x2L;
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
    public void setStationListItemVm(StationListItemVM StationListItemVm) {
        // A null model is allowed; executeBindings then passes a null URL, resource id, name and
        // color to the setters.
        this.stationListItemVm = StationListItemVm;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        // Only BR.viewModel is taken; any other id reports false to the caller.
        if (BR.viewModel == variableId) {
            setStationListItemVm((StationListItemVM) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        StationListItemVM stationListItemVm = this.stationListItemVm;
        java.lang.String stationItemVmStationSwitcherSelectedLogoUrl = null;
        java.lang.String stationItemVmStationStylePrimaryBackgroundColor = null;
        java.lang.Integer stationItemVmStationLogoResId = null;
        java.lang.String stationItemVmStationName = null;

        // 0x3 covers both bits, so a new model or the first bind re-reads the whole chain: list
        // model, then item model, then station and style.
        if ((dirtyFlags & 0x3L) != 0) {
            StationItemVM stationItemVm = null;
            if (stationListItemVm != null) {
                // read stationListItemVm.stationItemVM
                stationItemVm = stationListItemVm.getStationItemVM();
            }

            Startup.Station station = null;
            Styles.Style style = null;
            // Each hop is null-checked, so a gap anywhere in the chain leaves the later values
            // null instead of throwing.
            if (stationItemVm != null) {
                // read stationItemVm.station
                station = stationItemVm.getStation();
                // read stationItemVm.logoResId
                stationItemVmStationLogoResId = stationItemVm.getLogoResId();
                // read stationItemVm.style
                style = stationItemVm.getStyle();
            }

            // read stationItemVm.station.switcherSelectedLogoUrl
            stationItemVmStationSwitcherSelectedLogoUrl = station != null ? station.getSwitcherSelectedLogoUrl() : null;
            stationItemVmStationName = station != null ? station.getName() : null;
            if (style != null) {
                // read stationItemVm.style.primaryBackgroundColor
                stationItemVmStationStylePrimaryBackgroundColor = style.getPrimaryBackgroundColor();
            }
        }
        if ((dirtyFlags & 0x3L) != 0) {

            // The logo image, its content description and the frame color are updated as one group
            // on every model or first-bind pass.
            ImageViewLoaderKt.loadImage(this.mboundView2, stationItemVmStationSwitcherSelectedLogoUrl, null, stationItemVmStationLogoResId, null, null, null, null, null);
            this.mboundView2.setContentDescription(stationItemVmStationName);
            ViewExtensionsKt.setBackgroundColorHex(this.mboundView1, stationItemVmStationStylePrimaryBackgroundColor);
        }
        // Only the initial-bind bit reaches here, so the listener and the 1.0 ratio are set once
        // per invalidateAll, not for each new model.
        if ((dirtyFlags & 0x2L) != 0) {

            this.mboundView0.setOnClickListener(mCallback4);
            this.mboundView1.setAspectRatio(1.0f);
        }
    }
    // callback impls
    @Override
    public final void onClick(int sourceId , android.view.View callbackArg_0) {
        // localize variables for thread safety
        // stationListItemVm != null
        boolean stationListItemVmJavaLangObjectNull = false;
        // stationListItemVm
        StationListItemVM stationListItemVm = this.stationListItemVm;



        stationListItemVmJavaLangObjectNull = (stationListItemVm) != (null);
        // Without a model, the tap is dropped.
        if (stationListItemVmJavaLangObjectNull) {




            stationListItemVm.onItemTapped();
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): stationListItemVm
        flag 1 (0x2L): initial bind
    flag mapping end*/
}
