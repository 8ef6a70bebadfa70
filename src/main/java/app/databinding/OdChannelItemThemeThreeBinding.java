package app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

/**
 * The theme three channel row: its layout holds the same views, with the same ids, as theme one,
 * so it binds them the same way.
 */
public class OdChannelItemThemeThreeBinding extends OdChannelItemThemeOneBinding {

    public OdChannelItemThemeThreeBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root);
    }
}
