/*
 * Static helpers that write the given values straight into LiveIndicatorVM's fields, with no
 * checks.
 */
package app.viewmodel.view;

import com.renvolia.templateapp.core.languages.Languages;
import com.renvolia.templateapp.viewmodel.view.LiveIndicatorVM;

import app.model.text.ColorName;

import app.model.player.PlaybackController;

/**
 * Provides setters for the LiveIndicatorVM
 */
public final class LiveIndicatorVMSetters {
    /**
     * Stores the PlaybackController argument in the player field.
     */
    public static void setViewState(LiveIndicatorVM liveIndicatorVM, PlaybackController player) {
        liveIndicatorVM.player = player;
    }

    /**
     * Stores the ColorName argument in primaryColor; no other field is touched.
     */
    public static void setPlayer(LiveIndicatorVM liveIndicatorVM, ColorName primaryColor) {
        liveIndicatorVM.primaryColor = primaryColor;
    }

    public static void setStrings(LiveIndicatorVM liveIndicatorVM, Languages.Language.Strings strings) {
        liveIndicatorVM.strings = strings;
    }
}
