package com.renvolia.templateapp.core.tracks;

/**
 * A live stream whose tracks feed runs ahead of or behind the audio by a fixed delay, in
 * milliseconds.
 */
public interface TrackStream {

    long getStreamTrackFeedDelay();
}
