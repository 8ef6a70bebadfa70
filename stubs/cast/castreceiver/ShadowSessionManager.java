/*
 * Stand-in, under Robolectric, for the Cast framework's SessionManager as Google Play services
 * drives it (which can't be had here): selecting the stand-in receiver's route (CastReceiver) starts
 * a cast session, unselecting it or endCurrentSession ends it, and the listeners hear both.
 */
package castreceiver;

import android.content.Context;

import androidx.mediarouter.media.MediaRouteSelector;
import androidx.mediarouter.media.MediaRouter;

import com.google.android.gms.cast.framework.CastOptions;
import com.google.android.gms.cast.framework.CastSession;
import com.google.android.gms.cast.framework.Session;
import com.google.android.gms.cast.framework.SessionManager;
import com.google.android.gms.cast.framework.SessionManagerListener;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

@Implements(value = SessionManager.class, isInAndroidSdk = false)
public class ShadowSessionManager {

    private final List<SessionManagerListener<CastSession>> listeners = new ArrayList<>();
    private Context context;
    private CastOptions options;
    private MediaRouter router;
    private CastSession session;

    static SessionManager create(Context context, CastOptions options) {
        SessionManager sessionManager = Shadow.newInstanceOf(SessionManager.class);
        ShadowSessionManager shadow = Shadow.extract(sessionManager);
        shadow.context = context;
        shadow.options = options;
        shadow.router = MediaRouter.getInstance(context);
        shadow.router.addCallback(MediaRouteSelector.EMPTY, shadow.new RouteListener(), MediaRouter.CALLBACK_FLAG_UNFILTERED_EVENTS);
        return sessionManager;
    }

    @Implementation
    @SuppressWarnings("unchecked")
    protected <T extends Session> void addSessionManagerListener(SessionManagerListener<T> listener, Class<T> sessionClass) {
        // Listeners registered for any class other than CastSession are dropped here, while the
        // framework also accepts listeners for other Session classes.
        if (sessionClass == CastSession.class && !listeners.contains(listener)) {
            listeners.add((SessionManagerListener<CastSession>) listener);
        }
    }

    @Implementation
    protected <T extends Session> void removeSessionManagerListener(SessionManagerListener<T> listener, Class<T> sessionClass) {
        listeners.remove(listener);
    }

    @Implementation
    protected CastSession getCurrentCastSession() {
        return session;
    }

    @Implementation
    protected Session getCurrentSession() {
        return session;
    }

    /** Leaves the receiver: the route goes back to the phone, which ends the session. */
    @Implementation
    protected void endCurrentSession(boolean stopCasting) {
        if (session != null) {
            // Here the session ends only by unselecting the MediaRouter route. The listeners then
            // hear the ending through onRouteUnselected, and when there is no session the call
            // does nothing.
            router.unselect(stopCasting ? MediaRouter.UNSELECT_REASON_STOPPED : MediaRouter.UNSELECT_REASON_DISCONNECTED);
        }
    }

    private void start(MediaRouter.RouteInfo route) {
        CastReceiver receiver = CastReceiver.device();
        receiver.setConnected(true);
        String sessionId = UUID.randomUUID().toString();
        session = new ReceiverSession(context, options, sessionId, receiver);
        for (SessionManagerListener<CastSession> listener : new ArrayList<>(listeners)) listener.onSessionStarting(session);
        for (SessionManagerListener<CastSession> listener : new ArrayList<>(listeners)) listener.onSessionStarted(session, sessionId);
    }

    private void end() {
        CastSession ended = session;
        for (SessionManagerListener<CastSession> listener : new ArrayList<>(listeners)) listener.onSessionEnding(ended);
        session = null;
        CastReceiver.device().setConnected(false);
        for (SessionManagerListener<CastSession> listener : new ArrayList<>(listeners)) listener.onSessionEnded(ended, 0);
    }

    private class RouteListener extends MediaRouter.Callback {
        @Override
        public void onRouteSelected(MediaRouter router, MediaRouter.RouteInfo route, int reason) {
            if (session == null && CastReceiver.device().isRoute(route)) start(route);
        }

        @Override
        public void onRouteUnselected(MediaRouter router, MediaRouter.RouteInfo route, int reason) {
            if (session != null && CastReceiver.device().isRoute(route)) end();
        }
    }
}
