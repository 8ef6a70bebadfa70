/*
 * Only stores its PlayerAction view model. It observes no field, never reports pending bindings
 * and has an empty binding pass, so setting the view model changes no view. The variable can be
 * set directly or through setVariable with BR.viewModel.
 */
package databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.bootstrap.BR;
import app.player.ui.PlayerAction;

/**
 * Binds the car lock screen layout, which shows while the phone projects to the car; its view
 * model is held for the screen and binds no view.
 */
public class AndroidAutoLockScreenBinding extends ViewDataBinding {

    @Nullable
    protected PlayerAction mViewModel;

    public AndroidAutoLockScreenBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        root.setTag(null);
        setRootTag(root);
    }

    @Override
    public void invalidateAll() {
    }

    @Override
    public boolean hasPendingBindings() {
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Any other variable id is refused with false, which is how a binding reports a variable
        // its layout lacks.
        if (BR.viewModel == variableId) {
            setViewModel((PlayerAction) variable);
            return true;
        }
        return false;
    }

    public void setViewModel(@Nullable PlayerAction viewModel) {
        // No rebind is requested because no view reads this value.
        mViewModel = viewModel;
    }

    @Nullable
    public PlayerAction getViewModel() {
        return mViewModel;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, @Nullable Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
    }
}
