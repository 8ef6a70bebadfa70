package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.bootstrap.BR;
import com.renvolia.templateapp.viewmodel.adapter.home.hero.schedule1.Schedule1VM;

import app.bootstrap.ViewIds;

/**
 * Binds home_hero_schedule1: the root and the image views found by id, which the
 * adapter clears on recycle.
 */
public class HomeHeroSchedule1Binding extends ViewDataBinding {

    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(ViewIds.background, 1);
    }

    @NonNull
    public final ImageView background;

    @Nullable
    protected Schedule1VM viewModel;

    public HomeHeroSchedule1Binding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 2, null, sViewsWithIds));
    }
    private HomeHeroSchedule1Binding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0);
        this.background = (ImageView) bindings[1];
        ((View) bindings[0]).setTag(null);
        setRootTag(root);
        invalidateAll();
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
        if (BR.viewModel == variableId) {
            setViewModel((Schedule1VM) variable);
            return true;
        }
        return false;
    }

    /**
     * Kept for the adapter's holder, which reads it back for sharing; the layout binds none of its
     * fields.
     */
    public void setViewModel(@Nullable Schedule1VM viewModel) {
        this.viewModel = viewModel;
        notifyPropertyChanged(BR.viewModel);
    }

    @Nullable
    public Schedule1VM getViewModel() {
        return viewModel;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
    }
}
