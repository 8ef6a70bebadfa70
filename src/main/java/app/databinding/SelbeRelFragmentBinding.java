/*
 * Declares the abstract base for a layout binding that exposes its swipe-to-refresh layout as a
 * public field. Binding of the lifecycle owner and the view model is left to subclasses through
 * two abstract setters.
 */
package app.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

import com.renvolia.framework.mvvvm.view.AIMSwipeToRefreshLayout;
import com.renvolia.templateapp.viewmodel.fragment.youtube.selberel.SelbeRelFragmentVM;

public abstract class SelbeRelFragmentBinding extends ViewDataBinding {
    public final AIMSwipeToRefreshLayout swipeRefresh;
    protected androidx.lifecycle.LifecycleOwner lifecycleOwner;
    protected SelbeRelFragmentVM viewModel;

    protected SelbeRelFragmentBinding(Object _bindingComponent, View _root, int _localFieldCount
        , AIMSwipeToRefreshLayout swipeRefresh
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        // Final, so the same layout instance stays reachable for the lifetime of the binding.
        this.swipeRefresh = swipeRefresh;
    }

    public abstract void bindLifecycleOwner(androidx.lifecycle.LifecycleOwner lifecycleOwner);
    public abstract void setViewModel(SelbeRelFragmentVM viewModel);
}
