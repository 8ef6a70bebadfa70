/*
 * Binds a view pager inside a root layout to a schedule detail view model. Setting the view model
 * marks bit 0x1 and requests a rebind. executeBindings then reads the episode list, two positions
 * and an episode state object from the view model and passes them to
 * ScheduleDetailBindings.bindScheduleDetailItems in one call. No LiveData is observed, so the
 * pager is rebound only when a view model is set or the binding is fully invalidated.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.viewpager2.widget.ViewPager2;

import app.binding.ScheduleDetailBindings;
import app.binding.ScheduleEpisodesState;
import app.bootstrap.BR;
import com.renvolia.templateapp.core.schedule.Episode;
import com.renvolia.templateapp.viewmodel.fragment.schedule.scheduledetail.ScheduleDetailPagerFragmentVM;

import java.util.List;

public class ScheduleDetailPagerFragmentBinding2 extends ScheduleDetailPagerFragmentBinding {

    @SuppressWarnings("unused")
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    static {
        sIncludes = null;
    }
    @SuppressWarnings("unused")
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = null;
    }

    // views
    private final LinearLayout root;
    private final ViewPager2 pager;

    // bits 0x1: vm, 0x2: full rebind
    private long mDirtyFlags = -1L;

    public ScheduleDetailPagerFragmentBinding2(final DataBindingComponent bindingComponent, final View root) {
        // mapBindings fills 2 slots: 0 is the root layout and 1 is the pager.
        this(bindingComponent, root,
                mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds));
    }
    private ScheduleDetailPagerFragmentBinding2(final DataBindingComponent bindingComponent, final View root, final Object[] bindings) {
        // 0 observable slots are requested, which is why onFieldChange returns false.
        super(bindingComponent, root, 0
        );
        this.root = (LinearLayout) bindings[0];
        this.root.setTag(null);
        this.pager = (ViewPager2) bindings[1];
        this.pager.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 0x2 falls inside the 0x3 mask that executeBindings tests, so a full invalidation
            // rebinds the pager.
            mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public void setVm(final ScheduleDetailPagerFragmentVM Vm) {
        this.mVm = Vm;
        synchronized (this) {
            // Bit 0x1 is also inside 0x3, so any new view model, including null, causes the pager
            // to be rebound on the next pass.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.vm);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // The mask is copied and cleared under the lock so a view model set during the pass
        // triggers another pass.
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        ScheduleDetailPagerFragmentVM vm = mVm;
        ScheduleEpisodesState vmEpisodesState = null;
        java.lang.Integer vmInitialPosition = null;
        List<Episode> vmEpisodes = null;
        java.lang.Integer vmSelectedPosition = null;

        if ((dirtyFlags & 0x3L) != 0) {

                // With a null view model, all four values stay null and bindScheduleDetailItems
                // receives nulls.
                if (vm != null) {
                    // read vm.getDisposerListener()
                    vmEpisodesState = vm.getDisposerListener();
                    // read vm.getEpisodes()
                    vmEpisodes = vm.getEpisodes();
                    // read vm.getDayIndex()
                    vmInitialPosition = vm.getDayIndex();
                    // read vm.getFirstIndex()
                    vmSelectedPosition = vm.getFirstIndex();
                }
        }
        if ((dirtyFlags & 0x3L) != 0) {

            // The argument order differs from the read order: getFirstIndex is passed as the
            // selected position, getDayIndex as the initial position, and getDisposerListener as
            // the episode state.
            ScheduleDetailBindings.bindScheduleDetailItems(this.pager, vmEpisodes, vmSelectedPosition, vmInitialPosition, vmEpisodesState);
        }
    }

    @Override
    protected boolean onFieldChange(final int localFieldId, final Object object, final int fieldId) {
        return false;
    }
}
