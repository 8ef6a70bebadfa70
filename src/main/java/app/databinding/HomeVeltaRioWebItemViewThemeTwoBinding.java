package app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

/**
 * Binds home_content_belt_web_item_view_theme_two, which holds the same views as the theme one
 * layout and binds them the same way.
 */
public class HomeVeltaRioWebItemViewThemeTwoBinding extends HomeVeltaRioWebItemViewThemeOneBinding {

    public HomeVeltaRioWebItemViewThemeTwoBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root);
    }
}
