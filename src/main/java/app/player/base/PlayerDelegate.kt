package app.player.base

/**
 * PConfig must be a PlayerSession subtype; playback members come from PlayerCore.
 */
abstract class PlayerDelegate<PConfig : PlayerSession> : PlayerCore
