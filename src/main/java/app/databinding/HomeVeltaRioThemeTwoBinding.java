/*
 * Holds the five views of a theme-two station row, plus the lifecycle owner and the VeltaRioVM
 * that a subclass binds into them. setVariable passes the data binding ids to the abstract
 * setters. getVeltaRioVm returns whatever value a subclass has stored in viewModel.
 */
package app.databinding;

import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LifecycleOwner;

import app.bootstrap.BR;

import com.renvolia.framework.mvvvm.view.AimTextView;
import com.renvolia.templateapp.view.view.VeltaRioItemRecyclerView;
import com.renvolia.templateapp.viewmodel.adapter.home.veltario.VeltaRioVM;

/**
 * Views of home_content_belt_theme_two: the play button, the social container, the root, the item
 * recycler and the title. VeltaRioItemBinding binds the row's VeltaRioVM to them.
 */
public abstract class HomeVeltaRioThemeTwoBinding extends ViewDataBinding {
    @NonNull
    public final ImageButton button;

    @NonNull
    public final LinearLayout container;

    @NonNull
    public final ConstraintLayout root;

    @NonNull
    public final VeltaRioItemRecyclerView recyclerView;

    @NonNull
    public final AimTextView titleView;

    /**
     * Written by the subclass's bindLifecycleOwner. It stays null until an owner is bound.
     */
    @Nullable
    protected LifecycleOwner lifecycleOwner;

    @Nullable
    protected VeltaRioVM viewModel;

    /**
     * The subclass finds the views and passes them in, along with localFieldCount, the number of
     * observable slots it watches.
     */
    protected HomeVeltaRioThemeTwoBinding(Object bindingComponent, View root, int localFieldCount,
            ImageButton button, LinearLayout container, ConstraintLayout rootLayout,
            VeltaRioItemRecyclerView recyclerView, AimTextView titleView) {
        super(bindingComponent, root, localFieldCount);
        this.button = button;
        this.container = container;
        // The View parameter named root goes to the superclass, and the field named root receives
        // the ConstraintLayout passed in as rootLayout.
        this.root = rootLayout;
        this.recyclerView = recyclerView;
        this.titleView = titleView;
    }

    public abstract void bindLifecycleOwner(@Nullable LifecycleOwner lifecycleOwner);

    public abstract void setVeltaRioVm(@Nullable VeltaRioVM veltaRioVm);

    @Nullable
    public VeltaRioVM getVeltaRioVm() {
        return viewModel;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Any id other than BR.lifecycleOwner or BR.viewModel returns false, so the caller knows
        // the variable was not taken.
        if (BR.lifecycleOwner == variableId) {
            bindLifecycleOwner((LifecycleOwner) variable);
        } else if (BR.viewModel == variableId) {
            setVeltaRioVm((VeltaRioVM) variable);
        } else {
            return false;
        }
        return true;
    }
}
