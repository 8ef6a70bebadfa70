/*
 * Feeds the pager held by YouTubeDetailPagerFragmentBinding from a view model and the hosting
 * fragment. setViewModel, setFragment, setLifecycleOwner and invalidateAll each set their own
 * dirty bit and request a rebind. The flags accumulate, so one pass covers every setter called
 * before it. executeBindings then makes a single setYouTubeItems call with the current values.
 * Nothing is observed, so a pass follows only one of those calls.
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
 * Binds a YouTubeDetailPagerFragmentVM and its fragment to the pager: the feature, feed, items and
 * position go to setYouTubeItems.
 */
public class FragmentYouTubeDetailPagerBinding extends YouTubeDetailPagerFragmentBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new android.util.SparseIntArray();
        // The pager is index 1 of the bindings array and is passed straight to the superclass
        // constructor.
        sViewsWithIds.put(ViewIds.viewPager, 1);
    }

    public FragmentYouTubeDetailPagerBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds));
    }
    private FragmentYouTubeDetailPagerBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (androidx.viewpager2.widget.ViewPager2) bindings[1]
            );
        ((View) bindings[0]).setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            // Assigning 0x8 drops any other bits; the pass only checks that some bit is set, so
            // one bit is enough.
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
        // Two variables are accepted, viewModel and fragment; any other id gets false.
        if (BR.viewModel == variableId) {
            setViewModel((com.renvolia.templateapp.viewmodel.fragment.youtube.youtubedetailpager.YouTubeDetailPagerFragmentVM) variable);
            return true;
        }
        if (BR.fragment == variableId) {
            setFragment((androidx.fragment.app.Fragment) variable);
            return true;
        }
        return false;
    }

    @Override
    public void setViewModel(@Nullable com.renvolia.templateapp.viewmodel.fragment.youtube.youtubedetailpager.YouTubeDetailPagerFragmentVM value) {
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
        // Unlike setViewModel, no property change is announced for the fragment.
        super.requestRebind();
    }

    @Override
    public void setLifecycleOwner(@Nullable androidx.lifecycle.LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        synchronized(this) {
            // A new owner leads to another setYouTubeItems call with the same values.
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
        com.renvolia.templateapp.viewmodel.fragment.youtube.youtubedetailpager.YouTubeDetailPagerFragmentVM viewModel = mViewModel;
        // Any bit starts the call, but only with a view model. Example: if setFragment runs first,
        // its pass does nothing, and the later setViewModel pass sends both. If only the view
        // model is ever set, mFragment is passed as null.
        if (dirtyFlags != 0 && viewModel != null) {
            app.binding.YouTubePagerBindings.setYouTubeItems(this.viewPager, viewModel.getFeature(), viewModel.getFeed(), viewModel.getYouTubeItems(), viewModel.getPosition(), mFragment, viewModel.getCallbacks());
        }
    }
    // 0x1 mViewModel, 0x2 mFragment, 0x4 lifecycle owner, 0x8 rebind all
    private long mDirtyFlags = 0xffffffffffffffffL;
}
