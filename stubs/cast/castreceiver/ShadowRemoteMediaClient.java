/*
 * Stand-in, under Robolectric, for the Cast framework's RemoteMediaClient's media channel through
 * Google Play services (which can't be had here): each request goes to the stand-in receiver
 * (CastReceiver), whose status then reaches the registered callbacks on the main thread.
 */
package castreceiver;

import com.google.android.gms.cast.MediaInfo;
import com.google.android.gms.cast.MediaLoadOptions;
import com.google.android.gms.cast.MediaSeekOptions;
import com.google.android.gms.cast.MediaStatus;
import com.google.android.gms.cast.framework.media.RemoteMediaClient;
import com.google.android.gms.common.api.PendingResult;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;

import java.util.HashMap;
import java.util.Map;

@Implements(value = RemoteMediaClient.class, isInAndroidSdk = false)
public class ShadowRemoteMediaClient {

    private CastReceiver receiver;
    private final Map<RemoteMediaClient.Callback, Runnable> callbacks = new HashMap<>();

    static RemoteMediaClient create(CastReceiver receiver) {
        RemoteMediaClient client = Shadow.newInstanceOf(RemoteMediaClient.class);
        ShadowRemoteMediaClient shadow = Shadow.extract(client);
        shadow.receiver = receiver;
        return client;
    }

    @Implementation
    protected void registerCallback(RemoteMediaClient.Callback callback) {
        if (callbacks.containsKey(callback)) return;
        Runnable onStatus = callback::onStatusUpdated;
        callbacks.put(callback, onStatus);
        receiver.addStatusListener(onStatus);
    }

    @Implementation
    protected void unregisterCallback(RemoteMediaClient.Callback callback) {
        Runnable onStatus = callbacks.remove(callback);
        if (onStatus != null) receiver.removeStatusListener(onStatus);
    }

    @Implementation
    protected PendingResult<RemoteMediaClient.MediaChannelResult> load(MediaInfo mediaInfo, MediaLoadOptions options) {
        receiver.load(mediaInfo, options.getAutoplay(), options.getPlayPosition());
        // This stub returns null for every media request, unlike the Cast framework, which returns
        // a PendingResult for it. A caller that sets a result callback on the return value fails
        // here.
        return null;
    }

    @Implementation
    protected PendingResult<RemoteMediaClient.MediaChannelResult> play() {
        receiver.play();
        return null;
    }

    @Implementation
    protected PendingResult<RemoteMediaClient.MediaChannelResult> pause() {
        receiver.pause();
        return null;
    }

    @Implementation
    protected PendingResult<RemoteMediaClient.MediaChannelResult> stop() {
        receiver.stop();
        return null;
    }

    @Implementation
    protected PendingResult<RemoteMediaClient.MediaChannelResult> seek(MediaSeekOptions options) {
        // Only the position is taken here. The options' resume state, which the framework uses to
        // play or pause after the seek, is ignored.
        receiver.seek(options.getPosition());
        return null;
    }

    @Implementation
    protected PendingResult<RemoteMediaClient.MediaChannelResult> setStreamMute(boolean muted) {
        receiver.setMuted(muted);
        return null;
    }

    @Implementation
    protected int getPlayerState() {
        return receiver.getPlayerState();
    }

    @Implementation
    protected MediaInfo getMediaInfo() {
        return receiver.getMedia();
    }

    /** The receiver reports no status object of its own; the sender then takes the normal rate. */
    @Implementation
    protected MediaStatus getMediaStatus() {
        return null;
    }

    @Implementation
    protected boolean hasMediaSession() {
        return receiver.hasMediaSession();
    }

    @Implementation
    protected long getApproximateStreamPosition() {
        return receiver.getPositionMs();
    }

    @Implementation
    protected long getStreamDuration() {
        MediaInfo media = receiver.getMedia();
        return media == null ? 0 : media.getStreamDuration();
    }
}
