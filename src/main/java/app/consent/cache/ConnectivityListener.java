package app.consent.cache;

/**
 * A listener that gets notified of connectivity changes.
 */
public interface ConnectivityListener {

    /**
     * Called when device is back online.
     */
    void onBackOnline();
}
