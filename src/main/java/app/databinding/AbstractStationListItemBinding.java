package app.databinding;

import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.databinding.ViewDataBinding;

import com.renvolia.templateapp.viewmodel.adapter.stations.StationListItemVM;

/**
 * Views and variable of the station_item_grid_cell layout that {@link StationListItemBinding}
 * binds: the station logo, the frame behind it and the row's view model.
 */
public abstract class AbstractStationListItemBinding extends ViewDataBinding {
    public final ImageView mboundView2;
    public final FrameLayout mboundView0;
    // variables
    protected StationListItemVM stationListItemVm;

    protected AbstractStationListItemBinding(Object bindingComponent, android.view.View root, int localFieldCount,
            ImageView mboundView2, FrameLayout mboundView0) {
        super(bindingComponent, root, localFieldCount);
        this.mboundView2 = mboundView2;
        this.mboundView0 = mboundView0;
    }

    public abstract void setStationListItemVm(StationListItemVM stationListItemVm);
}
