/*
 * Extends the player engine contract with seeking, setup, reset and readiness queries.
 */
package app.model.player

interface ControllablePlayer<BearerType : Bearer> : PlayerEngine<BearerType> {
    fun isSeekable(): Boolean
    fun initialize()
    fun reset()
    fun isPrepared(): Boolean
}
