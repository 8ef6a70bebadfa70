package app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LifecycleOwner;

import com.renvolia.templateapp.viewmodel.adapter.home.veltario.VeltaRioVM;

/**
 * Binds home_content_belt_theme_one. The layout binds no expressions, so only the root,
 * the row view model and the lifecycle owner are kept.
 */
public class HomeVeltaRioThemeOneBinding extends ViewDataBinding {

    public HomeVeltaRioThemeOneBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 1, null, null));
    }
    private HomeVeltaRioThemeOneBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0);
        ((View) bindings[0]).setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Nullable
    private VeltaRioVM mVeltaRioVm;
    @Nullable
    private LifecycleOwner mLifecycleOwner;

    public void setVeltaRioVm(@Nullable VeltaRioVM veltaRioVm) {
        mVeltaRioVm = veltaRioVm;
    }

    @Nullable
    public VeltaRioVM getVeltaRioVm() {
        return mVeltaRioVm;
    }

    public void bindLifecycleOwner(@Nullable LifecycleOwner lifecycleOwner) {
        mLifecycleOwner = lifecycleOwner;
    }

    @Override
    public void invalidateAll() {
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
    }
}
