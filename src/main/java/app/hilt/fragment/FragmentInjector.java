/*
 * BaseHiltFragment casts its generated component to this and calls injectFragment.
 */
package app.hilt.fragment;

public interface FragmentInjector {
    void injectFragment(TrackFragment trackFragment);
}
