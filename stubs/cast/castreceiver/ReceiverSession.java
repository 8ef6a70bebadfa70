/*
 * Stand-in for a cast session that Google Play services would connect (which can't be had here):
 * a session with the stand-in receiver (CastReceiver), whose media client is that receiver's.
 * The framework's CastSession is built as it is (its calls into Play services find none).
 */
package castreceiver;

import android.content.Context;

import com.google.android.gms.cast.CastMediaControlIntent;
import com.google.android.gms.cast.framework.CastOptions;
import com.google.android.gms.cast.framework.CastSession;
import com.google.android.gms.cast.framework.media.RemoteMediaClient;

final class ReceiverSession extends CastSession {

    private final RemoteMediaClient remoteMediaClient;

    ReceiverSession(Context context, CastOptions options, String sessionId, CastReceiver receiver) {
        super(context, CastMediaControlIntent.categoryForCast(options.getReceiverApplicationId()), sessionId, options, null, null);
        remoteMediaClient = ShadowRemoteMediaClient.create(receiver);
    }

    @Override
    public RemoteMediaClient getRemoteMediaClient() {
        return remoteMediaClient;
    }
}
