/*
 * Fills a channel row from a VeltaRioODChannelItemViewVM. setItemVm stores the model in the
 * inherited mItemVm and marks bit 0x1 dirty, invalidateAll sets 0x2, and both then request a
 * rebind. executeBindings reads the model and clears the flags. When a model is present, it writes
 * the channel's title and episode count text and attaches a click listener to the root.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.bootstrap.BR;
import app.bootstrap.ViewIds;
import com.renvolia.templateapp.viewmodel.adapter.home.veltario.items.od.channel.VeltaRioODChannelItemViewVM;
import com.renvolia.templateapp.viewmodel.adapter.od.odchannelitem.ODChannelItemViewVM;

/**
 * Binds home_content_belt_od_channel_item_view_theme_one: the channel's title and episode count,
 * and a tap on the row that reports the channel.
 */
public class HomeVeltaRioOdChannelItemViewThemeOneBinding extends VeltaRioOdChannelItemBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(ViewIds.iconView, 1);
        sViewsWithIds.put(ViewIds.logoView, 2);
        sViewsWithIds.put(ViewIds.subtitleView, 3);
        sViewsWithIds.put(ViewIds.titleView, 4);
    }

    private long mDirtyFlags = -1L;

    public HomeVeltaRioOdChannelItemViewThemeOneBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Five slots: the root at 0 and the four mapped views at 1 to 4, in the order
        // sViewsWithIds gives them.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }

    private HomeVeltaRioOdChannelItemViewThemeOneBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The base class receives the icon, logo, root, subtitle and title views. executeBindings
        // here never touches the icon or the logo.
        super(bindingComponent, root, 0, (android.widget.ImageView) bindings[1], (com.renvolia.framework.mvvvm.view.AIMImageView) bindings[2], (android.widget.RelativeLayout) bindings[0], (com.renvolia.framework.mvvvm.view.AimTextView) bindings[3], (com.renvolia.framework.mvvvm.view.AimTextView) bindings[4]);
        ((View) bindings[0]).setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return mDirtyFlags != 0L;
        }
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        if (BR.itemVm == variableId) {
            setItemVm((VeltaRioODChannelItemViewVM) variable);
            return true;
        }
        return false;
    }

    @Override
    public void setItemVm(@Nullable VeltaRioODChannelItemViewVM itemVm) {
        this.mItemVm = itemVm;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        VeltaRioODChannelItemViewVM itemVm = mItemVm;
        synchronized (this) {
            // All flags are cleared whichever bit was set, so one pass serves both a new model and
            // a full invalidation.
            mDirtyFlags = 0L;
        }
        // A null model leaves the texts and click listener from any earlier pass in place.
        if (itemVm != null) {
            ODChannelItemViewVM channel = itemVm.getItemVM();
            titleView.setText(channel.getTitle());
            subtitleView.setText(channel.getEpisodeCountText());
            // The lambda captures this pass's model, so a later model only takes effect once the
            // next rebind replaces the listener.
            getRoot().setOnClickListener(v -> itemVm.dispatchFeedClick());
        }
    }
}
