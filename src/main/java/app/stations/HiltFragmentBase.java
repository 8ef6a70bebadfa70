/*
 * Gives a fragment its Hilt wiring for a StationsFragment. Attaching wraps the host context and
 * triggers a single injection: the lazily created FragmentComponentManager supplies a component,
 * which is cast to FragmentComponent and told to inject this instance. Both getContext and the
 * layout inflater hand out contexts wrapped by FragmentComponentManager, so lookups and inflated
 * views reach the fragment's component. The default view model factory goes through Hilt's
 * fragment factory. Before attach, getContext returns null. The runtime class must be a
 * StationsFragment for the cast in inject to succeed.
 */
package app.stations;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.managers.FragmentComponentManager;
import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.Preconditions;
import dagger.hilt.internal.UnsafeCasts;

public abstract class HiltFragmentBase
    extends Fragment
    implements GeneratedComponentManager<Object> {

  // ContextWrapper is a Context
  private ContextWrapper contextWrapper;

  /**
   * Volatile so the double-checked locking below hands other threads a fully constructed manager.
   */
  private volatile FragmentComponentManager componentManager;

  private final Object componentLock = new Object();

  HiltFragmentBase(int contentLayoutId) {
    super(contentLayoutId);
  }

  /**
   * Creates the wrapper once from the base context and keeps it, so repeated getContext calls
   * return one object.
   */
  private void ensureContext() {
    if (contextWrapper == null) {
      contextWrapper = FragmentComponentManager.createContextWrapper(super.getContext(), this);
    }
  }

  /** Returns the {@link FragmentComponentManager}, creating it on first use. */
  public final FragmentComponentManager getComponentManager() {
    if (componentManager == null) {
      synchronized (componentLock) {
        // Rechecked under the lock so two racing threads cannot both create a manager.
        if (componentManager == null) {
          componentManager = createComponentManager();
        }
      }
    }
    return componentManager;
  }

  protected FragmentComponentManager createComponentManager() {
    return new FragmentComponentManager(this);
  }

  /**
   * Ensures injection runs once even though both onAttach overloads call inject.
   */
  private boolean injected = false;
  protected void inject() {
    if (!injected) {
      injected = true;
      FragmentComponent injector = ((FragmentComponent) generatedComponent());
      injector.inject((StationsFragment) UnsafeCasts.unsafeCast(this));
    }
  }

  @Override
  public Context getContext() {
    // While not attached, null is returned. Once attached, the wrapper is returned.
    if (super.getContext() == null) {
      return null;
    }
    ensureContext();
    return contextWrapper;
  }

  @Override
  public void onAttach(Activity activity) {
    super.onAttach(activity);
    ContextWrapper wrapper = contextWrapper;
    // A second attach must come from the same activity as the existing wrapper; otherwise this
    // check fails rather than keeping a wrapper for the old activity.
    Preconditions.checkState(wrapper == null || FragmentComponentManager.findActivity(wrapper) == activity,
        "onAttach called multiple times with different Context! Hilt Fragments should not be "
            + "retained.");
    ensureContext();
    inject();
  }

  @Override
  public void onAttach(Context context) {
    super.onAttach(context);
    ensureContext();
    inject();
  }

  @Override
  public final Object generatedComponent() {
    return getComponentManager().generatedComponent();
  }

  @Override
  public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
    // The inflater's context is wrapped as well, so inflated views resolve through this fragment's
    // component.
    return LayoutInflater.from(
        FragmentComponentManager.createContextWrapper(super.onGetLayoutInflater(savedInstanceState), this));
  }

  @Override
  public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
    return DefaultViewModelFactories.getFragmentFactory(this, super.getDefaultViewModelProviderFactory());
  }
}
