package app.viewmodel.veltario;

/**
 * Supplies the fully qualified VeltaRioAdvertVM class name as a fixed string.
 */
public final class VeltaRioAdvertVMName {
    public static String getClassName() {
        return "com.renvolia.templateapp.viewmodel.adapter.home.veltario.items.advert.VeltaRioAdvertVM";
    }
}
