package app.hilt.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import dagger.hilt.android.internal.managers.FragmentComponentManager;

import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.Preconditions;
import dagger.hilt.internal.UnsafeCasts;

import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;

/**
 * Base fragment that implements the dependency injector
 */
public abstract class BaseHiltFragment extends Fragment implements GeneratedComponentManager {
    /**
     * The component manager lock
     */
    private final Object componentLock = new Object();

    /**
     * The component manager
     */
    private volatile FragmentComponentManager componentManager;

    /**
     * State of injection
     */
    private boolean injected = false;

    /**
     * Constructor
     *
     * @param contentLayoutId The content layout id
     */
    BaseHiltFragment(final int contentLayoutId) {
        // Package-private, so only subclasses in this package can call it.
        super(contentLayoutId);
    }

    /**
     * The base context
     */
    private ContextWrapper baseContext;

    /**
     * Ensure that the context is set
     */
    private void ensureContext() {
        // Created once and reused; later attaches keep the first wrapper.
        if (baseContext == null) {
            baseContext = FragmentComponentManager.createContextWrapper(super.getContext(), this);
        }
    }

    @Override
    public Context getContext() {
        // While not attached, null is returned. Once attached, the wrapper is returned.
        if (super.getContext() == null) {
            return null;
        } else {
            ensureContext();
            return baseContext;
        }
    }

    /**
     * @param activity activity
     */
    @Override
    public void onAttach(final Activity activity) {
        super.onAttach(activity);
        final ContextWrapper wrapper = baseContext;
        // A later attach must reach the same activity as the existing wrapper, otherwise this
        // throws IllegalStateException.
        Preconditions.checkState(wrapper == null || FragmentComponentManager.findActivity(wrapper) == activity,
                "onAttach called multiple times with different Context! " + "Hilt Fragments should not be retained.");
        ensureContext();
        inject();
    }

    /**
     * @param context context
     */
    @Override
    public void onAttach(final Context context) {
        super.onAttach(context);
        // super.onAttach(Context) can already call onAttach(Activity); the injected flag makes
        // this second inject() a no-op.
        ensureContext();
        inject();
    }


    /**
     * @return the component manager
     */
    public final FragmentComponentManager getComponentManager() {
        // Double-checked locking: the volatile field lets the unlocked read see a fully built
        // manager, so createComponentManager() runs at most once.
        if (componentManager == null) {
            synchronized (componentLock) {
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
     * The actual method to inject the dependencies
     */
    protected void inject() {
        if (!injected) {
            // Set before injecting, so a failing injection is not retried.
            injected = true;
            ((FragmentInjector) generatedComponent()).injectFragment((TrackFragment) UnsafeCasts.unsafeCast(this));
        }
    }

    /**
     * @return the dependency injector
     */
    @Override
    public final Object generatedComponent() {
        return getComponentManager().generatedComponent();
    }

    @Override
    public LayoutInflater onGetLayoutInflater(final Bundle savedInstanceState) {
        LayoutInflater inflater = super.onGetLayoutInflater(savedInstanceState);
        // Make sure it has the correct context wrapper.
        return LayoutInflater.from(FragmentComponentManager.createContextWrapper(inflater, this));
    }

    @Override
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        return DefaultViewModelFactories.getFragmentFactory(this, super.getDefaultViewModelProviderFactory());
    }
}
