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
 * Binds a NewsListItemVM to a theme three news row: image, title, date, a lock on locked items, and a
 * click that opens the item.
 */
public class NewsItemViewThemeThreeBinding extends NewsListItemBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        // The root is found by its layout tag in slot 0; the other views by id, from slot 1.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(ViewIds.thumbnail, 1);
        sViewsWithIds.put(ViewIds.logo, 2);
        sViewsWithIds.put(ViewIds.icon, 3);
        sViewsWithIds.put(ViewIds.overlayFrame, 4);
        sViewsWithIds.put(ViewIds.badgeFrame, 5);
        sViewsWithIds.put(ViewIds.infoRow, 6);
        sViewsWithIds.put(ViewIds.titleText, 7);
        sViewsWithIds.put(ViewIds.subtitleText, 8);
    }

    @NonNull
    private final android.widget.LinearLayout mboundView0;
    /**
     * Bits 0x1 to 0x2 are the observed LiveData slots, then one bit per variable; 0x8 is a
     * full rebind.
     */
    private long mDirtyFlags = -1L;

    public NewsItemViewThemeThreeBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds));
    }

    private NewsItemViewThemeThreeBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 2, (android.widget.ImageView) bindings[1], (com.renvolia.framework.mvvvm.view.AIMImageView) bindings[2], (com.renvolia.framework.mvvvm.view.AIMImageView) bindings[3], (android.widget.FrameLayout) bindings[4], (android.widget.FrameLayout) bindings[5], (android.widget.LinearLayout) bindings[6], (com.renvolia.framework.mvvvm.view.AimTextView) bindings[7], (com.renvolia.framework.mvvvm.view.AimTextView) bindings[8]);
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x8L;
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
            setViewModel((com.renvolia.templateapp.viewmodel.adapter.news.NewsListItemVM) variable);
            return true;
        }
        return false;
    }

    @Override
    public void setViewModel(@Nullable com.renvolia.templateapp.viewmodel.adapter.news.NewsListItemVM viewModel) {
        this.mViewModel = viewModel;
        synchronized (this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }

    @Nullable
    public com.renvolia.templateapp.viewmodel.adapter.news.NewsListItemVM getViewModel() {
        return mViewModel;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Slot n of updateLiveDataRegistration sets bit 1 << n when its value changes.
        if (fieldId == BR._all && localFieldId < 2) {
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
        com.renvolia.templateapp.viewmodel.adapter.news.NewsListItemVM vm = mViewModel;
        com.renvolia.templateapp.viewmodel.adapter.news.NewsItemVM item = vm != null ? vm.getNewsItemVM() : null;
        androidx.lifecycle.MutableLiveData<Boolean> imagesVisible = vm != null ? vm.getImagesVisible() : null;
        androidx.lifecycle.MutableLiveData<Boolean> locked = item != null ? item.getLockedLiveData() : null;
        updateLiveDataRegistration(0, imagesVisible);
        updateLiveDataRegistration(1, locked);
        app.model.MediaInfo2 media = item != null ? item.getItem() : null;
        app.binding.text.TextBindingAdapters.setText(this.titleText, item != null ? item.getTitle() : null);
        app.binding.text.TextBindingAdapters.setText(this.subtitleText, item != null ? item.getDateText() : null);
        app.binding.image.ImageViewLoaderKt.loadImage(this.thumbnail, media != null ? media.getArtworkUri() : null, null, null, null, null, null, null, null);
        // A null flag shows the images; only an explicit false hides them.
        this.overlayFrame.setVisibility(Boolean.FALSE.equals(imagesVisible != null ? imagesVisible.getValue() : null) ? View.GONE : View.VISIBLE);
        // The icon is the lock shown on items that need a login.
        this.icon.setVisibility(safeUnbox(locked != null ? locked.getValue() : null) ? View.VISIBLE : View.GONE);
        if ((dirtyFlags & 0x8L) != 0L) {
            // Listeners read the current view model when clicked, so they are set once.
            this.mboundView0.setOnClickListener(v -> {
                com.renvolia.templateapp.viewmodel.adapter.news.NewsListItemVM current = mViewModel;
                if (current != null) {
                    current.onItemClicked();
                }
            });
        }
    }
}
