package app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

/**
 * The menu list row: its layout holds the same views, with the same ids, as the grid cell, so it
 * binds them the same way.
 */
public class MenuListRowBinding extends MenuGridCellBinding {

    public MenuListRowBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root);
    }
}
