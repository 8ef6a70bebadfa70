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
 * Binds a StyledMenuPage to a menu grid cell: the entry icon and title, the selected state of
 * the page showing, and a click that opens the entry.
 */
public class MenuGridCellBinding extends ImageTextItemBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        // The root is found by its layout tag in slot 0; the other views by id, from slot 1.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(ViewIds.imageView, 1);
        sViewsWithIds.put(ViewIds.titleView, 2);
    }

    /**
     * 0x1 and 0x8 are the observed LiveData slots (the page showing, the entry's second state),
     * 0x2 the view model; 0x4 is a full rebind.
     */
    private long mDirtyFlags = -1L;

    public MenuGridCellBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }

    private MenuGridCellBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 2, (com.renvolia.framework.mvvvm.view.AIMImageView) bindings[1], (android.widget.FrameLayout) bindings[0], (com.renvolia.framework.mvvvm.view.AimTextView) bindings[2]);
        this.container.setTag(null);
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
            setViewModel((app.menu2.StyledMenuPage) variable);
            return true;
        }
        return false;
    }

    @Override
    public void setViewModel(@Nullable app.menu2.StyledMenuPage viewModel) {
        this.mViewModel = viewModel;
        synchronized (this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Slot n of updateLiveDataRegistration sets bit 1 << n when its value changes.
        if (fieldId == BR._all && localFieldId < 2) {
            synchronized (this) {
                mDirtyFlags |= localFieldId == 0 ? 0x1L : 0x8L;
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
        app.menu2.StyledMenuPage vm = mViewModel;
        androidx.lifecycle.MutableLiveData<Boolean> liveFeature = vm != null ? vm.getLiveFeature() : null;
        updateLiveDataRegistration(0, liveFeature);
        app.feature.FeatureEntry item = vm != null ? vm.getMenuItem() : null;
        app.binding.text.TextBindingAdapters.setText(this.titleView, item != null ? item.getTitle() : null);
        // The entry's icon: its url, else its bundled image; an entry with a second state (the
        // alarm's on) shows its second icon while that state holds.
        androidx.lifecycle.MutableLiveData<Boolean> showSecondary = item != null ? item.getShowSecondary() : null;
        updateLiveDataRegistration(1, showSecondary);
        boolean secondary = safeUnbox(showSecondary != null ? showSecondary.getValue() : null);
        String imageUrl = item == null ? null : secondary ? item.getUrl() : item.getSubtitle();
        Integer imageRes = item == null ? null : secondary ? item.getLimit() : item.getPosition();
        if (imageUrl == null && imageRes != null) this.imageView.setImageResource(imageRes);
        else app.binding.image.ImageViewLoaderKt.loadImage(this.imageView, imageUrl, null, imageRes, null, null, null, null, null);
        this.imageView.setVisibility(vm == null || vm.getShowIcons() ? View.VISIBLE : View.GONE);
        this.container.setEnabled(vm == null || vm.getEnabled());
        // The entry of the page that is showing stands out as selected.
        this.container.setSelected(safeUnbox(liveFeature != null ? liveFeature.getValue() : null));
        if ((dirtyFlags & 0x4L) != 0L) {
            // Listeners read the current view model when clicked, so they are set once.
            this.container.setOnClickListener(v -> {
                app.menu2.StyledMenuPage current = mViewModel;
                if (current != null) {
                    current.notifyMenuItem();
                }
            });
        }
    }
}
