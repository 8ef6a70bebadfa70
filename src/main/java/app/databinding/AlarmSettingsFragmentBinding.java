/*
 * Declares the typed view handles and the view-model slot for the alarm settings layout; a
 * concrete subclass does the binding. The constructor passes the binding component, root view and
 * observed-field count to ViewDataBinding, then keeps each view, including two nested button
 * bindings, in a public final field.
 */
package app.databinding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.databinding.ViewDataBinding;

import com.renvolia.framework.mvvvm.view.AIMImageView;
import com.renvolia.framework.mvvvm.view.AIMTimePickerDialog;
import com.renvolia.framework.mvvvm.view.AimTextView;
import com.renvolia.templateapp.viewmodel.fragment.alarmsettings.AlarmSettingsFragmentVM;

public abstract class AlarmSettingsFragmentBinding extends ViewDataBinding {
    /**
     * Protected so that a subclass implementing setVm can store the view model here and read it
     * when it binds.
     */
    protected AlarmSettingsFragmentVM viewModel;

    public final AIMImageView imageView;
    public final AlarmButtonBinding leftButtonBinding;
    public final LinearLayout innerLayout;
    public final LinearLayout timeLayout;
    public final AlarmButtonBinding rightButtonBinding;
    public final AIMTimePickerDialog timePicker;
    public final AimTextView titleText;
    public final AimTextView subtitleText;

    /**
     * Only stores what it is given; the base constructor keeps the root and the number of observed
     * fields.
     */
    protected AlarmSettingsFragmentBinding(Object _bindingComponent, View _root, int _localFieldCount, AIMImageView imageView, AlarmButtonBinding leftButtonBinding, LinearLayout innerLayout, LinearLayout timeLayout, AlarmButtonBinding rightButtonBinding, AIMTimePickerDialog timePicker, AimTextView titleText, AimTextView subtitleText) {
        super(_bindingComponent, _root, _localFieldCount);
        this.imageView = imageView;
        this.leftButtonBinding = leftButtonBinding;
        this.innerLayout = innerLayout;
        this.timeLayout = timeLayout;
        this.rightButtonBinding = rightButtonBinding;
        this.timePicker = timePicker;
        this.titleText = titleText;
        this.subtitleText = subtitleText;
    }

    /**
     * Abstract; the concrete subclass decides how a new view model is stored and applied to the
     * views.
     */
    public abstract void setVm(AlarmSettingsFragmentVM vm);

}
