/*
 * Static helpers that assign player and style straight to HomeHeroVM's fields, with no checks, so
 * a null argument is stored as it is.
 */
package app.viewmodel.view;

import com.renvolia.templateapp.core.styles.Styles;
import com.renvolia.templateapp.viewmodel.view.HomeHeroVM;

import app.model.player.PlaybackController;

/**
 * Provides setters for the HomeHeroVM
 */
public final class HomeHeroVMSetters {
    public static void setViewState(HomeHeroVM homeHeroVM, PlaybackController player) {
        homeHeroVM.player = player;
    }

    public static void setStyle(HomeHeroVM homeHeroVM, Styles.Style style) {
        homeHeroVM.style = style;
    }
}
