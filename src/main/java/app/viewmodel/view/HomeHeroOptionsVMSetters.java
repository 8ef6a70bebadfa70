/*
 * Static helpers that write the given values straight into HomeHeroOptionsVM's fields, with no
 * checks.
 */
package app.viewmodel.view;

import com.renvolia.templateapp.core.styles.Styles;
import com.renvolia.templateapp.viewmodel.view.HomeHeroOptionsVM;

import app.model.text.ColorName;
import app.model.text.ColorValue;

/**
 * Provides setters for the HomeHeroOptionsVM
 */
public final class HomeHeroOptionsVMSetters {
    /**
     * Stores the ColorValue argument in heroIconColor; no listener is involved.
     */
    public static void setListener(HomeHeroOptionsVM homeHeroOptionsVM, ColorValue heroIconColor) {
        homeHeroOptionsVM.heroIconColor = heroIconColor;
    }

    /**
     * Stores the ColorName argument in heroStyle; no other field is touched.
     */
    public static void setPlayer(HomeHeroOptionsVM homeHeroOptionsVM, ColorName heroStyle) {
        homeHeroOptionsVM.heroStyle = heroStyle;
    }

    public static void setStyle(HomeHeroOptionsVM homeHeroOptionsVM, Styles.Style style) {
        homeHeroOptionsVM.style = style;
    }
}
