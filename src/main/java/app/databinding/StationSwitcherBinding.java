/*
 * Binds a station switcher section to its StationSwitcherVM. The vm's title goes into the section
 * header text, and its style supplies the header colour, the font size and the root background
 * colour. setVm and invalidateAll set dirty bits and request a rebind. executeBindings clears
 * those bits and, when either is set, pushes all four values. The station list is only looked up
 * by id and takes no bound values here.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.bootstrap.BR;
import app.bootstrap.ViewIds;
import app.binding.adapter.AimTextViewBindingsKt;
import app.binding.text.TextBindingAdapters;
import app.binding.text.ViewExtensionsKt;

import com.renvolia.framework.mvvvm.view.AimTextView;
import com.renvolia.templateapp.core.styles.Styles;
import com.renvolia.templateapp.view.view.StationSwitcherRecyclerView;
import com.renvolia.templateapp.viewmodel.view.StationSwitcherVM;

public class StationSwitcherBinding extends BaseStationSwitcherBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        sIncludes = null;

        sViewsWithIds = new SparseIntArray();
        // The station list is found by id at slot 2 of the three-slot array; slots 0 and 1 are the
        // tagged root and section header.
        sViewsWithIds.put(ViewIds.stationList, 2);
    }
    /**
     * 0x1 marks a new vm and 0x2 a full invalidation; both lead to the same single update block.
     */
    private long mDirtyFlags = -1L;

    public StationSwitcherBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }

    private StationSwitcherBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root, @NonNull Object[] bindings) {
        // localFieldCount is 0 because nothing observable is registered, and the casts must follow
        // the slot numbers above.
        super(bindingComponent, root, 0, (LinearLayout) bindings[0], (StationSwitcherRecyclerView) bindings[2], (AimTextView) bindings[1]);
        // initialize components
        this.mboundView0.setTag(null);
        this.mSectionHeader.setTag(null);
        setRootTag(root);
        invalidateAll();
    }


    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return mDirtyFlags != 0L;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 2L;
        }
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, @Nullable Object object, int fieldId) {
        return false;
    }


    @Override
    public void setVm(@Nullable StationSwitcherVM Vm) {
        this.mVm = Vm;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.vm);
        super.requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Any variable other than vm is refused and reported with false.
        boolean variableSet = true;
        if (BR.vm == variableId) {
            setVm((StationSwitcherVM) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        // Reading and clearing the flags under the lock lets a setVm during binding schedule a
        // fresh pass.
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0L;
        }
        StationSwitcherVM vm = mVm;
        long changedFlags = dirtyFlags & 0x3L;
        // This starts as null because only the non-null style branch assigns it, so a missing vm
        // or style leaves it null.
        String menuOtherStationsBackgroundColor = null;
        String sectionTitle;
        String sectionHeaderTextColor;
        Float sectionHeaderFontSize;
        if (changedFlags != 0L) {
            Styles.Style style;
            if (vm != null) {
                style = vm.getStyle();
                sectionTitle = vm.getTitle();
            } else {
                style = null;
                sectionTitle = null;
            }
            // With no style, the header colour and size are passed as null along with the
            // background colour.
            if (style != null) {
                sectionHeaderFontSize = style.getSectionHeaderFontSize();
                menuOtherStationsBackgroundColor = style.getMenuOtherStationsBackgroundColor();
                sectionHeaderTextColor = style.getSectionHeaderTextColor();
            } else {
                sectionHeaderTextColor = null;
                sectionHeaderFontSize = null;
            }
        } else {
            sectionHeaderTextColor = null;
            sectionTitle = null;
            sectionHeaderFontSize = null;
        }
        // For example, setVm(null) sets 0x1, so all four calls run with null values and the header
        // text is set to null.
        if (changedFlags != 0L) {
            ViewExtensionsKt.setBackgroundColorHex(this.mboundView0, menuOtherStationsBackgroundColor);
            TextBindingAdapters.setText(this.mSectionHeader, sectionTitle);
            ViewExtensionsKt.setTextColorHex(this.mSectionHeader, sectionHeaderTextColor);
            AimTextViewBindingsKt.setTextSize(this.mSectionHeader, sectionHeaderFontSize);
        }
    }
}
