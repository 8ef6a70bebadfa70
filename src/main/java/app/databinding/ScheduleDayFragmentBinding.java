/*
 * Declares the abstract base for a schedule-day layout binding that has no view fields, only a
 * lifecycle owner and a view model set by subclasses through the abstract methods.
 */
package app.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

import com.renvolia.templateapp.viewmodel.fragment.schedule.scheduleday.ScheduleDayFragmentVM;

public abstract class ScheduleDayFragmentBinding extends ViewDataBinding {
    protected androidx.lifecycle.LifecycleOwner lifecycleOwner;
    protected ScheduleDayFragmentVM viewModel;

    protected ScheduleDayFragmentBinding(Object _bindingComponent, View _root, int _localFieldCount
    ) {
        super(_bindingComponent, _root, _localFieldCount);
    }

    public abstract void bindLifecycleOwner(androidx.lifecycle.LifecycleOwner lifecycleOwner);
    public abstract void setViewModel(ScheduleDayFragmentVM viewModel);

    /**
     * Returns null until a view model has been assigned.
     */
    public ScheduleDayFragmentVM getViewModel() {
        return viewModel;
    }
}
