/*
 * Binds a YouTube item list with pull-to-refresh to a SelbeRelFragmentVM. It applies the
 * background color from the view model's style, gives the refresh holder to the swipe layout,
 * binds the item list through YouTubeItemsBindings and drives the refreshing indicator from the
 * view model's loading LiveData. Setting the lifecycle owner (0x2) or the view model (0x4), a
 * change in the loading LiveData (0x1) and a full invalidation (0x8) each set a dirty bit and
 * request a rebind. executeBindings then takes the bits under the lock and runs only the bindings
 * whose mask matches.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LiveData;

import app.bootstrap.BR;
import app.bootstrap.DrawableResources;
import app.base.ValueHolder;
import app.binding.adapter.SwipeRefreshBindingsKt;
import app.binding.adapter.ViewStateHolder;
import app.binding.text.ViewExtensionsKt;
import app.binding.YouTubeItemCallbacks;
import app.binding.YouTubeItemsBindings;

import com.renvolia.framework.mvvvm.view.AIMSwipeToRefreshLayout;
import com.renvolia.templateapp.core.startup.Startup;
import com.renvolia.templateapp.core.styles.Styles;
import com.renvolia.templateapp.core.youtube.YouTubeItem;
import com.renvolia.templateapp.view.view.EmptyStateYTItemRecyclerView;
import com.renvolia.templateapp.viewmodel.fragment.youtube.selberel.SelbeRelFragmentVM;

import java.util.List;

public class SelbeRelBinding extends SelbeRelFragmentBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = null;

    /**
     * Starts as all ones until the constructor's invalidateAll replaces it with 0x8.
     */
    private long mDirtyFlags = -1L;

    private final LinearLayout mboundView0;
    private final EmptyStateYTItemRecyclerView mboundView2;

    public SelbeRelBinding(DataBindingComponent bindingComponent, View root) {
        // 3 slots: the root layout at 0, the swipe refresh layout at 1, which goes to the parent,
        // and the recycler view at 2.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }

    private SelbeRelBinding(
            DataBindingComponent bindingComponent,
            View root,
            Object[] bindings) {
        // 1 LiveData observer slot, which the loading LiveData uses.
        super(bindingComponent, root, 1
                , (AIMSwipeToRefreshLayout) bindings[1]
        );
        this.mboundView0 = (LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView2 = (EmptyStateYTItemRecyclerView) bindings[2];
        this.mboundView2.setTag(null);
        this.swipeRefresh.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 0x8 lies inside masks 0xc, 0xd and 0xe, so a full refresh runs every binding.
            mDirtyFlags = 0x8L;
        }
        requestRebind();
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
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        // Accepts both the lifecycleOwner and viewModel ids; any other id returns false.
        if (BR.lifecycleOwner == variableId) {
            bindLifecycleOwner((androidx.lifecycle.LifecycleOwner) variable);
        }
        else if (BR.viewModel == variableId) {
            setViewModel((SelbeRelFragmentVM) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void bindLifecycleOwner(androidx.lifecycle.LifecycleOwner LifecycleOwner) {
        this.lifecycleOwner = LifecycleOwner;
        synchronized(this) {
            // 0x2 falls only inside mask 0xe, so a new lifecycle owner rebinds the item list but
            // not the colors or the refreshing indicator.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BR.lifecycleOwner);
        super.requestRebind();
    }
    @Override
    public void setViewModel(SelbeRelFragmentVM viewModel) {
        this.viewModel = viewModel;
        synchronized(this) {
            // 0x4 falls inside all three masks, so a new view model refreshes every binding.
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeViewModelLoading((LiveData<Boolean>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeViewModelLoading(LiveData<Boolean> ViewModelLoading, int fieldId) {
        // Only whole-value changes set bit 0x1, which falls only inside mask 0xd, so a loading
        // change updates just the refreshing indicator.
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
        long dirtyFlags;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0L;
        }
        androidx.lifecycle.LifecycleOwner lifecycleOwner = this.lifecycleOwner;
        SelbeRelFragmentVM viewModel = this.viewModel;
        // 0xe combines the lifecycle owner, the view model and a full refresh, the inputs of the
        // item list binding. Example: if only loading changes (0x1), feedFlags is 0, the drawable
        // stays 0 and the list is left untouched.
        long feedFlags = dirtyFlags & 0xeL;
        int drawableResourcesEmptyYouTubeDrawable = feedFlags != 0L ? DrawableResources.emptyYouTubeDrawable : 0;
        Boolean viewModelLoadingGet = null;
        String viewModelFeedStyleGetPrimaryBackgroundColor = null;
        ViewStateHolder viewModelViewStateHolder;
        YouTubeItemCallbacks viewModelListener;
        Startup.Station.Feed viewModelFeed;
        Startup.Station.Feature viewModelFeature;
        ValueHolder<List<YouTubeItem>> viewModelYouTubeItems;

        if ((dirtyFlags & 0xfL) != 0L) {
            // The style color and refresh holder depend only on the view model or a full refresh
            // (0xc), so a new lifecycle owner leaves them unread.
            if ((dirtyFlags & 0xcL) != 0L) {
                Styles.Style viewModelFeedStyle;
                if (viewModel != null) {
                    viewModelFeedStyle = viewModel.getStyle();
                    viewModelViewStateHolder = viewModel.getRefresh();
                } else {
                    viewModelFeedStyle = null;
                    viewModelViewStateHolder = null;
                }
                viewModelFeedStyleGetPrimaryBackgroundColor = viewModelFeedStyle != null ? viewModelFeedStyle.getPrimaryBackgroundColor() : null;
            } else {
                viewModelFeedStyleGetPrimaryBackgroundColor = null;
                viewModelViewStateHolder = null;
            }
            // The list inputs are read only under 0xe, and all of them are null when there is no
            // view model.
            if (feedFlags != 0L && viewModel != null) {
                viewModelFeature = viewModel.getFeature();
                viewModelListener = viewModel.getCallbacks();
                viewModelYouTubeItems = viewModel.getYouTubeItemsHolder();
                viewModelFeed = viewModel.getFeed();
            } else {
                viewModelFeature = null;
                viewModelListener = null;
                viewModelYouTubeItems = null;
                viewModelFeed = null;
            }
            // 0xd re-reads loading on its own change, for a new view model or on a full refresh.
            if ((dirtyFlags & 0xdL) != 0L) {
                LiveData<Boolean> viewModelLoading;
                if (viewModel != null) {
                    viewModelLoading = viewModel.isLoading();
                } else {
                    viewModelLoading = null;
                }
                // Moves observer slot 0 to the current loading LiveData, or clears it when the
                // view model or its LiveData is null.
                updateLiveDataRegistration(0, viewModelLoading);
                if (viewModelLoading != null) {
                    viewModelLoadingGet = viewModelLoading.getValue();
                }
            }
        } else {
            viewModelLoadingGet = null;
            viewModelFeature = null;
            viewModelYouTubeItems = null;
            viewModelViewStateHolder = null;
            viewModelListener = null;
            viewModelFeed = null;
        }

        if ((dirtyFlags & 0xcL) != 0L) {
            ViewExtensionsKt.setBackgroundColorHex(this.mboundView0, viewModelFeedStyleGetPrimaryBackgroundColor);
            SwipeRefreshBindingsKt.setListener(this.swipeRefresh, viewModelViewStateHolder);
        }
        if (feedFlags != 0L) {
            YouTubeItemsBindings.bindYouTubeItems(this.mboundView2, viewModelFeature, viewModelFeed, viewModelYouTubeItems, drawableResourcesEmptyYouTubeDrawable, lifecycleOwner, viewModelListener);
        }
        if ((dirtyFlags & 0xdL) != 0L) {
            // A null loading value, from a missing view model or an unset LiveData, is passed on
            // as null to setRefreshing.
            SwipeRefreshBindingsKt.setRefreshing(this.swipeRefresh, viewModelLoadingGet);
        }
    }
}
