/*
 * Abstract data binding for the news feed layout, with two layout variables (a lifecycle owner and
 * a view model), each set through an abstract setter, plus a reference to the swipe-to-refresh
 * view.
 */
package app.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

import com.renvolia.framework.mvvvm.view.AIMSwipeToRefreshLayout;
import com.renvolia.templateapp.viewmodel.fragment.news.newsfeed.NewsFeedFragmentVM;

public abstract class NewsFeedFragmentBinding extends ViewDataBinding {
    // variables
    protected androidx.lifecycle.LifecycleOwner mLifecycleOwner;
    protected NewsFeedFragmentVM mVm;
    // views
    public final AIMSwipeToRefreshLayout mRefreshLayout;

    protected NewsFeedFragmentBinding(Object _bindingComponent, View _root, int _localFieldCount
        , AIMSwipeToRefreshLayout refreshLayout
         ) {
        super(_bindingComponent, _root, _localFieldCount
            );
        // Assigned once from the constructor argument and never replaced, so it names the same
        // view for this binding's whole lifetime.
        this.mRefreshLayout = refreshLayout;
    }

    public abstract void setViewLifecycleOwner(androidx.lifecycle.LifecycleOwner Owner);

    public abstract void setVm(NewsFeedFragmentVM Vm);
}
