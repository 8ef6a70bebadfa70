/*
 * Stand-in for a Cast receiver device on the network (a TV), and for the part of Google Play
 * services that finds it and talks to it: neither can be had here. The device is published to the
 * app's MediaRouter as a remote route that takes the receiver application named by the cast
 * options (CastContext), so the toolbar's media route button lists it. Selected, a cast session
 * starts (ShadowSessionManager) and its RemoteMediaClient (ShadowRemoteMediaClient) loads, plays,
 * pauses and stops the media on this receiver, which keeps what its screen would show: the media
 * loaded (title and URL) and the player's state. It fetches nothing.
 * The framework's classes (play-services-cast-framework) are the real ones; under Robolectric the
 * shadows beside this file stand in for their calls into Play services (robolectric.properties).
 */
package castreceiver;

import android.content.Context;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.os.Handler;
import android.os.Looper;

import androidx.mediarouter.media.MediaRouteDescriptor;
import androidx.mediarouter.media.MediaRouteProvider;
import androidx.mediarouter.media.MediaRouteProviderDescriptor;
import androidx.mediarouter.media.MediaRouter;

import com.google.android.gms.cast.CastMediaControlIntent;
import com.google.android.gms.cast.MediaInfo;
import com.google.android.gms.cast.MediaMetadata;
import com.google.android.gms.cast.MediaStatus;

import java.util.ArrayList;
import java.util.List;

public final class CastReceiver extends MediaRouteProvider {

    /** The device's name, as the route chooser lists it. */
    public static final String NAME = "Living room TV";
    private static final String ROUTE_ID = "living-room-tv";

    private static CastReceiver device;

    private String receiverApplicationId;
    private boolean connected;
    private MediaInfo media;
    private int playerState = MediaStatus.PLAYER_STATE_IDLE;
    private boolean muted;
    private long startedAt;
    private long positionMs;
    private final List<Runnable> statusListeners = new ArrayList<>();

    private CastReceiver(Context context) {
        super(context);
    }

    /** The device on this network, published to the app's MediaRouter once. */
    public static CastReceiver on(Context context) {
        if (device == null) {
            device = new CastReceiver(context.getApplicationContext());
            MediaRouter.getInstance(context).addProvider(device);
        }
        return device;
    }

    /** The device, once the app's cast framework has looked for it; else null. */
    public static CastReceiver device() {
        return device;
    }

    /** The receiver application the sender will launch: the route takes its control category. */
    void setReceiverApplicationId(String applicationId) {
        receiverApplicationId = applicationId;
        IntentFilter filter = new IntentFilter();
        filter.addCategory(CastMediaControlIntent.categoryForCast(applicationId));
        setDescriptor(new MediaRouteProviderDescriptor.Builder()
                .addRoute(new MediaRouteDescriptor.Builder(ROUTE_ID, NAME)
                        .setDescription("Cast receiver")
                        .addControlFilter(filter)
                        .setPlaybackType(MediaRouter.RouteInfo.PLAYBACK_TYPE_REMOTE)
                        .setDeviceType(MediaRouter.RouteInfo.DEVICE_TYPE_TV)
                        .setPlaybackStream(AudioManager.STREAM_MUSIC)
                        .setVolumeHandling(MediaRouter.RouteInfo.PLAYBACK_VOLUME_FIXED)
                        .setEnabled(true)
                        .build())
                .build());
    }

    @Override
    public RouteController onCreateRouteController(String routeId) {
        return ROUTE_ID.equals(routeId) ? new RouteController() { } : null;
    }

    boolean isRoute(MediaRouter.RouteInfo route) {
        return route.getProvider().getProviderInstance() == this;
    }

    /** The sender connected (true) or left (false); leaving ends the receiver application and its media. */
    void setConnected(boolean connected) {
        this.connected = connected;
        if (!connected) {
            media = null;
            playerState = MediaStatus.PLAYER_STATE_IDLE;
        }
    }

    public boolean isConnected() {
        return connected;
    }

    void addStatusListener(Runnable listener) {
        statusListeners.add(listener);
    }

    void removeStatusListener(Runnable listener) {
        statusListeners.remove(listener);
    }

    // The receiver's media channel: each request changes its player, which then reports its status.

    void load(MediaInfo info, boolean autoplay, long positionMs) {
        media = info;
        this.positionMs = Math.max(positionMs, 0);
        startedAt = System.currentTimeMillis();
        playerState = autoplay ? MediaStatus.PLAYER_STATE_PLAYING : MediaStatus.PLAYER_STATE_PAUSED;
        reportStatus();
    }

    void play() {
        if (media != null && playerState == MediaStatus.PLAYER_STATE_PAUSED) {
            startedAt = System.currentTimeMillis();
            playerState = MediaStatus.PLAYER_STATE_PLAYING;
        }
        reportStatus();
    }

    void pause() {
        if (playerState == MediaStatus.PLAYER_STATE_PLAYING) {
            positionMs = getPositionMs();
            playerState = MediaStatus.PLAYER_STATE_PAUSED;
        }
        reportStatus();
    }

    void stop() {
        playerState = MediaStatus.PLAYER_STATE_IDLE;
        positionMs = 0;
        reportStatus();
    }

    void seek(long positionMs) {
        this.positionMs = positionMs;
        startedAt = System.currentTimeMillis();
        reportStatus();
    }

    void setMuted(boolean muted) {
        this.muted = muted;
        reportStatus();
    }

    public MediaInfo getMedia() {
        return media;
    }

    public int getPlayerState() {
        return playerState;
    }

    /** The media session lasts from a load until the player stops. */
    boolean hasMediaSession() {
        return media != null && playerState != MediaStatus.PLAYER_STATE_IDLE;
    }

    long getPositionMs() {
        return playerState == MediaStatus.PLAYER_STATE_PLAYING ? positionMs + System.currentTimeMillis() - startedAt : positionMs;
    }

    /** The status messages reach the sender on its main thread, after the request. */
    private void reportStatus() {
        Handler main = new Handler(Looper.getMainLooper());
        for (Runnable listener : new ArrayList<>(statusListeners)) main.post(listener);
    }

    /** What the receiver's screen shows: its name, the player's state, and the media's title and URL. */
    public String shows() {
        if (!connected) return NAME + ": not connected";
        StringBuilder shown = new StringBuilder(NAME).append(" (").append(receiverApplicationId).append("): ").append(stateName());
        if (media != null) {
            MediaMetadata metadata = media.getMetadata();
            if (metadata != null) shown.append(" \"").append(metadata.getString(MediaMetadata.KEY_TITLE)).append('"');
            shown.append(' ').append(media.getContentId());
        }
        if (muted) shown.append(" (muted)");
        return shown.toString();
    }

    private String stateName() {
        switch (playerState) {
            case MediaStatus.PLAYER_STATE_PLAYING: return "PLAYING";
            case MediaStatus.PLAYER_STATE_PAUSED: return "PAUSED";
            case MediaStatus.PLAYER_STATE_BUFFERING: return "BUFFERING";
            default: return "IDLE";
        }
    }
}
