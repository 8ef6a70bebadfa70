/*
 * Declares the views and variables shared with the concrete binding of the default station
 * selection layout, which hands in the three views and must implement the two setters.
 */
package app.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LifecycleOwner;

import com.renvolia.templateapp.viewmodel.fragment.defaultstationselection.DefaultStationSelectionFragmentVM;

/**
 * Views and variables of the fragment_default_station_selection layout that
 * {@link DefaultStationSelectionFragmentBinding} binds.
 */
public abstract class DefaultStationSelectionFragmentBindingBase extends ViewDataBinding {
    // views
    public final FrameLayout container;
    public final RelativeLayout loadingView;
    public final ProgressBar progressBar;
    // variables
    protected DefaultStationSelectionFragmentVM viewModel;
    /**
     * Only subclasses can write this field or viewModel; nothing here reads them.
     */
    protected LifecycleOwner lifecycleOwner;

    protected DefaultStationSelectionFragmentBindingBase(Object bindingComponent, View root, int localFieldCount,
            FrameLayout container, RelativeLayout loadingView, ProgressBar progressBar) {
        // localFieldCount is passed through unchanged and sets how many observed slots the base
        // ViewDataBinding tracks.
        super(bindingComponent, root, localFieldCount);
        this.container = container;
        this.loadingView = loadingView;
        this.progressBar = progressBar;
    }

    public abstract void setViewLifecycleOwner(LifecycleOwner lifecycleOwner);

    public abstract void setVm(DefaultStationSelectionFragmentVM vm);
}
