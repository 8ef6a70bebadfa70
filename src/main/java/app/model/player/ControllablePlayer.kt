package app.model.player

/**
 * Adds seekability, preparation and reset to a PlayerEngine for one bearer type.
 */
interface ControllablePlayer<BearerType : Bearer> : PlayerEngine<BearerType> {
    val isSeekable: Boolean
    fun initialize()
    fun reset()
    val isPrepared: Boolean
}
