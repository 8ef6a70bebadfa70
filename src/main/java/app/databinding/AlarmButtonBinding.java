package app.databinding;

import android.view.View;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

/**
 * Holds the button of an included alarm_button layout. The layout has no variables, so the view
 * is only wrapped, not bound.
 */
public final class AlarmButtonBinding implements ViewBinding {

    @NonNull
    private final Button rootView;

    private AlarmButtonBinding(@NonNull Button rootView) {
        this.rootView = rootView;
    }

    @Override
    @NonNull
    public Button getRoot() {
        return rootView;
    }

    @NonNull
    public static AlarmButtonBinding bind(@NonNull View rootView) {
        if (rootView == null) {
            throw new NullPointerException("rootView");
        }
        return new AlarmButtonBinding((Button) rootView);
    }
}
