package app.viewmodel.view;

/**
 * Provides the name of the ViewModel class
 */
public final class StationSwitcherVMName {
    /**
     * Literal fully qualified name; StationSwitcherVMKeyProvider returns it as the key.
     */
    public static String getClassName() {
        return "com.renvolia.templateapp.viewmodel.view.StationSwitcherVM";
    }
}
