package app.viewmodel.nowplaying;

import com.renvolia.templateapp.core.languages.Languages;
import com.renvolia.templateapp.core.styles.Styles;
import com.renvolia.templateapp.viewmodel.adapter.home.hero.nowplaying3.NowPlaying3VM;

import app.model.player.PlaybackController;
import app.model.text.ColorName;
import app.model.text.ColorValue;

/**
 * Static setters that each store one argument into one public field of a NowPlaying3VM: hero icon
 * color, player, primary color name, strings, or style. Nothing is checked or copied, so a null
 * argument is stored as is, and a later call for the same field replaces the earlier value.
 */
public final class NowPlaying3VmBinder {
    public static void setSourceX(final NowPlaying3VM vm, final ColorValue heroIconColor) {
        vm.heroIconColor = heroIconColor;
    }

    /**
     * Stores the controller reference itself, so the view model and the caller share one
     * PlaybackController object.
     */
    public static void setSourceY(final NowPlaying3VM vm, final PlaybackController player) {
        vm.player = player;
    }

    public static void setSourceW(final NowPlaying3VM vm, final ColorName primaryColor) {
        vm.primaryColor = primaryColor;
    }

    public static void setStrings(final NowPlaying3VM vm, final Languages.Language.Strings strings) {
        vm.strings = strings;
    }

    public static void setStyle(final NowPlaying3VM vm, final Styles.Style style) {
        vm.style = style;
    }
}
