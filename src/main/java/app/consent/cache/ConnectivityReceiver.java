package app.consent.cache;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * A broadcast receiver that listens for connectivity changes.
 *
 * <p>Call {@link #addListener} to register listeners for connectivity changes and call {@link
 * #removeListener} to unregister listeners.
 */
public class ConnectivityReceiver extends BroadcastReceiver {

    private final List<ConnectivityListener> listeners = new ArrayList<>();
    private final ConnectivityManager connectivityManager;

    public ConnectivityReceiver(Context context) {
        connectivityManager =
                (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
    }

    /**
     * Registers the listener if it is not already registered.
     */
    public void addListener(ConnectivityListener listener) {
        // The contains check keeps one listener from being called twice per broadcast.
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    /**
     * Checks network connectivity.
     *
     * @return {@code true} if online, {@code false} otherwise.
     */
    @SuppressWarnings("deprecation")
    public boolean isOnline() {
        NetworkInfo activeNetwork = connectivityManager.getActiveNetworkInfo();
        // A network that is still connecting counts as online; no active network means offline.
        return (activeNetwork != null && activeNetwork.isConnectedOrConnecting());
    }

    /**
     * Unregisters the listener if it is registered.
     */
    public void removeListener(ConnectivityListener listener) {
        listeners.remove(listener);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Listeners hear only about being online. Any broadcast that arrives while offline calls
        // nobody.
        if (isOnline()) {
            // Copy the list before calling back the listeners.
            List<ConnectivityListener> clonedListeners = new ArrayList<>(listeners);

            // Iterating a copy lets a listener remove itself inside onBackOnline, as
            // RemoteFileCache does.
            for (ConnectivityListener listener : clonedListeners) {
                listener.onBackOnline();
            }
        }
    }
}
