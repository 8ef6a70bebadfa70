// Stand-in for the Triton Digital player SDK's MediaPlayer (com.tritondigital.player), which no
// registry serves: the player base with its listener interfaces and state codes. Only the members
// that the app calls are here.
package com.tritondigital.player;

import android.os.Bundle;

public abstract class MediaPlayer {

    public static final int STATE_COMPLETED = 200;
    public static final int STATE_CONNECTING = 201;
    public static final int STATE_ERROR = 202;
    public static final int STATE_PLAYING = 203;
    public static final int STATE_RELEASED = 204;
    public static final int STATE_STOPPED = 205;
    public static final int STATE_PAUSED = 206;

    public interface OnCuePointReceivedListener {
        void onCuePointReceived(MediaPlayer player, Bundle cuePoint);
    }

    public interface OnInfoListener {
        void onInfo(MediaPlayer player, int info, int extra);
    }

    public interface OnMetaDataReceivedListener {
        void onMetaDataReceived(MediaPlayer player, Bundle metadata);
    }

    public interface OnStateChangedListener {
        void onStateChanged(MediaPlayer player, int state);
    }

    private OnCuePointReceivedListener cuePointListener;
    private OnInfoListener infoListener;
    private OnMetaDataReceivedListener metaDataListener;
    private OnStateChangedListener stateListener;
    private int state = STATE_STOPPED;

    public abstract void play();

    public abstract void pause();

    public abstract void stop();

    public abstract void release();

    public abstract void seekTo(int positionMs);

    public abstract int getDuration();

    public abstract int getPosition();

    public int getState() {
        return state;
    }

    public void setOnCuePointReceivedListener(OnCuePointReceivedListener listener) {
        cuePointListener = listener;
    }

    public void setOnInfoListener(OnInfoListener listener) {
        infoListener = listener;
    }

    public void setOnMetaDataReceivedListener(OnMetaDataReceivedListener listener) {
        metaDataListener = listener;
    }

    public void setOnStateChangedListener(OnStateChangedListener listener) {
        stateListener = listener;
    }

    /** Stores the new state and tells the state listener when it differs from the current one. */
    protected void setState(int newState) {
        if (newState == state) return;
        state = newState;
        if (stateListener != null) stateListener.onStateChanged(this, newState);
    }

    protected void notifyMetaData(Bundle metadata) {
        if (metaDataListener != null) metaDataListener.onMetaDataReceived(this, metadata);
    }

}
