/*
 * Loads a station's logo into one image view from a VeltaRioStationItemVM. A single dirty boolean,
 * guarded by the object lock, takes the place of bit flags. setVariable and invalidateAll set it
 * and request a rebind. executeBindings clears it, loads the switcher-selected logo URL with the
 * item's logo resource id, and sets the station name as the content description.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.binding.image.ImageViewLoaderKt;
import app.bootstrap.BR;
import app.bootstrap.ViewIds;
import com.renvolia.templateapp.core.startup.Startup;
import com.renvolia.templateapp.viewmodel.adapter.home.veltario.items.station.VeltaRioStationItemVM;

/**
 * Binds home_content_belt_stations_item_view_theme_one: the station's logo, described by its name,
 * with the station's logo image as placeholder, as the stations list's cell does.
 */
public class HomeVeltaRioStationsItemViewThemeOneBinding extends ViewDataBinding {

    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(ViewIds.logo, 1);
    }

    @NonNull
    public final ImageView logo;

    @Nullable
    protected VeltaRioStationItemVM viewModel;

    private boolean dirty = true;

    public HomeVeltaRioStationsItemViewThemeOneBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Two slots, one for the root and one for the logo; no included layouts are passed.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 2, null, sViewsWithIds));
    }
    private HomeVeltaRioStationsItemViewThemeOneBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0);
        this.logo = (ImageView) bindings[1];
        ((View) bindings[0]).setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            dirty = true;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return dirty;
        }
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        if (BR.viewModel == variableId) {
            this.viewModel = (VeltaRioStationItemVM) variable;
            // Setting a model goes through invalidateAll, so it marks the binding dirty and
            // requests a rebind exactly as a full invalidation does.
            invalidateAll();
            return true;
        }
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            // The flag is cleared first, so even a pass that returns early for a missing station
            // counts as done.
            dirty = false;
        }
        VeltaRioStationItemVM vm = viewModel;
        Startup.Station station = vm != null ? vm.getStation() : null;
        // No model, or a model with no station, leaves the logo and its description as they were.
        if (station == null) return;
        // vm is non-null here, because a null vm gives a null station and the early return above.
        ImageViewLoaderKt.loadImage(logo, station.getSwitcherSelectedLogoUrl(), null, vm.getItemVM().getLogoResId(), null, null, null, null, null);
        logo.setContentDescription(station.getName());
    }
}
