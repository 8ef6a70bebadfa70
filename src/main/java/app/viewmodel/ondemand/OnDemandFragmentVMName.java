package app.viewmodel.ondemand;

/**
 * Supplies the fully qualified OnDemandFragmentVM class name as a fixed string.
 */
public final class OnDemandFragmentVMName {
    public static String getClassName() {
        return "com.renvolia.templateapp.viewmodel.fragment.ondemand.OnDemandFragmentVM";
    }
}
