package app.viewmodel.view;

/**
 * Provides the name of the ViewModel class
 */
public final class HomeHeroOptionsVMName {
    /**
     * Literal fully qualified name; HomeHeroOptionsVMKeyProvider returns it as the key.
     */
    public static String getClassName() {
        return "com.renvolia.templateapp.viewmodel.view.HomeHeroOptionsVM";
    }
}
