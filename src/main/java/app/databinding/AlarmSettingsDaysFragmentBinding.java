/*
 * Abstract data binding for the alarm-settings-days fragment layout; it holds one view-model
 * variable, mVm, which a concrete subclass stores and binds through setVm, and it exposes no view
 * references.
 */
package app.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

import com.renvolia.templateapp.viewmodel.fragment.alarmsettings.alarmsettingsdays.AlarmSettingsDaysFragmentVM;

public abstract class AlarmSettingsDaysFragmentBinding extends ViewDataBinding {
    // variables
    protected AlarmSettingsDaysFragmentVM mVm;

    protected AlarmSettingsDaysFragmentBinding(Object _bindingComponent, View _root, int _localFieldCount
         ) {
        super(_bindingComponent, _root, _localFieldCount
            );
    }

    public abstract void setVm(AlarmSettingsDaysFragmentVM Vm);
}
