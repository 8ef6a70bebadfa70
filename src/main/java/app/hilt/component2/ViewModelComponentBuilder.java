/*
 * Builder contract: supply a SavedStateHandle through savedStateHandle(), then build() returns a
 * ViewModelComponent for that handle.
 */
package app.hilt.component2;

import androidx.lifecycle.SavedStateHandle;

public interface ViewModelComponentBuilder {
    ViewModelComponentBuilder savedStateHandle(SavedStateHandle handle);

    dagger.hilt.android.components.ViewModelComponent build();
}
