/*
 * Static helpers that write the given values straight into NewsFragmentVM's fields, with no
 * checks.
 */
package app.viewmodel.news;

import com.renvolia.templateapp.core.languages.Languages;
import com.renvolia.templateapp.core.styles.Styles;
import com.renvolia.templateapp.viewmodel.fragment.news.NewsFragmentVM;

import app.model.text.ColorName;

/**
 * Provides setters for the NewsFragmentVM
 */
public final class NewsFragmentVMSetters {
    /**
     * Stores the ColorName argument in primaryColor; no other field is touched.
     */
    public static void setPlayer(NewsFragmentVM newsFragmentVM, ColorName primaryColor) {
        newsFragmentVM.primaryColor = primaryColor;
    }

    /**
     * strings and style are assigned as given, so passing null stores null.
     */
    public static void setStrings(NewsFragmentVM newsFragmentVM, Languages.Language.Strings strings) {
        newsFragmentVM.strings = strings;
    }

    public static void setStyle(NewsFragmentVM newsFragmentVM, Styles.Style style) {
        newsFragmentVM.style = style;
    }
}
