/*
 * Binds the login dialog's root view to a DialogLoginFragmentVM through the shared
 * ActivityViewModelBinding. Its constructor hands that base the binding component, the root view
 * and null.
 */
package ig;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

import com.renvolia.templateapp.databinding.ActivityViewModelBinding;

import tg.DialogLoginFragmentVM;

/**
 * Binds the dialog_login layout to a DialogLoginFragmentVM.
 */
public class DialogLoginBinding extends ActivityViewModelBinding<DialogLoginFragmentVM> {

    public DialogLoginBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, null);
    }
}
