package app.viewmodel.news;

/**
 * Provides the name of the ViewModel class
 */
public final class NewsFragmentVMName {
    /**
     * Literal fully qualified name; NewsFragmentVMKeyProvider returns it as the key.
     */
    public static String getClassName() {
        return "com.renvolia.templateapp.viewmodel.fragment.news.NewsFragmentVM";
    }
}
