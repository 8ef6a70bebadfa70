/*
 * Supplies the fully qualified class name of HomeFragmentVM as a constant string.
 */
package app.home;

public final class HomeFragmentVMNames {
  public static String getClassName() {
    return "com.renvolia.templateapp.viewmodel.fragment.home.HomeFragmentVM";
  }
}
