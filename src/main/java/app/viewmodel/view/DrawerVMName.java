package app.viewmodel.view;

/**
 * Provides the name of the ViewModel class
 */
public final class DrawerVMName {
    /**
     * Literal fully qualified name; DrawerVMKeyProvider returns it as the key.
     */
    public static String getClassName() {
        return "com.renvolia.templateapp.viewmodel.view.DrawerVM";
    }
}
