/*
 * Binds a news search view model to a results text, a loading spinner and a results list. Two
 * LiveData values are observed: the results text in slot 0 and the loading flag in slot 1. Their
 * changes set bits 0x1 and 0x2 through onFieldChange and so trigger a rebind. The setters for view
 * model, view and lifecycle owner set bits 0x4, 0x8 and 0x10. executeBindings re-registers both
 * LiveData, writes their current values, then styles and fills the results list.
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
 * Binds a NewsSearchFragmentVM to the search screen: the results text, the loading spinner and
 * the result list. Slot 0 observes resultsText and slot 1 observes loading.
 */
public class FragmentNewsSearchBinding extends ViewDataBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(ViewIds.resultsText, 1);
        sViewsWithIds.put(ViewIds.resultsList, 2);
        // Three ids at 1 to 3 plus the root at 0 make the count of 4.
        sViewsWithIds.put(ViewIds.progressBar, 3);
    }

    @NonNull
    public final com.renvolia.framework.mvvvm.view.AimTextView resultsText;
    @NonNull
    public final com.renvolia.templateapp.view.view.EmptyStateNewsFeedItemsRecyclerView resultsList;
    @NonNull
    public final android.widget.ProgressBar progressBar;

    @Nullable
    protected com.renvolia.templateapp.viewmodel.fragment.news.newssearch.NewsSearchFragmentVM mViewModel;
    @Nullable
    protected com.renvolia.templateapp.viewmodel.fragment.news.newssearch.NewsSearchFragmentVM.View mView;

    public FragmentNewsSearchBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    private FragmentNewsSearchBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Two observed slots are reserved, one for each LiveData.
        super(bindingComponent, root, 2);
        this.resultsText = (com.renvolia.framework.mvvvm.view.AimTextView) bindings[1];
        this.resultsList = (com.renvolia.templateapp.view.view.EmptyStateNewsFeedItemsRecyclerView) bindings[2];
        this.progressBar = (android.widget.ProgressBar) bindings[3];
        ((View) bindings[0]).setTag(null);
        // Tagging the root lets DataBindingUtil.getBinding find this binding from the root view.
        setRootTag(root);
        // This replaces the all-ones initial flags with 0x20, so the first bind does its work.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            mDirtyFlags = 0x20L;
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
            setViewModel((com.renvolia.templateapp.viewmodel.fragment.news.newssearch.NewsSearchFragmentVM) variable);
            return true;
        }
        return false;
    }

    public void setViewModel(@Nullable com.renvolia.templateapp.viewmodel.fragment.news.newssearch.NewsSearchFragmentVM value) {
        this.mViewModel = value;
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }

    @Nullable
    public com.renvolia.templateapp.viewmodel.fragment.news.newssearch.NewsSearchFragmentVM getViewModel() {
        return mViewModel;
    }

    public void setView(@Nullable com.renvolia.templateapp.viewmodel.fragment.news.newssearch.NewsSearchFragmentVM.View value) {
        this.mView = value;
        synchronized(this) {
            mDirtyFlags |= 0x8L;
        }
        // This marks 0x8 and requests a rebind but fires no property change notification.
        super.requestRebind();
    }

    @Nullable
    public com.renvolia.templateapp.viewmodel.fragment.news.newssearch.NewsSearchFragmentVM.View getView() {
        return mView;
    }

    @Override
    public void setLifecycleOwner(@Nullable androidx.lifecycle.LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        synchronized(this) {
            mDirtyFlags |= 0x10L;
        }
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        if (fieldId == BR._all && localFieldId >= 0 && localFieldId < 2) {
            synchronized(this) {
                // Slot 0 sets 0x1 and slot 1 sets 0x2; for example, a loading change gives 1L << 1
                // = 0x2. Returning true makes the base class schedule a rebind.
                mDirtyFlags |= 1L << localFieldId;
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
            mDirtyFlags = 0;
        }
        com.renvolia.templateapp.viewmodel.fragment.news.newssearch.NewsSearchFragmentVM viewModel = mViewModel;
        androidx.lifecycle.LiveData<java.lang.String> viewModelResultsText = null;
        androidx.lifecycle.LiveData<java.lang.Boolean> viewModelLoading = null;
        // Any bit leads to the same full rebind, including a change in just one LiveData.
        if (dirtyFlags != 0) {
            if (viewModel != null) {
                viewModelResultsText = viewModel.getResultsText();
                viewModelLoading = viewModel.getLoading();
            }
            // Registering on every run moves the observers to the LiveData of a newly set view
            // model. With no view model, both slots get null.
            updateLiveDataRegistration(0, viewModelResultsText);
            updateLiveDataRegistration(1, viewModelLoading);
            // A null LiveData, or one that holds no value yet, passes null as the text.
            app.binding.text.TextBindingAdapters.setText(this.resultsText, viewModelResultsText != null ? viewModelResultsText.getValue() : null);
            // safeUnbox maps a null loading value to false, so the spinner stays hidden until
            // loading is true.
            boolean loading = safeUnbox(viewModelLoading != null ? viewModelLoading.getValue() : null);
            this.progressBar.setVisibility(loading ? View.VISIBLE : View.GONE);
            if (viewModel != null) {
                // getStyle() is dereferenced without a check, so a set view model must supply a
                // style.
                app.binding.text.ViewExtensionsKt.setBackgroundColorHex(this.resultsList, viewModel.getStyle().getPrimaryBackgroundColor());
                // The fourth argument is always null on this screen. The lifecycle owner comes
                // from this binding, and the item click listener comes from the view model.
                app.binding.NewsItemsBindingKtKt.setNewsItems(this.resultsList, viewModel.getFeature(), viewModel.getFeed(), null, viewModel.getNewsItems(), getLifecycleOwner(), viewModel.getItemClickListener());
            }
        }
    }
    // 0x1 viewModel.resultsText, 0x2 viewModel.loading, 0x4 mViewModel, 0x8 mView, 0x10 lifecycle owner, 0x20 rebind all
    private long mDirtyFlags = 0xffffffffffffffffL;
}
