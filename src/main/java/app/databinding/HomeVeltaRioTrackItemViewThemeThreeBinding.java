package app.databinding;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.renvolia.templateapp.viewmodel.adapter.home.veltario.items.tracks.VeltaRioTrackItemVM;

/**
 * Binds home_content_belt_track_item_view_theme_three: the image view (binding_1) and the viewModel variable.
 */
public class HomeVeltaRioTrackItemViewThemeThreeBinding extends ViewDataBinding {

    @NonNull
    public final ImageView imageView;

    @Nullable
    protected VeltaRioTrackItemVM mViewModel;

    public HomeVeltaRioTrackItemViewThemeThreeBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 2, null, null));
    }
    private HomeVeltaRioTrackItemViewThemeThreeBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0);
        this.imageView = (ImageView) bindings[1];
        ((View) bindings[0]).setTag(null);
        this.imageView.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    public void setViewModel(@Nullable VeltaRioTrackItemVM viewModel) {
        this.mViewModel = viewModel;
        requestRebind();
    }

    @Nullable
    public VeltaRioTrackItemVM getViewModel() {
        return mViewModel;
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
