/*
 * Shows a web link item, with its title, thumbnail and tap-to-open, from a WebItemVM. setViewModel
 * stores the model and requests a rebind. executeBindings then rewrites every view from the
 * current model, whichever dirty bits are set.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.binding.image.ImageViewLoaderKt;
import app.bootstrap.BR;
import app.bootstrap.ViewIds;
import com.renvolia.templateapp.viewmodel.adapter.home.veltario.items.web.WebItemVM;

/**
 * Binds home_content_belt_web_item_view_theme_one: the link's title and thumbnail, and a tap on the
 * item that opens the link.
 */
public class HomeVeltaRioWebItemViewThemeOneBinding extends WebItemBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        // Maps view ids to binding slots 1 to 3. The root takes slot 0 through its layout tag,
        // which is why mapBindings is given four slots.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(ViewIds.thumbnail, 1);
        sViewsWithIds.put(ViewIds.logo, 2);
        sViewsWithIds.put(ViewIds.title, 3);
    }

    /**
     * Starts with every bit set, so the first hasPendingBindings call reports pending work.
     */
    private long mDirtyFlags = -1L;

    public HomeVeltaRioWebItemViewThemeOneBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }

    private HomeVeltaRioWebItemViewThemeOneBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Local field count 0, because this binding observes nothing and onFieldChange therefore
        // never reports a change.
        super(bindingComponent, root, 0, (android.widget.ImageView) bindings[1], (com.renvolia.framework.mvvvm.view.AIMImageView) bindings[2], (android.widget.RelativeLayout) bindings[0], (com.renvolia.framework.mvvvm.view.AimTextView) bindings[3]);
        this.container.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 0x2 marks a full rebind and 0x1 a new view model. hasPendingBindings only checks for
            // a non-zero value.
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
        if (BR.viewModel == variableId) {
            setViewModel((WebItemVM) variable);
            return true;
        }
        return false;
    }

    @Override
    public void setViewModel(@Nullable WebItemVM viewModel) {
        this.mViewModel = viewModel;
        synchronized (this) {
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
        WebItemVM viewModel = mViewModel;
        synchronized (this) {
            // The flags are cleared without being read, so every pass binds all views from the
            // current model.
            mDirtyFlags = 0L;
        }
        // With no view model, none of the views are touched and they keep what the last pass set.
        if (viewModel != null) {
            if (viewModel.getLink() != null) {
                title.setText(viewModel.getLink().getTitle());
                ImageViewLoaderKt.loadImage(thumbnail, viewModel.getLink().getThumbnailImageUrl(), null, null, null, null, null, null, null);
            } else {
                // A model without a link clears the title and the thumbnail.
                title.setText(null);
                thumbnail.setImageDrawable(null);
            }
            app.binding.text.ViewExtensionsKt.setTextColorHex(title, viewModel.getStyle().getTrackTitleTextColor());
            // A new listener is attached on every pass and captures that pass's model.
            container.setOnClickListener(v -> viewModel.openLink());
        }
    }
}
