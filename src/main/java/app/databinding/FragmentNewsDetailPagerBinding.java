/*
 * Binds a detail pager view model and a page fragment to one ViewPager2. The selected feature,
 * feed, item list, selected index, fragment and feeds host all go to setNewsItems. Setting the
 * page fragment, the view model or the lifecycle owner sets its own bit and requests a rebind.
 * Nothing is observed, so the pager refreshes only through those setters or invalidateAll.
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
 * Binds a NewsDetailPagerFragmentVM and its fragment to the pager: the feature, feed, items and
 * selected index go to setNewsItems.
 */
public class FragmentNewsDetailPagerBinding extends NewsDetailPagerFragmentBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new android.util.SparseIntArray();
        // The root at index 0 and the pager at 1 give the count of 2 passed to mapBindings.
        sViewsWithIds.put(ViewIds.viewPager, 1);
    }

    public FragmentNewsDetailPagerBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds));
    }
    private FragmentNewsDetailPagerBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (androidx.viewpager2.widget.ViewPager2) bindings[1]
            );
        ((View) bindings[0]).setTag(null);
        setRootTag(root);
        // This replaces the all-ones initial flags with 0x8, so the first bind does its work.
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
            // The layout's viewModel variable maps to setPagerViewModel. The page fragment has no
            // variable id here and must be set through setPageFragment.
            setPagerViewModel((com.renvolia.templateapp.viewmodel.fragment.news.newsdetail.NewsDetailPagerFragmentVM) variable);
            return true;
        }
        return false;
    }

    @Override
    public void setPageFragment(@Nullable androidx.fragment.app.Fragment value) {
        this.pageFragment = value;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        // Unlike setPagerViewModel, this fires no property change notification.
        super.requestRebind();
    }

    @Override
    public void setPagerViewModel(@Nullable com.renvolia.templateapp.viewmodel.fragment.news.newsdetail.NewsDetailPagerFragmentVM value) {
        this.pagerViewModel = value;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BR.viewModel);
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
        com.renvolia.templateapp.viewmodel.fragment.news.newsdetail.NewsDetailPagerFragmentVM vm = pagerViewModel;
        // Without a view model nothing is bound and the pager keeps its previous state. When a
        // view model is set, pageFragment may still be null and is passed as it is.
        if (dirtyFlags != 0 && vm != null) {
            app.binding.NewsDetailPagerBinderKt.setNewsItems(this.viewPager, vm.getSelectedFeature(), vm.getSelectedFeed(), vm.getNewsItems(), vm.getSelectedIndex(), pageFragment, vm.getDisposerCallback());
        }
    }
    // 0x1 pageFragment, 0x2 pagerViewModel, 0x4 lifecycle owner, 0x8 rebind all
    private long mDirtyFlags = 0xffffffffffffffffL;
}
