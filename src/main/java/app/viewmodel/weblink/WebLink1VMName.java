package app.viewmodel.weblink;

/**
 * Supplies the fully qualified WebLink1VM class name as a fixed string.
 */
public final class WebLink1VMName {
    public static String getClassName() {
        return "com.renvolia.templateapp.viewmodel.adapter.home.hero.weblink1.WebLink1VM";
    }
}
