// Stands in for YouTubePlayerSupportFragmentX, the AndroidX fragment that hosts the YouTube
// Android Player API's player (com.google.android.youtube.player). The real player needs the
// YouTube app's service on the device; it isn't here, so initialize reports SERVICE_MISSING.
package com.google.android.youtube.player;

import androidx.fragment.app.Fragment;

public class YouTubePlayerSupportFragmentX extends Fragment implements YouTubePlayer.Provider {

    public void initialize(String developerKey, YouTubePlayer.OnInitializedListener listener) {
        listener.onInitializationFailure(this, YouTubeInitializationResult.SERVICE_MISSING);
    }
}
