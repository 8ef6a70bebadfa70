package otherapps

/**
 * Implemented by the activity that hosts the other apps screen.
 */
interface OtherAppsHost
