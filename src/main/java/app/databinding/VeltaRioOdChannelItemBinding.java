/*
 * Base for a belt's on-demand channel item binding. It keeps the icon, logo and two text views as
 * public final fields, and the item view model in mItemVm, which getItemVm returns and the
 * subclass's setItemVm fills.
 */
package app.databinding;

import android.view.View;

public abstract class VeltaRioOdChannelItemBinding extends androidx.databinding.ViewDataBinding {
    public final android.widget.ImageView iconView;
    public final com.renvolia.framework.mvvvm.view.AIMImageView logoView;
    public final com.renvolia.framework.mvvvm.view.AimTextView subtitleView;
    public final com.renvolia.framework.mvvvm.view.AimTextView titleView;
    // variables
    protected com.renvolia.templateapp.viewmodel.adapter.home.veltario.items.od.channel.VeltaRioODChannelItemViewVM mItemVm;

    /**
     * Each view is assigned once here, and localFieldCount passes straight to the base class.
     */
    protected VeltaRioOdChannelItemBinding(Object bindingComponent, View root, int localFieldCount
        , android.widget.ImageView iconView
        , com.renvolia.framework.mvvvm.view.AIMImageView logoView
        , android.widget.RelativeLayout layoutContainer
        , com.renvolia.framework.mvvvm.view.AimTextView subtitleView
        , com.renvolia.framework.mvvvm.view.AimTextView titleView
    ) {
        super(bindingComponent, root, localFieldCount);
        this.iconView = iconView;
        this.logoView = logoView;
        this.subtitleView = subtitleView;
        this.titleView = titleView;
    }
    /**
     * Returns mItemVm as is; it is null until a subclass stores a model there.
     */
    public com.renvolia.templateapp.viewmodel.adapter.home.veltario.items.od.channel.VeltaRioODChannelItemViewVM getItemVm() {
        return mItemVm;
    }
    public abstract void setItemVm(com.renvolia.templateapp.viewmodel.adapter.home.veltario.items.od.channel.VeltaRioODChannelItemViewVM ItemVm);
}
