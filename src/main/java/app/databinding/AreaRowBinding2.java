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
 * Binds an AreaRowVM to an area row: the area name, a mark on the selected area, and a click that
 * reports the area.
 */
public class AreaRowBinding2 extends AreaRowBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        // The root is found by its layout tag in slot 0; the other views by id, from slot 1.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(ViewIds.imageView, 1);
        sViewsWithIds.put(ViewIds.rowSeparator, 2);
        sViewsWithIds.put(ViewIds.container, 3);
        sViewsWithIds.put(ViewIds.content, 4);
        sViewsWithIds.put(ViewIds.titleText, 5);
    }

    @NonNull
    private final android.widget.LinearLayout mboundView0;
    /**
     * Bits 0x1 to 0x1 are the observed LiveData slots, then one bit per variable; 0x4 is a
     * full rebind.
     */
    private long mDirtyFlags = -1L;

    public AreaRowBinding2(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }

    private AreaRowBinding2(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 1, (com.renvolia.framework.mvvvm.view.AIMImageView) bindings[1], (android.view.View) bindings[2], (android.widget.FrameLayout) bindings[3], (android.widget.LinearLayout) bindings[4], (com.renvolia.framework.mvvvm.view.AimTextView) bindings[5]);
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
        if (BR.vm == variableId) {
            setVm((com.renvolia.templateapp.viewmodel.adapter.area.AreaRowVM) variable);
            return true;
        }
        return false;
    }

    @Override
    public void setVm(@Nullable com.renvolia.templateapp.viewmodel.adapter.area.AreaRowVM vm) {
        this.Vm = vm;
        synchronized (this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BR.vm);
        super.requestRebind();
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
        com.renvolia.templateapp.viewmodel.adapter.area.AreaRowVM vm = Vm;
        com.renvolia.templateapp.core.startup.Startup.Area area = vm != null ? vm.getArea() : null;
        androidx.lifecycle.MutableLiveData<Boolean> selected = vm != null ? vm.getSelected() : null;
        updateLiveDataRegistration(0, selected);
        boolean isSelected = safeUnbox(selected != null ? selected.getValue() : null);
        app.binding.text.TextBindingAdapters.setText(this.titleText, area != null ? area.getName() : null);
        // The image marks the chosen area; the other rows keep its space empty.
        this.imageView.setVisibility(isSelected ? View.VISIBLE : View.INVISIBLE);
        if ((dirtyFlags & 0x4L) != 0L) {
            // Listeners read the current view model when clicked, so they are set once.
            this.container.setOnClickListener(v -> {
                com.renvolia.templateapp.viewmodel.adapter.area.AreaRowVM current = Vm;
                if (current != null) {
                    current.notifyAreaClicked();
                }
            });
        }
    }
}
