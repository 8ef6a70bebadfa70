package app.databinding;

import android.view.View;

/**
 * Base for a content belt: root and content layouts, the item recycler and title texts. The
 * lifecycle owner is a LifecycleOwner, set through bindLifecycleOwner. The belt view model is set
 * separately with setVeltaRioVm.
 */
public abstract class VeltaRioBinding extends androidx.databinding.ViewDataBinding {
    public final android.widget.LinearLayout rootLayout;
    public final androidx.constraintlayout.widget.ConstraintLayout contentLayout;
    public final com.renvolia.templateapp.view.view.VeltaRioItemRecyclerView recyclerView;
    public final com.renvolia.framework.mvvvm.view.AimTextView subtitleView;
    public final com.renvolia.framework.mvvvm.view.AimTextView titleView;
    // variables
    protected androidx.lifecycle.LifecycleOwner mLifecycleOwner;
    protected com.renvolia.templateapp.viewmodel.adapter.home.veltario.VeltaRioVM mVeltaRioVm;

    protected VeltaRioBinding(Object bindingComponent, View root, int localFieldCount
        , android.widget.LinearLayout rootLayout
        , androidx.constraintlayout.widget.ConstraintLayout contentLayout
        , com.renvolia.templateapp.view.view.VeltaRioItemRecyclerView recyclerView
        , com.renvolia.framework.mvvvm.view.AimTextView subtitleView
        , com.renvolia.framework.mvvvm.view.AimTextView titleView
    ) {
        // The five views are stored in the order given. A subclass must pass them in exactly this
        // parameter order, since all but the first two share types that a swap would not reveal.
        super(bindingComponent, root, localFieldCount);
        this.rootLayout = rootLayout;
        this.contentLayout = contentLayout;
        this.recyclerView = recyclerView;
        this.subtitleView = subtitleView;
        this.titleView = titleView;
    }
    public abstract void bindLifecycleOwner(androidx.lifecycle.LifecycleOwner LifecycleOwner);
    public abstract void setVeltaRioVm(com.renvolia.templateapp.viewmodel.adapter.home.veltario.VeltaRioVM VeltaRioVm);
}
