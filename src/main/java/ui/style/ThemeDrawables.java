package ui.style;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;

import io.didomi.sdk.config.a_2.e_2;
import io.didomi.sdk.config.a_2.e_2.a_3;

/**
 * Drawables for the UI.
 */
public class ThemeDrawables {

    /**
     * With no colour string this returns Color.alpha(1), which is 0, a fully transparent colour
     * int.
     */
    private static int parseBackgroundColor(e_2 theming) {
        String color = theming.a().b().a();
        return color != null
                ? Color.parseColor(color)
                : Color.alpha(1);
    }

    /**
     * Creates a drawable with optional stroke and adjustable colour.
     */
    public static GradientDrawable buildDrawable(a_3.a_4 properties, int colorInt) {
        GradientDrawable drawable = new GradientDrawable();
        String radius = properties.c();
        String stroke = properties.b();
        String strokeWidth = properties.d();
        //Radius
        if (radius != null) {
            // Parsed as a whole-number pixel value, so text such as "4.5" or "4dp" throws
            // NumberFormatException.
            drawable.setCornerRadius(Integer.parseInt(radius));
        } else {
            drawable.setCornerRadius(0);
        }
        //Stroke
        if (strokeWidth != null && stroke != null) {
            // A stroke is drawn only when both width and colour are set. If either is missing,
            // width 0 leaves no stroke.
            drawable.setStroke(Integer.parseInt(strokeWidth), Color.parseColor(stroke));
        } else {
            drawable.setStroke(0, 0);
        }
        drawable.setColor(colorInt);

        return drawable;
    }

    /**
     * Creates a drawable with possible background color.
     */
    public static GradientDrawable buildDrawableWithBackground(e_2 theming) {
        return buildDrawable(theming.a().a(), getBackgroundColor(theming));
    }

    /**
     * Creates a drawable with a specified color.
     */
    public static GradientDrawable buildDrawableWithColor(e_2 theming, int color) {
        return buildDrawable(theming.a().a(), color);
    }

    /**
     * Color.parseColor throws IllegalArgumentException for any string it cannot read, here and in
     * the other getters.
     */
    public static int getBackgroundColor(e_2 themeConfig) {
        a_3.a_4 buttonConfig = themeConfig.a().a();
        // The button's own colour wins, and the theme-level colour is used only when it is null.
        return Color.parseColor(buttonConfig.a() != null ? buttonConfig.a() : themeConfig.b());
    }

    public static int getTextColor(e_2 themeConfig) {
        a_3.a_4 buttonConfig = themeConfig.a().a();
        return Color.parseColor(buttonConfig.e() != null ? buttonConfig.e() : themeConfig.d());
    }

    public static int getHighlightColor(e_2 themeConfig) {
        return Color.parseColor(themeConfig.c());
    }

    /**
     * Reads the b() entry of theming.a(), whereas buildDrawableWithBackground reads a().
     */
    public static GradientDrawable buildBackgroundDrawable(e_2 theming) {
        return buildDrawable(theming.a().b(), parseBackgroundColor(theming));
    }

    public static int getDefaultTextColor(e_2 theming) {
        a_3.a_4 buttonConfig = theming.a().b();
        return Color.parseColor(buttonConfig.e() != null ? buttonConfig.e() : "#000000");
    }

    public static int getDisabledColor(e_2 theming) {
        // An empty string counts as unset, so both null and "" give #999999.
        return Color.parseColor(theming.b() != null && !theming.b().equals("") ? theming.b() : "#999999");
    }

    /**
     * Checks the same value that getHighlightColor parses, so callers can test it before parsing.
     */
    public static boolean hasOptionalColor(e_2 theming) {
        return theming.c() != null;
    }


}
