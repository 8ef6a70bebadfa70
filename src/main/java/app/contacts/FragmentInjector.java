/*
 * Lets HiltFragment ask its component to inject a ContactsFragment instance.
 */
package app.contacts;

public interface FragmentInjector {
  void inject(ContactsFragment fragment);
}
