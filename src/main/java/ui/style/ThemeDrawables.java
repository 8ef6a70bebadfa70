/*
 * Turns a theme configuration into Android colour ints and GradientDrawables for buttons and
 * links. The colour getters parse hex strings with Color.parseColor, usually preferring the
 * highlight-button value and falling back to a theme-wide value or a fixed default. buildDrawable
 * applies corner radius, border and a fill colour: parseBackgroundColor supplies the fill for
 * regular buttons and getBackgroundColor for highlight buttons.
 */
package ui.style;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;

import io.didomi.sdk.config.SdkConfig.Theme;
import io.didomi.sdk.config.SdkConfig.Theme.ButtonsTheme;

/**
 * Drawables for the UI.
 */
public class ThemeDrawables {

    /**
     * When the regular buttons have no background colour, Color.alpha(1) is returned. alpha takes
     * the top byte, 1 >>> 24 = 0, so the fill is the colour int 0, which is fully transparent.
     */
    private static int parseBackgroundColor(Theme theming) {
        String color = theming.getButtons().getRegularButtons().getBackgroundColor();
        return color != null
                ? Color.parseColor(color)
                : Color.alpha(1);
    }

    /**
     * Creates a drawable with optional stroke and adjustable colour.
     */
    public static GradientDrawable buildDrawable(ButtonsTheme.ButtonTheme properties, int colorInt) {
        GradientDrawable drawable = new GradientDrawable();
        String radius = properties.getBorderRadius();
        String stroke = properties.getBorderColor();
        String strokeWidth = properties.getBorderWidth();
        //Radius
        if (radius != null) {
            // The radius must be an integer string, because Integer.parseInt throws
            // NumberFormatException on values such as "4.5" or "4px". The value is used as pixels.
            drawable.setCornerRadius(Integer.parseInt(radius));
        } else {
            drawable.setCornerRadius(0);
        }
        //Stroke
        if (strokeWidth != null && stroke != null) {
            // A border is drawn only when both width and colour are set; otherwise the stroke
            // width is 0, which gives no visible border.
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
    public static GradientDrawable buildDrawableWithBackground(Theme theming) {
        return buildDrawable(theming.getButtons().getHighlightButtons(), getBackgroundColor(theming));
    }

    /**
     * Creates a drawable with a specified color.
     */
    public static GradientDrawable buildDrawableWithColor(Theme theming, int color) {
        return buildDrawable(theming.getButtons().getHighlightButtons(), color);
    }

    public static int getBackgroundColor(Theme themeConfig) {
        ButtonsTheme.ButtonTheme buttonConfig = themeConfig.getButtons().getHighlightButtons();
        // A highlight background wins over the theme colour. Color.parseColor accepts #RRGGBB,
        // #AARRGGBB or a colour name, and throws IllegalArgumentException on anything else.
        return Color.parseColor(buttonConfig.getBackgroundColor() != null ? buttonConfig.getBackgroundColor() : themeConfig.getColor());
    }

    public static int getTextColor(Theme themeConfig) {
        ButtonsTheme.ButtonTheme buttonConfig = themeConfig.getButtons().getHighlightButtons();
        return Color.parseColor(buttonConfig.getTextColor() != null ? buttonConfig.getTextColor() : themeConfig.getTextColor());
    }

    public static int getHighlightColor(Theme themeConfig) {
        // There is no fallback here; hasOptionalColor lets callers check that the link colour is
        // non-null before calling this.
        return Color.parseColor(themeConfig.getLinkColor());
    }

    /**
     * Reads the regular buttons' theme, whereas buildDrawableWithBackground reads the highlight ones.
     */
    public static GradientDrawable buildBackgroundDrawable(Theme theming) {
        return buildDrawable(theming.getButtons().getRegularButtons(), parseBackgroundColor(theming));
    }

    public static int getDefaultTextColor(Theme theming) {
        ButtonsTheme.ButtonTheme buttonConfig = theming.getButtons().getRegularButtons();
        // When the regular buttons set no text colour, black is used.
        return Color.parseColor(buttonConfig.getTextColor() != null ? buttonConfig.getTextColor() : "#000000");
    }

    public static int getDisabledColor(Theme theming) {
        // An empty theme colour counts as unset here and gives grey. getBackgroundColor, by
        // contrast, falls back to the theme colour with no empty check.
        return Color.parseColor(theming.getColor() != null && !theming.getColor().equals("") ? theming.getColor() : "#999999");
    }

    public static boolean hasOptionalColor(Theme theming) {
        return theming.getLinkColor() != null;
    }


}
