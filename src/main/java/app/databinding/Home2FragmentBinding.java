package app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.databinding.ViewDataBinding;

import com.renvolia.framework.mvvvm.view.AIMFloatingActionButton;
import com.renvolia.templateapp.view.view.VeltaRioRecyclerView;
import com.renvolia.templateapp.viewmodel.fragment.home2.Home2FragmentVM;

/**
 * Holds the views of the second home fragment. The vm and the lifecycle owner are supplied through
 * the abstract setters.
 */
public abstract class Home2FragmentBinding extends ViewDataBinding {

    @NonNull
    public final AIMFloatingActionButton fab;
    @NonNull
    public final AppBarBinding appBar;
    @NonNull
    public final VeltaRioRecyclerView veltaRio;

    protected Home2FragmentVM Vm;

    protected androidx.lifecycle.LifecycleOwner mLifecycleOwner;

    /**
     * coordinatorLayout and toolbar are accepted but not kept, so only fab, appBar and veltaRio
     * are reachable as fields.
     */
    protected Home2FragmentBinding(@Nullable Object bindingComponent, @NonNull View root, int localFieldCount
         , AIMFloatingActionButton fab
         , CoordinatorLayout coordinatorLayout
         , AppBarBinding appBar
         , VeltaRioRecyclerView veltaRio
         , Toolbar toolbar
    ) {
        // localFieldCount is the number of observable fields the concrete binding tracks.
        super(bindingComponent, root, localFieldCount);
        this.fab = fab;
        this.appBar = appBar;
        this.veltaRio = veltaRio;
    }

    public abstract void setVm(@Nullable Home2FragmentVM Vm);

}
