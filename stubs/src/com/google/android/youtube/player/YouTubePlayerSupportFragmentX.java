// Stands in for YouTubePlayerSupportFragmentX, the AndroidX fragment that hosts the YouTube
// Android Player API's player (com.google.android.youtube.player). The real player streams from
// YouTube through the YouTube app's service; here the fragment's view is the player's screen: it
// shows the video that was cued, and a tap on it plays or pauses that video, reporting the
// player's events as the real one does. Nothing is fetched, and no service checks the developer key.
package com.google.android.youtube.player;

import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

public class YouTubePlayerSupportFragmentX extends Fragment implements YouTubePlayer.Provider {

    private TextView screen;
    private Player player;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        screen = new TextView(inflater.getContext());
        screen.setGravity(Gravity.CENTER);
        screen.setBackgroundColor(0xFF000000);
        screen.setTextColor(0xFFFFFFFF);
        screen.setContentDescription("YouTube player");
        screen.setOnClickListener(v -> {
            if (player != null) player.toggle();
        });
        return screen;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        screen = null;
    }

    public void initialize(String developerKey, YouTubePlayer.OnInitializedListener listener) {
        player = new Player();
        listener.onInitializationSuccess(this, player, false);
    }

    private void show(String text) {
        if (screen != null) screen.setText(text);
    }

    private class Player implements YouTubePlayer {
        private String videoId;
        private boolean playing;
        private PlayerStateChangeListener stateListener;
        private PlaybackEventListener playbackListener;
        private OnFullscreenListener fullscreenListener;

        /** The user's tap on the player's screen: play a cued video, pause a playing one. */
        void toggle() {
            if (videoId == null) return;
            if (playing) {
                pause();
                return;
            }
            playing = true;
            show("Playing " + videoId);
            if (playbackListener != null) playbackListener.onPlaying();
            if (stateListener != null) stateListener.onVideoStarted();
        }

        @Override
        public void release() {
            playing = false;
            videoId = null;
            if (player == this) player = null;
            show("");
        }

        @Override
        public void cueVideo(String videoId) {
            if (playing && playbackListener != null) playbackListener.onStopped();
            playing = false;
            this.videoId = videoId;
            if (stateListener != null) stateListener.onLoading();
            show("YouTube video " + videoId);
            if (stateListener != null) stateListener.onLoaded(videoId);
        }

        @Override
        public void pause() {
            if (!playing) return;
            playing = false;
            show("Paused " + videoId);
            if (playbackListener != null) playbackListener.onPaused();
        }

        @Override
        public void setFullscreen(boolean fullscreen) {
            if (fullscreenListener != null) fullscreenListener.onFullscreen(fullscreen);
        }

        @Override
        public void setFullscreenControlFlags(int flags) {
        }

        @Override
        public void setManageAudioFocus(boolean manageAudioFocus) {
        }

        @Override
        public void setPlayerStateChangeListener(PlayerStateChangeListener listener) {
            stateListener = listener;
        }

        @Override
        public void setPlaybackEventListener(PlaybackEventListener listener) {
            playbackListener = listener;
        }

        @Override
        public void setOnFullscreenListener(OnFullscreenListener listener) {
            fullscreenListener = listener;
        }
    }
}
