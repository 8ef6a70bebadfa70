package app.viewmodel.view;

/**
 * Provides the name of the ViewModel class
 */
public final class LiveIndicatorVMName {
    /**
     * Literal fully qualified name; LiveIndicatorVMKeyProvider returns it as the key.
     */
    public static String getClassName() {
        return "com.renvolia.templateapp.viewmodel.view.LiveIndicatorVM";
    }
}
