/*
 * Binds a CategoriesFragmentVM to the categories list without observing anything. The view model,
 * listener and lifecycle owner setters each mark their own bit and schedule a rebind. Every pass
 * with any bit set calls setCategories once with the view model's topics, its topic listener and
 * the binding's current lifecycle owner. A later change inside the view model therefore reaches
 * the list only when one of these setters or invalidateAll runs again.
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
 * Binds a CategoriesFragmentVM to the categories list: the topics, the lifecycle owner and the
 * topic callbacks go to setCategories.
 */
public class FragmentCategoriesBinding extends ViewDataBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // Slot 0 is the root, found by its layout tag, and the list is slot 1, hence the count of
        // 2 in the constructor.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(ViewIds.categoriesList, 1);
    }

    @NonNull
    public final com.renvolia.templateapp.view.view.CategoriesRecyclerView categoriesList;

    @Nullable
    protected com.renvolia.templateapp.viewmodel.fragment.categories.CategoriesFragmentVM mViewModel;
    @Nullable
    protected com.renvolia.templateapp.viewmodel.fragment.categories.CategoriesFragmentVM.View mListener;

    public FragmentCategoriesBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds));
    }
    private FragmentCategoriesBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // No observed fields, so onFieldChange has no slots to handle and returns false.
        super(bindingComponent, root, 0);
        this.categoriesList = (com.renvolia.templateapp.view.view.CategoriesRecyclerView) bindings[1];
        ((View) bindings[0]).setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            // 0x8 replaces every pending bit; executeBindings treats any nonzero value alike, so
            // the value only needs to be nonzero.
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
            setViewModel((com.renvolia.templateapp.viewmodel.fragment.categories.CategoriesFragmentVM) variable);
            return true;
        }
        return false;
    }

    public void setViewModel(@Nullable com.renvolia.templateapp.viewmodel.fragment.categories.CategoriesFragmentVM value) {
        this.mViewModel = value;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }

    @Nullable
    public com.renvolia.templateapp.viewmodel.fragment.categories.CategoriesFragmentVM getViewModel() {
        return mViewModel;
    }

    public void setListener(@Nullable com.renvolia.templateapp.viewmodel.fragment.categories.CategoriesFragmentVM.View value) {
        this.mListener = value;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        // Marks 0x2 and schedules a rebind, which calls setCategories again with the view model's
        // current topics.
        super.requestRebind();
    }

    @Nullable
    public com.renvolia.templateapp.viewmodel.fragment.categories.CategoriesFragmentVM.View getListener() {
        return mListener;
    }

    @Override
    public void setLifecycleOwner(@Nullable androidx.lifecycle.LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        synchronized(this) {
            // A new lifecycle owner re-runs setCategories, so the new owner is handed to the list.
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
        com.renvolia.templateapp.viewmodel.fragment.categories.CategoriesFragmentVM viewModel = mViewModel;
        java.util.List<app.push.TopicManager.Topic> viewModelTopics = null;
        app.binding.CategoryCallbacks viewModelTopicListener = null;
        // Any set bit leads to one setCategories call; with a null view model the call still goes
        // out, with null topics and a null listener.
        if (dirtyFlags != 0) {
            if (viewModel != null) {
                // read viewModel.topics
                viewModelTopics = viewModel.getTopics();
                // read viewModel.topicListener
                viewModelTopicListener = viewModel.getTopicListener();
            }
            // getLifecycleOwner is read here rather than stored, so it gives the owner at the time
            // of this pass.
            app.binding.CategoriesBindingsKt.setCategories(this.categoriesList, viewModelTopics, getLifecycleOwner(), viewModelTopicListener);
        }
    }
    // 0x1 mViewModel, 0x2 mListener, 0x4 lifecycle owner, 0x8 rebind all
    private long mDirtyFlags = 0xffffffffffffffffL;
}
