/*
 * An abstract base for player settings, with an empty named companion.
 */
package app.player5

abstract class PlayerConfig(
    enabled: Boolean,
    durationMs: Long,
    failures: Int
) {
    companion object PlayerConfigHolder
}
