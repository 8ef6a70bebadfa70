package app.model.player

/**
 * Supplies the buttons the player's notification shows.
 */
interface ServiceLocator {
    val buttons: List<SourceInfo>?
}
