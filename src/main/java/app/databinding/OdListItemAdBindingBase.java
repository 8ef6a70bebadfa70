/*
 * Holds the viewModel variable of an on-demand advert row and routes the generic setVariable call
 * to the abstract setViewModel, which a concrete binding implements to store the value.
 */
package app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.bootstrap.BR;

import com.renvolia.templateapp.viewmodel.adapter.od.ODListItemVM;

/**
 * The viewModel variable of an on-demand advert row (on_demand_item_view_advert).
 */
public abstract class OdListItemAdBindingBase extends ViewDataBinding {

    @Nullable
    protected ODListItemVM mViewModel;

    protected OdListItemAdBindingBase(@Nullable DataBindingComponent bindingComponent, @NonNull View root, int localFieldCount) {
        super(bindingComponent, root, localFieldCount);
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Any other variable id returns false, telling the caller this layout has no such
        // variable.
        if (BR.viewModel == variableId) {
            setViewModel((ODListItemVM) variable);
            return true;
        }
        return false;
    }

    public abstract void setViewModel(@Nullable ODListItemVM viewModel);

    @Nullable
    public ODListItemVM getViewModel() {
        return mViewModel;
    }
}
