/*
 * Binds a news feed screen to a news feed view model and a lifecycle owner; the screen is a root
 * layout, a swipe-to-refresh layout and a list view. Setting either the view model or the owner
 * marks a dirty bit and requests a rebind. executeBindings then works in three groups. It applies
 * the background colour and the refresh listener. It hands the feature, feed, items, click
 * callbacks, owner and an empty-state image to the list through NewsItemsBindingKtKt.setNewsItems.
 * It observes one Boolean LiveData from the view model to drive the refresh indicator. The dirty
 * mask decides which groups a pass redoes.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LiveData;


import app.base.ValueHolder;
import app.binding.ChannelCallbacks;
import app.binding.NewsItemsBindingKtKt;
import app.binding.adapter.SwipeRefreshBindingsKt;
import app.binding.adapter.ViewStateHolder;
import app.binding.text.ViewExtensionsKt;
import app.bootstrap.BR;
import app.bootstrap.DrawableResources;
import com.renvolia.framework.mvvvm.view.AIMSwipeToRefreshLayout;
import com.renvolia.templateapp.core.news.NewsItem;
import com.renvolia.templateapp.core.startup.Startup;
import com.renvolia.templateapp.core.styles.Styles;
import com.renvolia.templateapp.view.view.EmptyStateNewsFeedItemsRecyclerView;
import com.renvolia.templateapp.viewmodel.fragment.news.newsfeed.NewsFeedFragmentVM;

import java.util.List;

public class NewsFeedFragmentBinding2 extends NewsFeedFragmentBinding {

    @SuppressWarnings("unused")
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    static {
        sIncludes = null;
    }
    @SuppressWarnings("unused")
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = null;
    }

    // views
    private final LinearLayout root;
    private final EmptyStateNewsFeedItemsRecyclerView newsFeedList;

    // bits 0x1: refreshing LiveData, 0x2: lifecycle owner, 0x4: vm, 0x8: full rebind
    private long mDirtyFlags = -1L;

    /**
     * mapBindings fills 3 slots: 0 is the root layout, 1 the refresh layout, 2 the list.
     */
    public NewsFeedFragmentBinding2(final DataBindingComponent bindingComponent, final View root) {
        this(bindingComponent, root,
                mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }
    private NewsFeedFragmentBinding2(final DataBindingComponent bindingComponent, final View root, final Object[] bindings) {
        // 1 is the number of observable LiveData slots. The refresh layout from slot 1 goes to the
        // superclass, and this class later uses it as mRefreshLayout.
        super(bindingComponent, root, 1
        , (AIMSwipeToRefreshLayout) bindings[1]
        );
        this.root = (LinearLayout) bindings[0];
        this.root.setTag(null);
        this.newsFeedList = (EmptyStateNewsFeedItemsRecyclerView) bindings[2];
        this.newsFeedList.setTag(null);
        this.mRefreshLayout.setTag(null);
        setRootTag(root);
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
            // 0x8 is contained in every mask executeBindings tests, so this single bit redoes all
            // three groups.
            mDirtyFlags = 0x8L;
        }
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(final int localFieldId, final Object object, final int fieldId) {
        // Only slot 0, the refresh LiveData, is ever registered, so any other slot id returns
        // false.
        switch (localFieldId) {
        case 0 :
            return onObservableChanged0((LiveData<Boolean>) object, fieldId);
        }
        return false;
    }
    private boolean onObservableChanged0(final LiveData<Boolean> localData, final int fieldId) {
        if (fieldId == BR._all) {
            synchronized (this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Accepts BR.lifecycleOwner and BR.vm; any other id returns false and changes nothing.
        boolean variableSet = true;
        if (BR.lifecycleOwner == variableId) {
            setViewLifecycleOwner((LifecycleOwner) variable);
        }
        else if (BR.vm == variableId) {
            setVm((NewsFeedFragmentVM) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setViewLifecycleOwner(final LifecycleOwner lifecycleOwner) {
        this.mLifecycleOwner = lifecycleOwner;
        synchronized (this) {
            // Bit 0x2 appears only in the 0xe mask, so a new owner re-runs setNewsItems with that
            // owner and leaves the background, listener and refresh state alone.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BR.lifecycleOwner);
        super.requestRebind();
    }

    @Override
    public void setVm(final NewsFeedFragmentVM Vm) {
        this.mVm = Vm;
        synchronized (this) {
            // Bit 0x4 is in every mask, so a new view model redoes all groups and re-subscribes
            // the refresh LiveData.
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(BR.vm);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // The mask is copied and cleared under the lock, so bits set during the pass are kept for
        // the next one.
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        LifecycleOwner lifecycleOwner = mLifecycleOwner;
        NewsFeedFragmentVM vm = mVm;
        // The empty-state drawable is looked up only when the list group (0xe) will run; otherwise
        // 0 is used, and in that case the value is never applied.
        int noDataImageRes = (dirtyFlags & 0xeL) != 0 ? DrawableResources.noDataImage : 0;
        java.lang.Boolean vmRefreshingValue = null;
        Startup.Station.Feed vmFeed = null;
        ViewStateHolder vmViewStateHolder = null;
        ValueHolder<List<NewsItem>> vmNewsItems = null;
        Startup.Station.Feature vmFeature = null;
        ChannelCallbacks vmChannelCallbacks = null;
        java.lang.String vmStylePrimaryBackgroundColor = null;

        if ((dirtyFlags & 0xfL) != 0) {
            // 0xc is the view-model bit plus the full-rebind bit; the style and reloader only
            // change with the view model.
            if ((dirtyFlags & 0xcL) != 0) {

                Styles.Style vmStyle = null;
                if (vm != null) {
                    // read vm.getStyle()
                    vmStyle = vm.getStyle();
                    // read vm.getReloader()
                    vmViewStateHolder = vm.getReloader();
                }

                if (vmStyle != null) {
                    // read vm.getStyle().primaryBackgroundColor
                    vmStylePrimaryBackgroundColor = vmStyle.getPrimaryBackgroundColor();
                }
            }
            if ((dirtyFlags & 0xeL) != 0) {

                if (vm != null) {
                    // read vm.getFeature()
                    vmFeature = vm.getFeature();
                    // read vm.getNewsItems()
                    vmNewsItems = vm.getNewsItems();
                    // read vm.getItemClickListener()
                    vmChannelCallbacks = vm.getItemClickListener();
                    // read vm.getFeed()
                    vmFeed = vm.getFeed();
                }
            }
            // 0xd adds the LiveData bit to the view-model and full-rebind bits.
            // updateLiveDataRegistration(0, ...) replaces the object observed in slot 0, and null
            // leaves the slot unobserved.
            if ((dirtyFlags & 0xdL) != 0) {

                    // read vm.getRefreshing()
                    LiveData<java.lang.Boolean> vmRefreshing = null;
                    if (vm != null) {
                        vmRefreshing = vm.getLoading();
                    }
                    updateLiveDataRegistration(0, vmRefreshing);

                    if (vmRefreshing != null) {
                        // read vm.getRefreshing().value
                        vmRefreshingValue = vmRefreshing.getValue();
                    }
            }
        }
        if ((dirtyFlags & 0xcL) != 0) {

            ViewExtensionsKt.setBackgroundColorHex(this.root, vmStylePrimaryBackgroundColor);
            SwipeRefreshBindingsKt.setListener(this.mRefreshLayout, vmViewStateHolder);
        }
        // Example: the refresh LiveData fires and sets 0x1. Only the 0xd test matches, so
        // setRefreshing runs with the new value and the list and background are left alone.
        if ((dirtyFlags & 0xeL) != 0) {

            NewsItemsBindingKtKt.setNewsItems(this.newsFeedList, vmFeature, vmFeed, noDataImageRes, vmNewsItems, lifecycleOwner, vmChannelCallbacks);
        }
        if ((dirtyFlags & 0xdL) != 0) {

            SwipeRefreshBindingsKt.setRefreshing(this.mRefreshLayout, vmRefreshingValue);
        }
    }
}
