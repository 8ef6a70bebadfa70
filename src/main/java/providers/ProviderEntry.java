package providers;

/**
 * Marks the classes that provide a view model or a service: its factory and its key.
 */
public interface ProviderEntry {
}
