/*
 * Abstract binding for the schedule detail pager fragment layout; it holds the view-model variable
 * and routes generic setVariable calls to the abstract setVm.
 */
package app.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

import com.renvolia.templateapp.viewmodel.fragment.schedule.scheduledetail.ScheduleDetailPagerFragmentVM;

public abstract class ScheduleDetailPagerFragmentBinding extends ViewDataBinding {
    // variables
    protected ScheduleDetailPagerFragmentVM mVm;

    protected ScheduleDetailPagerFragmentBinding(Object _bindingComponent, View _root, int _localFieldCount
         ) {
        super(_bindingComponent, _root, _localFieldCount
            );
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Only the vm id is accepted; any other id returns false without touching the binding.
        if (app.bootstrap.BR.vm == variableId) {
            setVm((ScheduleDetailPagerFragmentVM) variable);
            return true;
        }
        return false;
    }

    public abstract void setVm(ScheduleDetailPagerFragmentVM Vm);
}
