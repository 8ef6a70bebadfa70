// Stand-in for the Triton Digital player SDK's TritonPlayer (com.tritondigital.player), which no
// registry serves. There is no Triton station lookup and no ad: when the settings carry a
// "stream_url" (with an optional "mime_type"), that stream is played through ExoPlayer and its
// states are reported with the Triton state codes; without a URL, play() does nothing.
package com.tritondigital.player;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.PlaybackException;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.metadata.Metadata;

/**
 * The cue-point listener that MediaPlayer keeps is never called here, so an
 * OnCuePointReceivedListener set on this stub hears nothing. The real TritonPlayer reports the
 * stream's track and ad cue points to that listener.
 */
public class TritonPlayer extends MediaPlayer implements Player.Listener {

    private static final String TAG = "TritonPlayer";

    private final Context context;
    private final Bundle settings;
    private ExoPlayer player;

    public TritonPlayer(Context context, Bundle settings) {
        this.context = context.getApplicationContext();
        this.settings = settings != null ? new Bundle(settings) : new Bundle();
    }

    @Override
    public void play() {
        if (player != null) {
            player.setPlayWhenReady(true);
            return;
        }
        String url = settings.getString("stream_url");
        if (url == null || url.isEmpty()) {
            Log.w(TAG, "play: the settings hold no stream_url, nothing to play");
            return;
        }
        setState(STATE_CONNECTING);
        MediaItem.Builder item = new MediaItem.Builder().setUri(url);
        String mimeType = settings.getString("mime_type");
        if (mimeType != null) item.setMimeType(mimeType);
        player = new ExoPlayer.Builder(context).build();
        player.addListener(this);
        player.setMediaItem(item.build());
        player.setPlayWhenReady(true);
        player.prepare();
    }

    @Override
    public void pause() {
        if (player == null) return;
        player.setPlayWhenReady(false);
        setState(STATE_PAUSED);
    }

    @Override
    public void stop() {
        releasePlayer();
        setState(STATE_STOPPED);
    }

    @Override
    public void release() {
        releasePlayer();
        setState(STATE_RELEASED);
    }

    @Override
    public void seekTo(int positionMs) {
        if (player != null) player.seekTo(positionMs);
    }

    @Override
    public int getDuration() {
        if (player == null || player.getDuration() < 0) return 0;
        return (int) player.getDuration();
    }

    @Override
    public int getPosition() {
        return player == null ? 0 : (int) player.getCurrentPosition();
    }

    private void releasePlayer() {
        if (player == null) return;
        player.removeListener(this);
        player.release();
        player = null;
    }

    @Override
    public void onPlaybackStateChanged(int playbackState) {
        if (playbackState == Player.STATE_BUFFERING) {
            setState(STATE_CONNECTING);
        } else if (playbackState == Player.STATE_READY && player != null && player.getPlayWhenReady()) {
            setState(STATE_PLAYING);
        } else if (playbackState == Player.STATE_ENDED) {
            setState(STATE_COMPLETED);
        }
    }

    @Override
    public void onPlayWhenReadyChanged(boolean playWhenReady, int reason) {
        if (player == null || player.getPlaybackState() != Player.STATE_READY) return;
        setState(playWhenReady ? STATE_PLAYING : STATE_PAUSED);
    }

    @Override
    public void onPlayerError(PlaybackException error) {
        Log.e(TAG, "onPlayerError", error);
        setState(STATE_ERROR);
    }

    @Override
    public void onMetadata(Metadata metadata) {
        Bundle bundle = new Bundle();
        for (int i = 0; i < metadata.length(); i++) {
            bundle.putString(String.valueOf(i), metadata.get(i).toString());
        }
        notifyMetaData(bundle);
    }
}
