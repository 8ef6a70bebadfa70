/*
 * Binds the news screen from a news view model and a fragment. The search view gets its listener
 * and visibility. When a style is present, the tab layout gets its background and the view pager
 * is filled with the selected feature's feeds, using the fragment, the feeds host and the tab
 * layout. The setters for view model, fragment and lifecycle owner each set their own bit and
 * request a rebind. Nothing inside the view model is observed, so executeBindings reads every
 * value fresh on each run.
 */
package app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.bootstrap.BR;
import app.bootstrap.ViewIds;

/**
 * Binds a NewsFragmentVM and its fragment to the news screen: the selected feature feeds fill
 * the pager, and the search view gets the search listener and shows only when search is enabled.
 */
public class FragmentNewsBinding extends NewsFragmentBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(ViewIds.appBar, 1);
        sViewsWithIds.put(ViewIds.viewPager, 2);
        sViewsWithIds.put(ViewIds.searchView, 3);
        // The root at index 0 plus these four ids at 1 to 4 make the count of 5.
        sViewsWithIds.put(ViewIds.tabLayout, 4);
    }

    public FragmentNewsBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    private FragmentNewsBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The four mapped views are passed up to the parent binding, which holds them as
        // searchView, tabLayout and the other fields used below.
        super(bindingComponent, root, 0
            , (com.google.android.material.appbar.AppBarLayout) bindings[1]
            , (androidx.viewpager2.widget.ViewPager2) bindings[2]
            , (com.renvolia.framework.mvvvm.view.AIMSearchView) bindings[3]
            , (com.renvolia.framework.mvvvm.view.AIMTabLayout) bindings[4]
            );
        ((View) bindings[0]).setTag(null);
        setRootTag(root);
        // This overwrites the all-ones initial flags with 0x8, which is enough to trigger the
        // first bind.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            mDirtyFlags = 0x8L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            return mDirtyFlags != 0;
        }
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        if (BR.viewModel == variableId) {
            setViewModel((com.renvolia.templateapp.viewmodel.fragment.news.NewsFragmentVM) variable);
            return true;
        }
        return false;
    }

    @Override
    public void setViewModel(@Nullable com.renvolia.templateapp.viewmodel.fragment.news.NewsFragmentVM value) {
        this.mViewModel = value;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }

    @Override
    public void setFragment(@Nullable androidx.fragment.app.Fragment value) {
        this.mFragment = value;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        // No property change is fired for the fragment; only the dirty bit is set and a rebind
        // requested.
        super.requestRebind();
    }

    @Override
    public void setLifecycleOwner(@Nullable androidx.lifecycle.LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.renvolia.templateapp.viewmodel.fragment.news.NewsFragmentVM viewModel = mViewModel;
        androidx.fragment.app.Fragment fragment = mFragment;
        com.renvolia.templateapp.core.startup.Startup.Station.Feature viewModelSelectedFeature = null;
        app.binding.adapter.SearchListener viewModelSearchListener = null;
        // These defaults apply when there is no view model: no listener, search hidden, no feeds
        // host and no style.
        boolean viewModelSearchEnabled = false;
        app.binding.FeedsHost viewModelDisposerCallback = null;
        com.renvolia.templateapp.core.styles.Styles.Style viewModelStyle = null;
        if (dirtyFlags != 0) {
            if (viewModel != null) {
                viewModelSelectedFeature = viewModel.getSelectedFeature();
                viewModelSearchListener = viewModel.getSearchListener();
                // safeUnbox turns a null Boolean into false, so an unset flag hides the search
                // view.
                viewModelSearchEnabled = safeUnbox(viewModel.getSearchEnabled());
                viewModelDisposerCallback = viewModel.getDisposerCallback();
                viewModelStyle = viewModel.getStyle();
            }
            // This runs even without a view model, in which case the listener is set to null.
            app.binding.adapter.SearchViewBindingsKt.setListener(this.searchView, viewModelSearchListener);
            this.searchView.setVisibility(viewModelSearchEnabled ? View.VISIBLE : View.GONE);
            // Without a style, both the tab background and setNewsFeeds are skipped, so the pager
            // keeps whatever it showed before. A missing view model always leads here, because the
            // style then stays null.
            if (viewModelStyle != null) {
                app.binding.text.ViewExtensionsKt.setBackgroundColorHex(this.tabLayout, viewModelStyle.getPrimaryBackgroundColor());
                // The fragment is null until setFragment is called and is passed through as it is.
                // The tab layout is handed over together with the pager.
                app.binding.NewsFeedBindingKtKt.setNewsFeeds(this.viewPager, viewModelSelectedFeature, viewModelDisposerCallback, fragment, viewModelStyle, this.tabLayout);
            }
        }
    }
    // 0x1 mViewModel, 0x2 mFragment, 0x4 lifecycle owner, 0x8 rebind all
    private long mDirtyFlags = 0xffffffffffffffffL;
}
