package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.binding.image.ImageViewLoaderKt;
import app.bootstrap.BR;

import com.renvolia.framework.mvvvm.view.AIMAspectRatioFrameLayout;
import com.renvolia.framework.mvvvm.view.AIMImageView;
import com.renvolia.templateapp.viewmodel.adapter.home.hero.image1.Image1VM;

/**
 * Binds an Image1VM's image URL into a frame of fixed aspect ratio. No LiveData is observed.
 */
public class Image1Binding extends HomeHeroImage1Binding  {
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = null;

    public Image1Binding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds));
    }
    private Image1Binding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Zero observed fields, so onFieldChange never has anything to handle.
        super(bindingComponent, root, 0
            , (AIMImageView) bindings[1]
            , (AIMAspectRatioFrameLayout) bindings[0]
            );
        this.imageView.setTag(null);
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x2 alone passes both the 0x3 and 0x2 masks, so the image and the aspect ratio
                // are both bound.
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        if (BR.viewModel == variableId) {
            setImage1Vm((Image1VM) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setImage1Vm(Image1VM viewModel) {
        this.viewModel = viewModel;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String viewModelImageUrl = null;
        Image1VM viewModel = this.viewModel;

        if ((dirtyFlags & 0x3L) != 0) {

                    // With no viewModel the URL stays null, and loadImage is still called with it.
                    if (viewModel != null) {
                            // read viewModel.imageUrl
                            viewModelImageUrl = viewModel.getCurrentUrl();
                    }
        }
        if ((dirtyFlags & 0x3L) != 0) {
            ImageViewLoaderKt.loadImage(this.imageView, viewModelImageUrl, null, null, null, null, null, null, null);
        }
        if ((dirtyFlags & 0x2L) != 0) {
            // This value is constant and is set only on the initial pass. A viewModel change (0x1)
            // does not reapply it.
            this.mboundView0.setAspectRatio(1.6f);
        }
    }
    // dirty flag
    // 0x1: viewModel, 0x2: initial binding
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
