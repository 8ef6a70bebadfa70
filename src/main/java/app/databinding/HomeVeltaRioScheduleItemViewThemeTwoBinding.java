package app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

/**
 * Binds home_content_belt_schedule_item_view_theme_two: the same episode tile as theme three, so
 * its layout holds the same views and VeltaRioScheduleEpisodeBinding2 binds them.
 */
public class HomeVeltaRioScheduleItemViewThemeTwoBinding extends VeltaRioScheduleEpisodeBinding2 {

    public HomeVeltaRioScheduleItemViewThemeTwoBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root);
    }
}
