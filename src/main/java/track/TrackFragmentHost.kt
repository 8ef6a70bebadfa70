package track

/**
 * Implemented by the activity that hosts the tracks screen.
 */
interface TrackFragmentHost
