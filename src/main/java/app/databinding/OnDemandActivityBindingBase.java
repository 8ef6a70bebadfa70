/*
 * Keeps the app bar, content frame, toolbar and included toolbar binding as public fields for the
 * activity to reach, and maps the vm variable id to the abstract setVm that a concrete binding
 * implements.
 */
package app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import android.widget.FrameLayout;
import com.renvolia.framework.mvvvm.view.AIMAppBarLayout;
import com.renvolia.framework.mvvvm.view.AIMToolbar;
import com.renvolia.templateapp.viewmodel.activity.ondemand.OnDemandActivityVM;

/**
 * Views and variable of the activity_on_demand layout, bound by OnDemandActivityBinding.
 */
public abstract class OnDemandActivityBindingBase extends ViewDataBinding {

    @NonNull
    public final AIMAppBarLayout appBarLayout;
    @NonNull
    public final FrameLayout contentFrame;
    @NonNull
    public final AIMToolbar toolbar;
    @NonNull
    public final ToolbarCommonActionsBinding toolbarBinding;

    @Nullable
    protected OnDemandActivityVM viewModel;

    protected OnDemandActivityBindingBase(@Nullable DataBindingComponent bindingComponent, @NonNull View root, int localFieldCount,
            @NonNull AIMAppBarLayout appBarLayout,
            @NonNull FrameLayout contentFrame,
            @NonNull AIMToolbar toolbar,
            @NonNull ToolbarCommonActionsBinding toolbarBinding) {
        // localFieldCount is passed straight through, so the concrete binding decides how many
        // observed slots it uses.
        super(bindingComponent, root, localFieldCount);
        this.appBarLayout = appBarLayout;
        this.contentFrame = contentFrame;
        this.toolbar = toolbar;
        // The included toolbar layout arrives already bound as its own binding object, so its
        // views are reached through this field.
        this.toolbarBinding = toolbarBinding;
    }

    public abstract void setVm(@Nullable OnDemandActivityVM viewModel);

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // A value that is not an OnDemandActivityVM fails the cast with a ClassCastException; any
        // id other than vm returns false.
        if (app.bootstrap.BR.vm == variableId) {
            setVm((OnDemandActivityVM) variable);
            return true;
        }
        return false;
    }
}
