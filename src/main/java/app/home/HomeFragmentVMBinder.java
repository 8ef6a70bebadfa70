/*
 * Static setters that write a primary color, a style and strings straight into a HomeFragmentVM's
 * fields. setCallback assigns the primaryColor field.
 */
package app.home;

import com.renvolia.templateapp.core.languages.Languages;
import com.renvolia.templateapp.core.styles.Styles;
import com.renvolia.templateapp.viewmodel.fragment.home.HomeFragmentVM;

import app.model.text.ColorName;

public final class HomeFragmentVMBinder {
  public static void setCallback(HomeFragmentVM target, ColorName primaryColor) {
    target.primaryColor = primaryColor;
  }

  public static void setStyle(HomeFragmentVM target, Styles.Style style) {
    target.style = style;
  }

  public static void setStrings(HomeFragmentVM target, Languages.Language.Strings strings) {
    target.strings = strings;
  }
}
