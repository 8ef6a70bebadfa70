/*
 * Abstract binding base holding seven view references and the VeltaRioODItemVM for an item tile.
 * Each subclass finds the views in its inflated layout and passes them to the constructor, which
 * hands the binding component, root and observable field count to ViewDataBinding before storing
 * them. setVariable, implemented here, routes the generic BR.viewModel variable to the abstract
 * typed setViewModel, so callers that set variables by id reach each subclass's own setter.
 */
package app.databinding;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.bootstrap.BR;

import com.renvolia.framework.mvvvm.view.AIMImageView;
import com.renvolia.framework.mvvvm.view.AIMPlayAndProgressButton;
import com.renvolia.framework.mvvvm.view.AimTextView;
import com.renvolia.templateapp.viewmodel.adapter.home.veltario.items.od.VeltaRioODItemVM;

/**
 * Views and variable of the home_content_belt_od_item_view_theme_one, _two and _three layouts,
 * bound by VeltaRioOdItemBinding, VeltaRioItemBinding2 and VeltaRioODItemBinding.
 */
public abstract class VeltaRioODItemBindingBase extends ViewDataBinding {

    @NonNull
    public final AIMPlayAndProgressButton playButton;
    @NonNull
    public final ImageView thumbnail;
    @NonNull
    public final AIMImageView artwork;
    @NonNull
    public final ImageView image;
    @NonNull
    public final ConstraintLayout itemLayout;
    @NonNull
    public final AimTextView artistText;
    @NonNull
    public final AimTextView titleText;

    /**
     * Protected so a subclass can store the model in setViewModel and read it when binding; may
     * hold null.
     */
    @Nullable
    protected VeltaRioODItemVM viewModel;

    protected VeltaRioODItemBindingBase(@Nullable DataBindingComponent bindingComponent, @NonNull View root, int localFieldCount,
            @NonNull AIMPlayAndProgressButton playButton,
            @NonNull ImageView thumbnail,
            @NonNull AIMImageView artwork,
            @NonNull ImageView image,
            @NonNull ConstraintLayout itemLayout,
            @NonNull AimTextView artistText,
            @NonNull AimTextView titleText) {
        // ViewDataBinding must be initialised before the final view fields are assigned.
        super(bindingComponent, root, localFieldCount);
        this.playButton = playButton;
        this.thumbnail = thumbnail;
        this.artwork = artwork;
        this.image = image;
        this.itemLayout = itemLayout;
        this.artistText = artistText;
        this.titleText = titleText;
    }

    /**
     * Called by setVariable below after a cast, with whatever was passed for BR.viewModel,
     * including null.
     */
    public abstract void setViewModel(@Nullable VeltaRioODItemVM viewModel);

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // The cast throws ClassCastException if the value is not a VeltaRioODItemVM; null passes
        // the cast and reaches setViewModel as null.
        if (BR.viewModel == variableId) {
            setViewModel((VeltaRioODItemVM) variable);
            return true;
        }
        // Any other id gives false, so a caller setting a variable this layout lacks learns it was
        // not taken.
        return false;
    }
}
