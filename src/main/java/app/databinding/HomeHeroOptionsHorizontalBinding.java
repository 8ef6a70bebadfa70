package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LiveData;

import app.bootstrap.BR;
import com.renvolia.framework.mvvvm.view.AimTextView;
import com.renvolia.templateapp.viewmodel.view.HomeHeroOptionsVM;

/**
 * Binds home_hero_options_horizontal: one view per hero option, which HomeHeroOptionsHorizontal
 * tags, shows and hides. The like option shows as selected while the view model's liked value is
 * true. Dirty bits: 0x1 liked LiveData, 0x2 view model, 0x4 full rebind.
 */
public class HomeHeroOptionsHorizontalBinding extends ViewDataBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = null;

    @NonNull
    public final ImageView optionShare;
    @NonNull
    public final ImageView optionLike;
    @NonNull
    public final ImageView optionCallUs;
    @NonNull
    public final ImageView optionTextUs;
    @NonNull
    public final ImageView optionEmailUs;
    @NonNull
    public final ImageView optionRecord;
    @NonNull
    public final ImageView optionWhatsApp;
    @NonNull
    public final ImageView optionInfo;
    @NonNull
    public final AimTextView optionInfoText;
    @NonNull
    public final ImageView optionMore;

    @Nullable
    private HomeHeroOptionsVM mVm;

    private long mDirtyFlags = -1L;

    public HomeHeroOptionsHorizontalBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 11, sIncludes, sViewsWithIds));
    }

    private HomeHeroOptionsHorizontalBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // One observed field: the liked LiveData at id 0.
        super(bindingComponent, root, 1);
        this.optionShare = (ImageView) bindings[1];
        this.optionLike = (ImageView) bindings[2];
        this.optionCallUs = (ImageView) bindings[3];
        this.optionTextUs = (ImageView) bindings[4];
        this.optionEmailUs = (ImageView) bindings[5];
        this.optionRecord = (ImageView) bindings[6];
        this.optionWhatsApp = (ImageView) bindings[7];
        this.optionInfo = (ImageView) bindings[8];
        this.optionInfoText = (AimTextView) bindings[9];
        this.optionMore = (ImageView) bindings[10];
        ((View) bindings[0]).setTag(null);
        this.optionLike.setTag(null);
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
            return mDirtyFlags != 0;
        }
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        if (BR.vm == variableId) {
            setVm((HomeHeroOptionsVM) variable);
            return true;
        }
        return false;
    }

    public void setVm(@Nullable HomeHeroOptionsVM vm) {
        this.mVm = vm;
        synchronized (this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BR.vm);
        super.requestRebind();
    }

    @Nullable
    public HomeHeroOptionsVM getVm() {
        return mVm;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        if (localFieldId == 0 && fieldId == BR._all) {
            synchronized (this) {
                mDirtyFlags |= 0x1L;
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
        HomeHeroOptionsVM vm = mVm;
        if ((dirtyFlags & 0x7L) != 0) {
            LiveData<Boolean> liked = vm != null ? vm.getLiked() : null;
            updateLiveDataRegistration(0, liked);
            // A null view model, LiveData or value shows the like option unselected.
            boolean likedValue = ViewDataBinding.safeUnbox(liked != null ? liked.getValue() : null);
            this.optionLike.setSelected(likedValue);
        }
    }
}
