package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.bootstrap.BR;
import app.bootstrap.ViewIds;

/**
 * Binds a CategoryRowVM to a topic row: the topic title, and a check box that shows and toggles
 * the subscription.
 */
public class CategoryRowBinding extends ViewDataBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        // The root is found by its layout tag in slot 0; the other views by id, from slot 1.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(ViewIds.titleText, 1);
        sViewsWithIds.put(ViewIds.checkBox, 2);
    }

    @NonNull
    public final com.renvolia.framework.mvvvm.view.AimTextView titleText;
    @NonNull
    public final com.renvolia.framework.mvvvm.view.AIMCheckBox checkBox;
    @NonNull
    private final android.widget.LinearLayout mboundView0;
    @Nullable
    private com.renvolia.templateapp.viewmodel.adapter.categories.CategoryRowVM mViewModel;
    /**
     * Bits 0x1 to 0x1 are the observed LiveData slots, then one bit per variable; 0x4 is a
     * full rebind.
     */
    private long mDirtyFlags = -1L;

    public CategoryRowBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }

    private CategoryRowBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 1);
        this.titleText = (com.renvolia.framework.mvvvm.view.AimTextView) bindings[1];
        this.checkBox = (com.renvolia.framework.mvvvm.view.AIMCheckBox) bindings[2];
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return mDirtyFlags != 0L;
        }
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        if (BR.viewModel == variableId) {
            setViewModel((com.renvolia.templateapp.viewmodel.adapter.categories.CategoryRowVM) variable);
            return true;
        }
        return false;
    }

    public void setViewModel(@Nullable com.renvolia.templateapp.viewmodel.adapter.categories.CategoryRowVM viewModel) {
        this.mViewModel = viewModel;
        synchronized (this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }

    @Nullable
    public com.renvolia.templateapp.viewmodel.adapter.categories.CategoryRowVM getViewModel() {
        return mViewModel;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Slot n of updateLiveDataRegistration sets bit 1 << n when its value changes.
        if (fieldId == BR._all && localFieldId < 1) {
            synchronized (this) {
                mDirtyFlags |= 1L << localFieldId;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0L;
        }
        if (dirtyFlags == 0L) {
            return;
        }
        com.renvolia.templateapp.viewmodel.adapter.categories.CategoryRowVM vm = mViewModel;
        app.push.TopicManager.Topic topic = vm != null ? vm.getTopic() : null;
        androidx.lifecycle.MutableLiveData<Boolean> enabled = vm != null ? vm.getEnabled() : null;
        updateLiveDataRegistration(0, enabled);
        app.binding.text.TextBindingAdapters.setText(this.titleText, topic != null ? topic.getTitle() : null);
        this.checkBox.setChecked(safeUnbox(enabled != null ? enabled.getValue() : null));
        if ((dirtyFlags & 0x4L) != 0L) {
            // Listeners read the current view model when clicked, so they are set once.
            this.checkBox.setOnClickListener(v -> {
                com.renvolia.templateapp.viewmodel.adapter.categories.CategoryRowVM current = mViewModel;
                if (current != null) {
                    current.toggleTopic();
                }
            });
            // A tap anywhere on the row toggles its check box
            this.mboundView0.setOnClickListener(v -> this.checkBox.performClick());
        }
    }
}
