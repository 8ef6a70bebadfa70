/*
 * Gives the theme one news item layout a typed image field and holds a VeltaRioNewsItemVM, but
 * writes nothing to its views. executeBindings is empty and hasPendingBindings always answers
 * false, so setVm and invalidateAll request passes that change no view.
 */
package app.databinding;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.renvolia.templateapp.viewmodel.adapter.home.veltario.items.news.VeltaRioNewsItemVM;

/**
 * Binds home_content_belt_news_item_view_theme_one: the image view (binding_1) and the vm variable.
 */
public class HomeContentBeltNewsItemViewThemeOneBinding extends ViewDataBinding {

    @NonNull
    public final ImageView image;

    @Nullable
    protected VeltaRioNewsItemVM mVm;

    public HomeContentBeltNewsItemViewThemeOneBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // With no includes and no id map, mapBindings finds views by their binding tags only; the
        // image comes back at index 1.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 2, null, null));
    }
    private HomeContentBeltNewsItemViewThemeOneBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0);
        this.image = (ImageView) bindings[1];
        ((View) bindings[0]).setTag(null);
        // Removes the tag the image carried for mapBindings.
        this.image.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    public void setVm(@Nullable VeltaRioNewsItemVM vm) {
        // Stores the view model and requests a rebind without recording any dirty bit; getVm
        // returns what was stored here.
        this.mVm = vm;
        requestRebind();
    }

    @Nullable
    public VeltaRioNewsItemVM getVm() {
        return mVm;
    }

    @Override
    public void invalidateAll() {
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        // Always false, since no dirty state is kept.
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // No id is accepted, so the view model reaches this binding only through setVm, never
        // through setVariable.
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
