package app.viewmodel.podcasts1;

/**
 * Provides the name of the ViewModel class
 */
public final class Podcasts1VMName {
    /**
     * Literal fully qualified name; Podcasts1VMKeyProvider returns it as the key.
     */
    public static String getClassName() {
        return "com.renvolia.templateapp.viewmodel.adapter.home.hero.podcasts1.Podcasts1VM";
    }
}
