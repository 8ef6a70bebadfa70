/*
 * Binds the home screen, which is made of a belt list and a container holding a separately
 * inflated hero binding. The constructor inflates the hero layout into the container and registers
 * it as contained. invalidateAll, hasPendingBindings and setLifecycleOwner each reach the hero as
 * well. executeBindings fills the belt list and the root background from the home view model,
 * hands the hero its owner and view model, then runs the hero's bindings in the same pass.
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
 * Binds a HomeFragmentVM to the home screen: the hero layout, inflated into its container, follows
 * the hero view model; the features fill the belt list, with the feed listener for its events.
 */
public class FragmentHomeBinding extends ViewDataBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(ViewIds.heroContainer, 1);
        // Ids at indices 1 and 2, with the root at 0, give the count of 3 passed to mapBindings.
        sViewsWithIds.put(ViewIds.veltaRio, 2);
    }

    @NonNull
    public final android.widget.FrameLayout heroContainer;
    @NonNull
    public final com.renvolia.templateapp.view.view.VeltaRioRecyclerView veltaRio;
    @NonNull
    public final HomeHeroBinding2 hero;

    @Nullable
    protected com.renvolia.templateapp.viewmodel.fragment.home.HomeFragmentVM mViewModel;
    @Nullable
    protected com.renvolia.templateapp.viewmodel.fragment.home.HomeFragmentVM.HomeView mListener;

    public FragmentHomeBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }
    private FragmentHomeBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0);
        this.heroContainer = (android.widget.FrameLayout) bindings[1];
        this.veltaRio = (com.renvolia.templateapp.view.view.VeltaRioRecyclerView) bindings[2];
        // attachToRoot is true, so the hero's root view is added to heroContainer here. The same
        // bindingComponent is passed on to the hero.
        this.hero = androidx.databinding.DataBindingUtil.inflate(android.view.LayoutInflater.from(root.getContext()),
                app.bootstrap.LayoutIds.home_hero_layout, heroContainer, true, bindingComponent);
        // Registering the hero as a contained binding routes the hero's rebind requests through
        // this binding.
        setContainedBinding(this.hero);
        ((View) bindings[0]).setTag(null);
        // Tagging the root lets DataBindingUtil.getBinding find this binding from the root view.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            mDirtyFlags = 0x8L;
        }
        // The hero is invalidated too, so a full rebind redraws both bindings.
        hero.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // Pending work in either binding counts. The hero is asked only when this binding has no
        // dirty bits.
        return hero.hasPendingBindings();
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        if (BR.viewModel == variableId) {
            setViewModel((com.renvolia.templateapp.viewmodel.fragment.home.HomeFragmentVM) variable);
            return true;
        }
        return false;
    }

    public void setViewModel(@Nullable com.renvolia.templateapp.viewmodel.fragment.home.HomeFragmentVM value) {
        this.mViewModel = value;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }

    @Nullable
    public com.renvolia.templateapp.viewmodel.fragment.home.HomeFragmentVM getViewModel() {
        return mViewModel;
    }

    public void setListener(@Nullable com.renvolia.templateapp.viewmodel.fragment.home.HomeFragmentVM.HomeView value) {
        this.mListener = value;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        // This sets bit 0x2 and asks for a rebind, but unlike setViewModel it fires no property
        // change notification.
        super.requestRebind();
    }

    @Nullable
    public com.renvolia.templateapp.viewmodel.fragment.home.HomeFragmentVM.HomeView getListener() {
        return mListener;
    }

    @Override
    public void setLifecycleOwner(@Nullable androidx.lifecycle.LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        // The hero receives the same owner at once, before the next bind runs.
        hero.setLifecycleOwner(lifecycleOwner);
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
        com.renvolia.templateapp.viewmodel.fragment.home.HomeFragmentVM viewModel = mViewModel;
        app.base.ValueHolder<java.util.List<com.renvolia.templateapp.core.startup.Startup.Station.Feature>> viewModelFeatures = null;
        app.binding.SocialContentListener viewModelFeedListener = null;
        if (dirtyFlags != 0) {
            if (viewModel != null) {
                viewModelFeatures = viewModel.getFeatures();
                viewModelFeedListener = viewModel.getFeedListener();
                // The root's background comes from the view model's colour. Without a view model,
                // the background is left unchanged.
                app.binding.text.ViewExtensionsKt.setBackgroundColorHex(getRoot(), viewModel.getBackgroundColor());
            }
            app.binding.VeltaRioBindingKtKt.bindVeltaRio(this.veltaRio, viewModelFeatures, getLifecycleOwner(), viewModelFeedListener);
            this.hero.setOwner(getLifecycleOwner());
            // The hero gets the lifecycle owner and then the hero view model, or null when no home
            // view model is set.
            this.hero.setViewModel(viewModel != null ? viewModel.getHeroVm() : null);
        }
        // This runs the hero's pending bindings even when this binding had no dirty bits, so
        // changes made to the hero alone are still applied here.
        executeBindingsOn(hero);
    }
    // 0x1 mViewModel, 0x2 mListener, 0x4 lifecycle owner, 0x8 rebind all
    private long mDirtyFlags = 0xffffffffffffffffL;
}
