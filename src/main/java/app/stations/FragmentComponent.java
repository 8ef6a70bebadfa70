/*
 * HiltFragmentBase casts its component to this type to inject a StationsFragment.
 */
package app.stations;

public interface FragmentComponent {
  void inject(StationsFragment fragment);
}
