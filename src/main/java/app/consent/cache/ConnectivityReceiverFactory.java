package app.consent.cache;

import android.content.Context;

/**
 * A factory that creates {@link ConnectivityReceiver} objects.
 */
public class ConnectivityReceiverFactory {

    public ConnectivityReceiverFactory() {
    }

    /** Creates a new {@link ConnectivityReceiver}. */
    public ConnectivityReceiver create(Context context) {
        // Returns a new receiver on each call; it is not registered for broadcasts here.
        return new ConnectivityReceiver(context);
    }
}
