package app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

/**
 * The theme three video row: its layout holds the same views, with the same ids, as theme two, so
 * it binds them the same way.
 */
public class YtItemThemeThreeBinding extends YtItemThemeTwoBinding {

    public YtItemThemeThreeBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root);
    }
}
