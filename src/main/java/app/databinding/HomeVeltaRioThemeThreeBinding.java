/*
 * Holds the five views of a theme-three station row, plus the lifecycle owner and the VeltaRioVM
 * that a subclass binds into them. setVariable passes the data binding ids to the abstract
 * setters. getVeltaRioVm returns whatever value a subclass has stored in viewModel.
 */
package app.databinding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LifecycleOwner;

import app.bootstrap.BR;

import com.renvolia.framework.mvvvm.view.AIMImageButton;
import com.renvolia.framework.mvvvm.view.AimTextView;
import com.renvolia.templateapp.view.view.VeltaRioItemRecyclerView;
import com.renvolia.templateapp.viewmodel.adapter.home.veltario.VeltaRioVM;

/**
 * Views of home_content_belt_theme_three: the action button, the content layout, the root, the
 * item recycler and the title. VeltaRioBinding2 binds the row's VeltaRioVM to them.
 */
public abstract class HomeVeltaRioThemeThreeBinding extends ViewDataBinding {
    @NonNull
    public final AIMImageButton actionButton;

    @NonNull
    public final LinearLayout containerLayout;

    @NonNull
    public final ConstraintLayout rootLayout;

    @NonNull
    public final VeltaRioItemRecyclerView itemsRecycler;

    @NonNull
    public final AimTextView titleText;

    /**
     * Written by the subclass's bindLifecycleOwner. It stays null until an owner is bound.
     */
    @Nullable
    protected LifecycleOwner owner;

    /**
     * Written by the subclass's setVeltaRioVm and read back by getVeltaRioVm.
     */
    @Nullable
    protected VeltaRioVM viewModel;

    /**
     * The subclass finds the views and passes them in, along with localFieldCount, the number of
     * observable slots it watches.
     */
    protected HomeVeltaRioThemeThreeBinding(Object bindingComponent, View root, int localFieldCount,
            AIMImageButton actionButton, LinearLayout containerLayout, ConstraintLayout rootLayout,
            VeltaRioItemRecyclerView itemsRecycler, AimTextView titleText) {
        super(bindingComponent, root, localFieldCount);
        this.actionButton = actionButton;
        this.containerLayout = containerLayout;
        this.rootLayout = rootLayout;
        this.itemsRecycler = itemsRecycler;
        this.titleText = titleText;
    }

    public abstract void bindLifecycleOwner(@Nullable LifecycleOwner lifecycleOwner);

    public abstract void setVeltaRioVm(@Nullable VeltaRioVM veltaRioVm);

    @Nullable
    public VeltaRioVM getVeltaRioVm() {
        return viewModel;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Here the owner is matched by BR.owner. Any id other than BR.owner or BR.viewModel
        // returns false, so the caller knows the variable was not taken.
        if (BR.owner == variableId) {
            bindLifecycleOwner((LifecycleOwner) variable);
        } else if (BR.viewModel == variableId) {
            setVeltaRioVm((VeltaRioVM) variable);
        } else {
            return false;
        }
        return true;
    }
}
