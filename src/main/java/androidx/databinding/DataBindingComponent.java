package androidx.databinding;

/**
 * The component that a data binding build generates for the app. No binding adapter of the app is
 * an instance method, so it asks for no adapter instances.
 */
public interface DataBindingComponent {
}
