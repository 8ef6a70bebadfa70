package app.extensions

/**
 * Extra behaviour a player configuration can carry.
 */
interface PlayerExtension
