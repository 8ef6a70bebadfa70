package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LiveData;

import app.binding.HeroOptions;
import app.binding.HomeHeroBindings;
import app.binding.image.ImageViewLoaderKt;
import com.renvolia.framework.mvvvm.view.AIMAspectRatioFrameLayout;
import com.renvolia.framework.mvvvm.view.AIMImageView;
import com.renvolia.templateapp.view.view.HomeHeroOptionsHorizontal;
import com.renvolia.templateapp.viewmodel.adapter.home.hero.default2.Default2VM;
import com.renvolia.templateapp.viewmodel.view.HomeHeroOptionsVM;
import app.bootstrap.BR;
import app.bootstrap.ViewIds;

/**
 * Binds the hero image and option row. The bits are 1 for the options LiveData, 2 for the view
 * model and 4 for a full rebind.
 */
public class HomeHeroOptionsBinding extends HomeHeroDefault2Binding {
    private static final ViewDataBinding.IncludedLayouts includedLayouts;
    private static final SparseIntArray viewsWithIds;
    private long dirtyFlags;

    public HomeHeroOptionsBinding(androidx.databinding.DataBindingComponent bindingComponent, View view) {
        // Four slots. Slot 3 is the ViewIds.image view, found by id, so its tag is not cleared
        // below.
        this(bindingComponent, view, ViewDataBinding.mapBindings(bindingComponent, view, 4, includedLayouts, viewsWithIds));
    }

    private boolean onChangeOptions(androidx.lifecycle.LiveData<HeroOptions> liveData, int fieldId) {
        if (fieldId != BR._all) {
            return false;
        }
        synchronized (this) {
            this.dirtyFlags |= 1L;
        }
        return true;
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return this.dirtyFlags != 0L;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            this.dirtyFlags = 4L;
        }
        requestRebind();
    }

    /**
     * Only localFieldId 0, the options LiveData, is observed.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        if (localFieldId != 0) {
            return false;
        }
        return onChangeOptions((androidx.lifecycle.LiveData) object, fieldId);
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        if (BR.viewModel == variableId) {
            setDefault2Vm((Default2VM) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setDefault2Vm(Default2VM default2VM) {
        this.viewModel = default2VM;
        synchronized (this) {
            this.dirtyFlags |= 2L;
        }
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirty;
        Integer imagePlaceholder;
        String imageUrl;
        HeroOptions heroOptions;
        synchronized (this) {
            dirty = this.dirtyFlags;
            this.dirtyFlags = 0L;
        }
        Default2VM default2VM = this.viewModel;
        HomeHeroOptionsVM optionsVM = null;
        if ((dirty & 7) != 0) {
            // The image fields are skipped on an options-only change (dirty=1), since 1&6=0.
            if ((dirty & 6) != 0 && default2VM != null) {
                imagePlaceholder = default2VM.getHeroId();
                imageUrl = default2VM.getUrl();
            } else {
                imagePlaceholder = null;
                imageUrl = null;
            }
            // Re-read and re-registered on every pass, including options-only ones, so the
            // registration always follows the current view model.
            optionsVM = default2VM != null ? default2VM.getHomeHeroOptionsVM() : null;
            LiveData optionsData = optionsVM != null ? optionsVM.getMenuItems() : null;
            updateLiveDataRegistration(0, optionsData);
            heroOptions = optionsData != null ? (HeroOptions) optionsData.getValue() : null;
        } else {
            heroOptions = null;
            imageUrl = null;
            imagePlaceholder = null;
        }
        if ((dirty & 6) != 0) {
            ImageViewLoaderKt.loadImage(this.imageView, imageUrl, null, imagePlaceholder, null, null, null, null, null);
            HomeHeroBindings.bindViewModel(this.optionsView, optionsVM);
        }
        // A fixed value, so it is applied only on the full-rebind pass.
        if ((dirty & 4) != 0) {
            this.aspectRatioLayout.setAspectRatio(1.6f);
        }
        // Runs after bindViewModel when both are due. Null options are passed through when the
        // LiveData holds no value.
        if ((dirty & 7) != 0) {
            HomeHeroBindings.setOptions(this.optionsView, heroOptions);
        }
    }

    private HomeHeroOptionsBinding(androidx.databinding.DataBindingComponent bindingComponent, View view, Object[] bindings) {
        super(bindingComponent, view, 1, (AIMImageView) bindings[1], (AIMImageView) bindings[3], (AIMAspectRatioFrameLayout) bindings[0], (HomeHeroOptionsHorizontal) bindings[2]);
        this.dirtyFlags = -1L;
        this.imageView.setTag(null);
        this.aspectRatioLayout.setTag(null);
        this.optionsView.setTag(null);
        setRootTag(view);
        invalidateAll();
    }

    static {
        includedLayouts = null;
        SparseIntArray sparseIntArray = new SparseIntArray();
        viewsWithIds = sparseIntArray;
        sparseIntArray.put(ViewIds.image, 3);
    }
}
