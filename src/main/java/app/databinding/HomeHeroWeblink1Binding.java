package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.bootstrap.BR;
import com.renvolia.templateapp.viewmodel.adapter.home.hero.weblink1.WebLink1VM;

import app.bootstrap.ViewIds;

/**
 * Binds home_hero_weblink1: the root and the image views found by id, which the
 * adapter clears on recycle.
 */
public class HomeHeroWeblink1Binding extends ViewDataBinding {

    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(ViewIds.imageView, 1);
    }

    @NonNull
    public final ImageView imageView;

    @Nullable
    protected WebLink1VM webLink1Vm;

    public HomeHeroWeblink1Binding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 2, null, sViewsWithIds));
    }
    private HomeHeroWeblink1Binding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0);
        this.imageView = (ImageView) bindings[1];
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
            setWebLink1Vm((WebLink1VM) variable);
            return true;
        }
        return false;
    }

    /**
     * Kept for the adapter's holder, which reads it back for sharing; the layout binds none of its
     * fields.
     */
    public void setWebLink1Vm(@Nullable WebLink1VM webLink1Vm) {
        this.webLink1Vm = webLink1Vm;
        notifyPropertyChanged(BR.viewModel);
    }

    @Nullable
    public WebLink1VM getWebLink1Vm() {
        return webLink1Vm;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
    }
}
