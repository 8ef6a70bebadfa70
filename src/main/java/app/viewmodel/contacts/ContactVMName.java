package app.viewmodel.contacts;

/**
 * Provides the name of the ViewModel class
 */
public final class ContactVMName {
    /**
     * Literal fully qualified name; ContactVMKeyProvider returns it as the key.
     */
    public static String getClassName() {
        return "com.renvolia.templateapp.viewmodel.adapter.contacts.ContactVM";
    }
}
