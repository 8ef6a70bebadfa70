package app.model.player

/**
 * An engine the router hands one kind of bearer to, built with its own configuration.
 */
interface GenericPlayer<PConfig, BearerType : Bearer> : PlayerEngine<BearerType>
