/*
 * Static helpers that write the given values straight into Podcasts1VM's fields, with no checks.
 */
package app.viewmodel.podcasts1;

import com.renvolia.templateapp.core.languages.Languages;
import com.renvolia.templateapp.core.styles.Styles;
import com.renvolia.templateapp.viewmodel.adapter.home.hero.podcasts1.Podcasts1VM;

import app.model.text.ColorName;

import app.model.player.PlaybackController;

/**
 * Provides setters for the Podcasts1VM
 */
public final class Podcasts1VMSetters {
    /**
     * Stores the PlaybackController argument in the player field.
     */
    public static void setViewState(Podcasts1VM podcasts1VM, PlaybackController player) {
        podcasts1VM.player = player;
    }

    /**
     * Stores the ColorName argument in primaryColor; no other field is touched.
     */
    public static void setPlayer(Podcasts1VM podcasts1VM, ColorName primaryColor) {
        podcasts1VM.primaryColor = primaryColor;
    }

    /**
     * strings and style are assigned as given, so passing null stores null.
     */
    public static void setStrings(Podcasts1VM podcasts1VM, Languages.Language.Strings strings) {
        podcasts1VM.strings = strings;
    }

    public static void setStyle(Podcasts1VM podcasts1VM, Styles.Style style) {
        podcasts1VM.style = style;
    }
}
