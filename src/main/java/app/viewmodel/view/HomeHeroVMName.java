package app.viewmodel.view;

/**
 * Provides the name of the ViewModel class
 */
public final class HomeHeroVMName {
    /**
     * Literal fully qualified name; HomeHeroVMKeyProvider returns it as the key.
     */
    public static String getClassName() {
        return "com.renvolia.templateapp.viewmodel.view.HomeHeroVM";
    }
}
