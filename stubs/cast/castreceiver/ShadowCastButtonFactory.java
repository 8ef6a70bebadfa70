/*
 * Stand-in, under Robolectric, for the Cast framework's CastButtonFactory, whose own code asks
 * Google Play services (which can't be had here) for the cast state: the media route button gets
 * the CastContext's selector, which the stand-in receiver (CastReceiver) matches.
 */
package castreceiver;

import android.content.Context;

import androidx.mediarouter.app.MediaRouteButton;

import com.google.android.gms.cast.framework.CastButtonFactory;
import com.google.android.gms.cast.framework.CastContext;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(value = CastButtonFactory.class, isInAndroidSdk = false)
public class ShadowCastButtonFactory {

    @Implementation
    protected static void setUpMediaRouteButton(Context context, MediaRouteButton button) {
        button.setRouteSelector(CastContext.getSharedInstance(context).getMergedSelector());
    }
}
