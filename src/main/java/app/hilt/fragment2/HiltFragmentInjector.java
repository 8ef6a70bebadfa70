package app.hilt.fragment2;

/**
 * The object from i0() must implement this, or the cast in injectOnce fails.
 */
public interface HiltFragmentInjector {
    void inject(Home2Fragment fragment);
}
