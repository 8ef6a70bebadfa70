package app.viewmodel.home2pager;

import com.renvolia.templateapp.core.styles.Styles;
import com.renvolia.templateapp.viewmodel.fragment.home2pager.Home2PagerFragmentVM;

import app.model.text.ColorName;

/**
 * Writes a style and a primary color name into a Home2PagerFragmentVM's public fields. Each static
 * method sets one field, stores its argument as given, and returns nothing.
 */
public final class Home2PagerFragmentVmBinder {
    public static void setCallback(final Home2PagerFragmentVM vm, final ColorName primaryColor) {
        vm.primaryColor = primaryColor;
    }

    public static void setStyle(final Home2PagerFragmentVM vm, final Styles.Style style) {
        vm.style = style;
    }
}
