/*
 * Ties the debug home buttons to a DebugViewModel and observes its debugEnabled LiveData. setVm,
 * invalidateAll and any change of that LiveData request a rebind. executeBindings then registers
 * the observer for the current view model, sets the click listeners and sets the tester login
 * button's visibility.
 */
package databinding;

import android.view.View;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import debug.R;
import debug2.DebugViewModel;

/**
 * Binds the debug_home layout: its buttons call the view model, and the tester login shows only
 * while debugging is enabled.
 */
public class DebugHomeBinding extends ViewDataBinding {

    @NonNull
    public final Button sendLogButton;
    @NonNull
    public final Button screenshotButton;
    @NonNull
    public final Button testerLoginButton;

    @Nullable
    protected DebugViewModel mVm;

    public DebugHomeBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // There is one observed field, local id 0: the debugEnabled LiveData registered in
        // executeBindings.
        super(bindingComponent, root, 1);
        sendLogButton = root.findViewById(R.id.send_log_button);
        screenshotButton = root.findViewById(R.id.screenshot_button);
        testerLoginButton = root.findViewById(R.id.tester_login_button);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public boolean hasPendingBindings() {
        return false;
    }

    @Override
    public void invalidateAll() {
        requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        return false;
    }

    public void setVm(@Nullable DebugViewModel vm) {
        this.mVm = vm;
        requestRebind();
    }

    @Nullable
    public DebugViewModel getVm() {
        return mVm;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, @Nullable Object object, int fieldId) {
        // A change in any field, whatever its id, schedules a rebind.
        requestRebind();
        return true;
    }

    @Override
    protected void executeBindings() {
        final DebugViewModel vm = mVm;
        // Registering null when there is no view model drops the observer on the previous view
        // model's LiveData.
        updateLiveDataRegistration(0, vm == null ? null : vm.getDebugEnabled());
        // With no view model, each listener is set to null, so taps do nothing.
        sendLogButton.setOnClickListener(vm == null ? null : v -> vm.start());
        screenshotButton.setOnClickListener(vm == null ? null : v -> vm.stop());
        testerLoginButton.setOnClickListener(vm == null ? null : v -> vm.refresh());
        // A null or false value hides the button; it shows only while the value is true.
        boolean enabled = vm != null && Boolean.TRUE.equals(vm.getDebugEnabled().getValue());
        testerLoginButton.setVisibility(enabled ? View.VISIBLE : View.GONE);
    }
}
