package app.hilt.fragment2;

/**
 * The object from generatedComponent() must implement this, or the cast in injectOnce fails.
 */
public interface HiltFragmentInjector {
    void inject(Home2Fragment fragment);
}
