/*
 * Stores the app bar, content frame and toolbar views that a subclass passes in, and keeps a slot
 * for the area screen's view model, which a subclass fills through setAreasActivityVm.
 */
package app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import android.widget.FrameLayout;
import com.google.android.material.appbar.AppBarLayout;
import com.renvolia.framework.mvvvm.view.AIMToolbar;
import com.renvolia.templateapp.viewmodel.activity.areas.AreasActivityVM;

/**
 * Views and variable of the activity_areas layout, bound by AreasActivityBinding.
 */
public abstract class AbstractAreasActivityBinding extends ViewDataBinding {

    @NonNull
    public final AppBarLayout appBar;
    @NonNull
    public final FrameLayout contentFrame;
    @NonNull
    public final AIMToolbar toolbar;

    /**
     * Stays null until a subclass's setAreasActivityVm stores a value; nothing in this class sets
     * it.
     */
    @Nullable
    protected AreasActivityVM areasActivityVm;

    protected AbstractAreasActivityBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root, int localFieldCount,
            @NonNull AppBarLayout appBar,
            @NonNull FrameLayout contentFrame,
            @NonNull AIMToolbar toolbar) {
        // localFieldCount is the number of observable slots the subclass registers with the base
        // binding.
        super(bindingComponent, root, localFieldCount);
        this.appBar = appBar;
        this.contentFrame = contentFrame;
        this.toolbar = toolbar;
    }

    public abstract void setAreasActivityVm(@Nullable AreasActivityVM areasActivityVm);
}
