/*
 * Stand-in, under Robolectric, for the device's Google Play services as far as casting needs
 * them: the cast player's availability check is answered SUCCESS (the shadows beside this file do
 * the cast framework's part of Play services). Every other caller (fused location, dynamic links)
 * gets the host's own answer, since nothing stands in for the rest of Play services.
 */
package castreceiver;

import android.content.Context;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.common.GoogleApiAvailabilityLight;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;

@Implements(value = GoogleApiAvailability.class, isInAndroidSdk = false)
public class ShadowGoogleApiAvailability {

    @RealObject
    private GoogleApiAvailability realAvailability;

    @Implementation
    protected int isGooglePlayServicesAvailable(Context context) {
        for (StackTraceElement caller : new Throwable().getStackTrace()) {
            if (caller.getClassName().startsWith("app.cast2.")) return ConnectionResult.SUCCESS;
        }
        return realAvailability.isGooglePlayServicesAvailable(context, GoogleApiAvailabilityLight.GOOGLE_PLAY_SERVICES_VERSION_CODE);
    }
}
