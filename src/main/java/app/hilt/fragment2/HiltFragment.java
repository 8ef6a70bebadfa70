/*
 * Abstract Fragment base that ties Hilt field injection to the attach lifecycle. On attach it
 * wraps the host context through FragmentComponentManager, then injects once by casting the
 * generated component to HiltFragmentInjector and this fragment to Home2Fragment. The component
 * manager is created lazily under double-checked locking and backs generatedComponent().
 * getContext() and onGetLayoutInflater() hand out wrapped contexts, and the default ViewModel
 * factory is routed through DefaultViewModelFactories.
 */
package app.hilt.fragment2;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

public abstract class HiltFragment extends Fragment implements dagger.hilt.internal.GeneratedComponentManager<Object> {
    /**
     * Created on first attach and kept afterwards; getContext() returns it instead of the raw host
     * context.
     */
    private ContextWrapper contextWrapper;

    /**
     * Guards injectOnce so that repeated attaches inject only once.
     */
    private boolean injected = false;

    /**
     * volatile so the unlocked first read in getComponentManager sees a fully built manager.
     */
    private volatile dagger.hilt.android.internal.managers.FragmentComponentManager componentManager;

    private final Object componentLock = new Object();

    /**
     * Package-private, so only subclasses in this package can extend it; the layout id goes to
     * Fragment's content-layout constructor.
     */
    HiltFragment(final int contentLayoutId) {
        super(contentLayoutId);
    }

    private void ensureContextWrapper() {
        if (this.contextWrapper == null) {
            // super.getContext() is required here: this class's getContext() calls
            // ensureContextWrapper, so using it while the wrapper is null would recurse endlessly.
            this.contextWrapper = dagger.hilt.android.internal.managers.FragmentComponentManager.createContextWrapper(super.getContext(), this);
        }
    }

    public final dagger.hilt.android.internal.managers.FragmentComponentManager getComponentManager() {
        if (this.componentManager == null) {
            synchronized (this.componentLock) {
                // The second null check inside the lock stops two threads that both saw null from
                // each creating a manager.
                if (this.componentManager == null) {
                    this.componentManager = this.createComponentManager();
                }
            }
        }

        return this.componentManager;
    }

    /**
     * Overridable factory for the manager; getComponentManager calls it at most once per fragment.
     */
    protected dagger.hilt.android.internal.managers.FragmentComponentManager createComponentManager() {
        return new dagger.hilt.android.internal.managers.FragmentComponentManager(this);
    }

    protected void injectOnce() {
        if (!this.injected) {
            // The flag is set before the injection call, so if inject throws, later attaches do
            // not retry.
            this.injected = true;
            ((HiltFragmentInjector) this.generatedComponent()).inject((Home2Fragment) dagger.hilt.internal.UnsafeCasts.unsafeCast(this));
        }

    }

    @Override
    public Context getContext() {
        // While not attached, null is returned. Once attached, the wrapper is returned.
        if (super.getContext() == null) {
            return null;
        } else {
            this.ensureContextWrapper();
            return this.contextWrapper;
        }
    }

    @Override
    public void onAttach(Activity activity) {
        // Unlike onAttach(Context), this overload checks that an existing wrapper belongs to the
        // same activity before reusing it.
        super.onAttach(activity);
        ContextWrapper contextWrapper = this.contextWrapper;
        // This passes only when no wrapper exists yet or findActivity() of the wrapper is this activity. The
        // message names a retained fragment reattaching to another context.
        dagger.hilt.internal.Preconditions.checkState(contextWrapper == null || dagger.hilt.android.internal.managers.FragmentComponentManager.findActivity(contextWrapper) == activity, "onAttach called multiple times with different Context! " +
                "Hilt Fragments should not be retained.");
        // Wrapper first, then injection; injectOnce reads generatedComponent(), which builds the
        // manager on its first use.
        this.ensureContextWrapper();
        this.injectOnce();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.ensureContextWrapper();
        this.injectOnce();
    }

    @Override
    public final Object generatedComponent() {
        return this.getComponentManager().generatedComponent();
    }

    @Override
    public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
        LayoutInflater localInflater = super.onGetLayoutInflater(savedInstanceState);
        // Views inflated for this fragment get an inflater whose context is a fragment-bound
        // wrapper around the parent inflater.
        return LayoutInflater.from(dagger.hilt.android.internal.managers.FragmentComponentManager.createContextWrapper(localInflater, this));
    }

    @Override
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        // The superclass factory is passed in as the delegate that Hilt's fragment factory wraps.
        return dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories.getFragmentFactory(this, super.getDefaultViewModelProviderFactory());
    }
}
