/*
 * Fills a social post item from a VeltaRioSocialItemVM. setViewModel stores the model, marks it
 * dirty and requests a rebind. executeBindings clears the flags and writes the title, the
 * description and the root's click listener. The image view is mapped and kept in a field but is
 * not bound here.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.bootstrap.BR;
import app.bootstrap.ViewIds;
import com.renvolia.framework.mvvvm.view.AimTextView;
import com.renvolia.templateapp.viewmodel.adapter.home.veltario.items.social.VeltaRioSocialItemVM;

/**
 * Binds home_content_belt_social_item_view: the post's author and time, its text, and a tap on the
 * item that reports the post.
 */
public class HomeVeltaRioSocialItemViewBinding extends ViewDataBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(ViewIds.image, 1);
        sViewsWithIds.put(ViewIds.title, 2);
        sViewsWithIds.put(ViewIds.description, 3);
    }

    /**
     * These fields come from slots 1 to 3 of the bindings array in the constructor; the root in
     * slot 0 is not kept as a field.
     */
    public final ImageView image;
    public final AimTextView title;
    public final AimTextView description;
    @Nullable
    protected VeltaRioSocialItemVM mViewModel;
    private long mDirtyFlags = -1L;

    public HomeVeltaRioSocialItemViewBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Four slots: the root plus the three views named in sViewsWithIds.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }

    private HomeVeltaRioSocialItemViewBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0);
        this.image = (ImageView) bindings[1];
        this.title = (AimTextView) bindings[2];
        this.description = (AimTextView) bindings[3];
        ((View) bindings[0]).setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x2L;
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
        // A value of any other type passed under BR.viewModel fails the cast with a
        // ClassCastException.
        if (BR.viewModel == variableId) {
            setViewModel((VeltaRioSocialItemVM) variable);
            return true;
        }
        return false;
    }

    public void setViewModel(@Nullable VeltaRioSocialItemVM viewModel) {
        this.mViewModel = viewModel;
        synchronized (this) {
            // Bit 0x1 marks a new model and invalidateAll uses 0x2 for a full rebind;
            // executeBindings clears both alike.
            mDirtyFlags |= 0x1L;
        }
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        VeltaRioSocialItemVM viewModel = mViewModel;
        synchronized (this) {
            mDirtyFlags = 0L;
        }
        // With no model, the previous texts and listener stay on the views.
        if (viewModel != null) {
            // Title and time text are joined with no separator, so a title "News" and a time "2h"
            // show as "News2h".
            title.setText(viewModel.getTitle() + viewModel.getTimeText());
            description.setText(viewModel.getDescription());
            // Each pass replaces the root's listener with one bound to the current model.
            getRoot().setOnClickListener(v -> viewModel.dispatchClick());
        }
    }
}
